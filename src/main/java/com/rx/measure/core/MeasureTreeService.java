/*
 * Builds a product-by-organization table for a tree-grid view. Product rows are nested node
 * elements, and the two header rows form one quoted HTML string. Organizations are chosen with the
 * same drill modes as the detail action; top-level products are those whose parent ID is "0000",
 * and their children are found recursively. For each product and each shown organization, every
 * measure's value is fetched through MeasureExtractor.getProductRow. These values are written as
 * numbered attributes whose order matches the header columns and the Align list.
 */
package com.rx.measure.core;

import com.rx.framework.BeanManager;
import com.rx.framework.action.BaseAction;
import com.rx.framework.action.BaseForm;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.measure.Measure;
import com.rx.measure.member.Organization;
import com.rx.measure.member.Product;
import com.rx.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MeasureTreeService extends BaseAction {

	public ActionForward execute(ActionMapping mapping, BaseForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String orgID = form.getStringValue("orgID");
		if  (orgID == null) orgID = "0001";
		String drill = form.getStringValue("drill");
		if (drill == null) drill = "normal";
		
		//从数据库提取数据
		String sql = "select bank_org_id,product_id,sum(time_bal) as time_bal,sum(last_bal) as last_bal,sum(bal1) as bal1,sum(bal2) as bal2,sum(bal3) as bal3 from adv_measure_fact group by bank_org_id,product_id";

		MeasureExtractor extractor = new MeasureExtractor();

		JdbcManager jdbcManager = BeanManager.getJdbcManager();
		List dataList = jdbcManager.queryForList(sql);
		extractor.setDataList(dataList);
		
		//首先取第一级的产品
		List productList = extractor.getProductListByParentID("0000");

		// This must run before doProductSum, since getProductRow iterates the extractor's cached
		// measure list for computed products.
		List measureList = extractor.getMeasureList();
		
		List orgList = null;
		Organization org = extractor.getOrganizationByID(orgID);
		// "normal" shows one organization, "down" puts it as total before its children, and any
		// other value shows its siblings under their parent as total when the parent exists.
		if  (drill.equals("normal")) {
			orgList = new ArrayList();
			orgList.add(org);
		} else if (drill.equals("down")) {
			orgList = extractor.getOrganizationListByParentID(org.getID());
			org.setTotal(true);
			orgList.add(0,org);
		} else {
			orgList = extractor.getOrganizationListByParentID(org.getParentOrgID());
			//把父机构也加进去
			try {
			Organization po = extractor.getOrganizationByID(org.getParentOrgID());
			po.setTotal(true);
			orgList.add(0,po);
			} catch (Exception ex) {//没有找到父机构
			}
		}
		
		//组成标题
		String title = "\"<tr align='center'><td class='td_label2'>&nbsp</td>";
		// Array text: "left" for the product column plus one "right" per organization and measure.
		// With 2 organizations and 3 measures it holds seven entries.
		String align = "[\"left\"";
		for (int i=0;i<orgList.size();i++) {
			Organization o = (Organization) orgList.get(i);
			
			// Each organization header spans one column per measure. A total entry links to drill
			// up, an organization with children links to drill down, and a leaf shows its name
			// only.
			if  (o.isTotal()) {
				title = title + "<td class='td_label' colspan='" + measureList.size() + "' nowrap>" + "<a href=javascript:doDrill('" + o.getID() + "','up');>" + o.getOrgName() +" <img src='images/drill_up.gif' border=0></td>";
			} else {
				List childOrgs = extractor.getOrganizationListByParentID(o.getID());
				if (childOrgs.size() == 0) {
					title = title + "<td class='td_label' colspan='" + measureList.size() + "' nowrap>" + o.getOrgName() + "</td>";
				} else {
					title = title + "<td class='td_label' colspan='" + measureList.size() + "' nowrap>" + "<a href=javascript:doDrill('" + o.getID() + "','down');>" + o.getOrgName() +" <img src='images/drill_down.gif' border=0></td>";
				}
			}
			
			for (int j=0;j<measureList.size();j++) {
				align = align + ",\"right\"";
			}
		}
		// The second header row repeats the measure labels once per organization, in the same
		// order the values are written.
		title = title + "</tr><tr align='center'><td class='td_label'>&nbsp</td>";

		for (int i=0;i<orgList.size();i++) {
			for (int j=0;j<measureList.size();j++) {
				Measure measure = (Measure) measureList.get(j);
				title = title + "<td class='td_label' nowrap width='100'>" + measure.getLabel() + "</td>";
			}
		}

		StringBuffer sb = new StringBuffer();
		doProductSum(sb, extractor,productList,measureList,orgList);
		title = title + "</tr>\"";
		align = align + "]";
				
		request.setAttribute("QueryData",sb.toString());
		request.setAttribute("Title",title);
		request.setAttribute("Align",align);
		
		return mapping.findForward("Success");
	}
	
	/**
	 * Products without children become self-closing nodes. Others open a node, recurse into their
	 * children and then close, so nesting depth follows the product tree.
	 */
	private void doProductSum(StringBuffer sb,MeasureExtractor extractor,List productList,List measureList,List orgList) throws Exception {
		for (int i=0;i<productList.size();i++) {
			Product product = (Product) productList.get(i);
			
			List children = extractor.getProductListByParentID(product.getID());
			if  (children.size()== 0) {
				sb.append("<node");
				sb.append(getCPSString(extractor,product,measureList,orgList));
				sb.append("/>\n");
			} else {
				sb.append("<node");
				sb.append(getCPSString(extractor,product,measureList,orgList));
				sb.append(">\n");
				doProductSum(sb,extractor,children,measureList,orgList);
				sb.append("</node>\n");
			}
		}
	}
	
	/**
	 * Writes p0 as the product ID and p1 as its name, then numbers values organization by
	 * organization. With 2 organizations and 2 measures, p2 and p3 hold the first organization's
	 * measures and p4 and p5 the second's. Each value is formatted with two decimals.
	 */
	private String getCPSString(MeasureExtractor extractor,Product product,List measureList,List orgList) throws Exception {
		StringBuffer sb = new StringBuffer();
		DecimalFormat df = new DecimalFormat("0.00");
		sb.append(new StringBuffer(" p0=\"").append(product.getProductID()).append("\"").append(" p1=\"").append(product.getProductName()).append("\"").toString());
		int index = 2;
		for (int i=0;i<orgList.size();i++) {
			Organization org = (Organization) orgList.get(i);
			Map values = extractor.getProductRow("",org.getID(),product.getProductID());
			for (int j=0;j<measureList.size();j++) {
				Measure measure = (Measure) measureList.get(j);
				double value = CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));
				sb.append(new StringBuffer(" p").append(index).append("=\"").append(df.format(value)).append("\"").toString());
				index++;
			}
		}
		return sb.toString();
	}

}
