/*
 * Handles a detail request for one product. It loads per-organization, per-product sums from the
 * fact table into a MeasureExtractor and picks which organizations to show from the drill mode. It
 * then builds a bar, meter or line chart. The organization defaults to "0001", the drill mode to
 * "normal" and the chart to "meter". Results go to the view as request attributes: Chart, Product
 * and OrgList are always set, and the meter and line branches add their own.
 */
package com.rx.measure.core;

import com.rx.component.chart.BarChart;
import com.rx.component.chart.Chart;
import com.rx.component.chart.LineChart;
import com.rx.component.chart.MeterChart;
import com.rx.framework.BeanManager;
import com.rx.framework.action.BaseAction;
import com.rx.framework.action.BaseForm;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.measure.Measure;
import com.rx.measure.critical.CriticalPoint;
import com.rx.measure.member.Organization;
import com.rx.measure.member.Product;
import com.rx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Each call builds a fresh MeasureExtractor, so organization, product and measure tables are
 * loaded anew for every request.
 */
public class MeasureDetailService extends BaseAction {

	public ActionForward execute(ActionMapping mapping, BaseForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Taken from the raw request rather than the form. It must name a product, or
		// getProductByID throws.
		String productID = request.getParameter("productID");
		String orgID = form.getStringValue("orgID"); //显示的机构ID
		if  (orgID == null) orgID = "0001";
		String drill = form.getStringValue("drill");
		if (drill == null) drill = "normal";
		String chartType = form.getStringValue("chart");
		if (chartType == null) chartType ="meter";
		
		String selectedOrgID = form.getStringValue("selectedOrgID");
		
		//从数据库提取数据
		String sql = "select bank_org_id,product_id,sum(time_bal) as time_bal,sum(last_bal) as last_bal,sum(bal1) as bal1,sum(bal2) as bal2,sum(bal3) as bal3 from adv_measure_fact group by bank_org_id,product_id";

		// The extractor answers row queries only after setDataList. The sums are grouped by
		// organization and product only, so every lookup below passes "" as the date to match any
		// row.
		MeasureExtractor extractor = new MeasureExtractor();

		JdbcManager jdbcManager = BeanManager.getJdbcManager();
		List dataList = jdbcManager.queryForList(sql);
		extractor.setDataList(dataList);
		
		List orgList = null;
		Organization org = extractor.getOrganizationByID(orgID);
		// "normal" shows just this organization. "down" shows it, marked as total, followed by its
		// children. Any other value shows its siblings, with their parent marked as total in front
		// when that parent exists.
		if  (drill.equals("normal")) {
			orgList = new ArrayList();
			orgList.add(org);
		} else if (drill.equals("down")) {
			orgList = extractor.getOrganizationListByParentID(org.getID());
			org.setTotal(true);
			orgList.add(0,org);
		} else {
			orgList = extractor.getOrganizationListByParentID(org.getParentOrgID());
			// When the parent lookup throws, the list keeps only the siblings and has no total
			// entry.
			try {
				Organization po = extractor.getOrganizationByID(org.getParentOrgID());
				po.setTotal(true);
				orgList.add(0,po);
			} catch (Exception ex) {
			}
		}
		// Falls back to the first organization in the list, which is the total entry whenever a
		// drill added one.
		if  (selectedOrgID == null)
			selectedOrgID = ((Organization) orgList.get(0)).getOrgID();
		
		//取出指定的产品信息
		Product product = extractor.getProductByID(productID);
		//取出指标列表
		List measureList = extractor.getMeasureList();
		
		// getMeasureList above must run before any getProductRow call, because computed products
		// iterate the extractor's cached measure list.
		Chart chart = null;
		// One bar value per organization and measure, looked up by the upper-cased measure name
		// because computed rows are stored with upper-case keys.
		if (chartType.equals("bar")) {
			chart = new BarChart();
			for (int i = 0;i<orgList.size();i++) {
				Organization o = (Organization) orgList.get(i);
				Map values = extractor.getProductRow("",o.getID(),product.getProductID());

				for (int j = 0;j<measureList.size();j++) {
					Measure measure = (Measure) measureList.get(j);
					double value = CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));
					((BarChart) chart).addValue(value,measure.getLabel(),o.getOrgName());
				}
			}
		} else if (chartType.equals("meter")) {
			// The meter and line branches chart only the selected organization's TIME_BAL value.
			Organization o = extractor.getOrganizationByID(selectedOrgID);
			Map values = extractor.getProductRow("",o.getID(),product.getProductID());
			double value = CommonUtil.getDoubleValue(values.get("time_bal".toUpperCase()));

			chart = new MeterChart();
			//获取警戒点和临界点
			CriticalPoint wPoint = extractor.getCriticalPoint(productID,o.getOrgID(),"time_bal".toLowerCase(),CriticalPoint.Warning_Range);
			CriticalPoint cPoint = extractor.getCriticalPoint(productID,o.getOrgID(),"time_bal".toLowerCase(),CriticalPoint.Critical_Range);
			
			// 未设临界点时临界段为空, 未设警戒点时警戒段为空
			double cValue = cPoint == null ? 100 : cPoint.getValue();
			// With a critical point of 80 and no warning point, the bands are normal 0–80, warning
			// 80–80 (empty) and critical 80–100. With neither point set, normal covers 0–100 and
			// both other bands are empty.
			double wValue = wPoint == null ? cValue : wPoint.getValue();
			((MeterChart) chart).setNormalRange(0,wValue);
			((MeterChart) chart).setWarningRange(wValue,cValue);
			((MeterChart) chart).setCriticalRange(cValue,100);
			((MeterChart) chart).setMeterAngle(180);
			((MeterChart) chart).setUnit("%");
			((MeterChart) chart).setValue(value);
			chart.setWidth(420);
			chart.setHeight(360);
			
			// Either point may be null here when the critical_point table has no match.
			request.setAttribute("WPoint",wPoint);
			request.setAttribute("CPoint",cPoint);
			request.setAttribute("Org",o);
			request.setAttribute("Value",String.valueOf(value));
			
		} else if (chartType.equals("line")) {
			Organization o = extractor.getOrganizationByID(selectedOrgID);
			Map values = extractor.getProductRow("",o.getID(),product.getProductID());
			double value = CommonUtil.getDoubleValue(values.get("time_bal".toUpperCase()));

			chart = new LineChart();
			// Only the twelfth point uses the real value. Points 1–11 scale it by a random factor:
			// nextInt(60) gives 0..59, so the factor runs from 0.70 to 1.29. For example, 1000
			// with 45 drawn becomes 1000 × 1.15 = 1150.
			for (int i=1;i<12;i++) {
				Random random = new Random();
				int randomValue = random.nextInt(60);	//波动30%
				double fluctuated = value * (1 + (double) (randomValue - 30)/100);
				((LineChart) chart).addValue(fluctuated,new StringBuffer("2007年").append(i).append("月").toString());
			}
			((LineChart) chart).addValue(value,"2007年12月");
			
			request.setAttribute("Org",o);
		}
		// If chart matches none of bar, meter or line, Chart is set to null.
		request.setAttribute("Chart",chart);

		request.setAttribute("Product",product);
		request.setAttribute("OrgList",orgList);
		
		return mapping.findForward("Success");
	}
}
