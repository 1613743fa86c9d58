/*
 * Struts action that loads fact rows summed by organization and product into a MeasureExtractor,
 * then builds three charts for one product and one organization. A bar chart lists every measure
 * for each child organization. A meter chart shows the organization's time_bal against its warning
 * and critical points. A monthly bar chart is built around that value. The charts and the points
 * are stored as request attributes, and the action forwards to "Success".
 */
package com.rx.measure.core;

import com.rx.component.chart.BarChart;
import com.rx.component.chart.Chart;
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

import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MeasureChartService extends BaseAction
{
	public ActionForward execute(ActionMapping mapping,
															 BaseForm form,
															 HttpServletRequest request,
															 HttpServletResponse response) throws Exception
	{
		String productID=request.getParameter("productID");
		
		// The organization comes from the form and falls back to a fixed ID when absent, while the
		// product comes straight from the request parameter.
		String orgID=form.getStringValue("orgID");
		if(orgID==null)
			orgID="0001";
		// Unlike Engine, this query has no date column, so getProductRow is called below with an
		// empty date ID.
		String sql="select bank_org_id,product_id,sum(time_bal) as time_bal,sum(last_bal) as last_bal,sum(bal1) as bal1,sum(bal2) as bal2,sum(bal3) as bal3 from adv_measure_fact group by bank_org_id,product_id";
		MeasureExtractor extractor=new MeasureExtractor();
		
		JdbcManager jdbcManager=BeanManager.getJdbcManager();
		List dataList=jdbcManager.queryForList(sql);
		extractor.setDataList(dataList);
		List orgList=null;
		Organization org=extractor.getOrganizationByID(orgID);
		orgList=extractor.getOrganizationListByParentID(org.getID());
		
		Product product=extractor.getProductByID(productID);
		List measureList=extractor.getMeasureList();
		Chart orgChart=new BarChart();
		for(int i=0;i<orgList.size();i++)
		{
			Organization childOrg=(Organization)orgList.get(i);
			// Row values are keyed by upper-case column names, so each measure name is upper-cased
			// before lookup.
			Map values=extractor.getProductRow("",
																				 childOrg.getID(),
																				 product.getProductID());
			for(int j=0;j<measureList.size();j++)
			{
				Measure measure=(Measure)measureList.get(j);
				double value=CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));
				((BarChart)orgChart).addValue(value,
																			measure.getLabel(),
																			childOrg.getOrgName());
			}
		}
		
		Map values=extractor.getProductRow("",
																			 org.getID(),
																			 product.getProductID());
		double value=CommonUtil.getDoubleValue(values.get("time_bal".toUpperCase()));
		
		Chart meterChart=new MeterChart();
		// Critical points are looked up with the lower-case measure name, while row values use the
		// upper-case one.
		CriticalPoint wPoint=extractor.getCriticalPoint(productID,
																										org.getOrgID(),
																										"time_bal".toLowerCase(),
																										CriticalPoint.Warning_Range);
		CriticalPoint cPoint=extractor.getCriticalPoint(productID,
																										org.getOrgID(),
																										"time_bal".toLowerCase(),
																										CriticalPoint.Critical_Range);
		// 未设临界点时临界段为空, 未设警戒点时警戒段为空
		double cValue=cPoint==null?100:cPoint.getValue();
		// With neither point set, the meter gets normal 0–100 and empty warning and critical
		// segments at 100.
		double wValue=wPoint==null?cValue:wPoint.getValue();
		((MeterChart)meterChart).setNormalRange(0,wValue);
		((MeterChart)meterChart).setWarningRange(wValue,cValue);
		((MeterChart)meterChart).setCriticalRange(cValue,100);
		((MeterChart)meterChart).setMeterAngle(180);
		((MeterChart)meterChart).setValue(value);
		request.setAttribute("WPoint",wPoint);
		request.setAttribute("CPoint",cPoint);
		request.setAttribute("Value",String.valueOf(value));
		Chart monthChart=new BarChart();
		for(int i=1;i<12;i++)
		{
			Random random=new Random();
			int randomValue=random.nextInt(50);
			// randomValue is between 0 and 49, so the factor is between 0.75 and 1.24. For
			// example, a value of 200 with randomValue 10 gives 170.
			double monthValue=value*(1+(randomValue-25)/100.00);
			((BarChart)monthChart).addValue(monthValue,new StringBuffer("2007年")
																											.append(i)
																											.append("月")
																											.toString());
		}
		((BarChart)monthChart).addValue(value,"2007年12月");
		request.setAttribute("OrgChart",orgChart);
		request.setAttribute("MeterChart",meterChart);
		request.setAttribute("MonthChart",monthChart);
		return mapping.findForward("Success");
	}
	
}
