/*
 * Answers measure queries over fact rows supplied by the caller, plus reference tables for
 * organizations, products, measures and critical points read through the shared JdbcManager.
 * Callers first pass in the fact rows with setDataList, then call getMeasureList before
 * getProductRow, because computed products iterate the cached measure list. getProductRow returns
 * a stored row for plain products. For computed ones it recursively fetches each child product's
 * row and evaluates the product's formula for each measure through the Shell. The organization,
 * product and measure caches last for the instance's lifetime; critical points are reread on each
 * getCriticalPoint call.
 */
package com.rx.measure.core;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.measure.Measure;
import com.rx.measure.critical.CriticalPoint;
import com.rx.measure.member.Date;
import com.rx.measure.member.Organization;
import com.rx.measure.member.Product;
import com.rx.util.CommonUtil;
import com.rx.util.Shell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeasureExtractor {

	/**
	 * Fact rows are read here by lower-case column names. This class never loads them itself; they
	 * arrive only through setDataList.
	 */
	private List dataList = null;
	/**
	 * Maps product ID to Product, stays null until the first product lookup, and as a TreeMap
	 * iterates in ID order.
	 */
	private Map productMap = null;
	/**
	 * Stays null until getMeasureList runs; getProductRow reads it directly.
	 */
	private List measureList = null;
	
	private List dateList = null;
	private Map organizationMap = null;
	
	/**
	 * Singleton used to evaluate formula strings once child values are substituted in.
	 */
	private Shell shell = Shell.getInstance();
	
	/**
	 * Filled by loadCriticalPoint; getSeriesCriticalList loads it only when null.
	 */
	private List criticalPointList = null;
		
	public void setDataList(List dataList) {
		this.dataList = dataList;
	}
	
	/**
	 * Linear scan that returns the first matching row. An empty dateID or orgID matches any value,
	 * while the product must match exactly. If nothing matches, an empty map is returned, not
	 * null.
	 */
	public Map getSingleProductRow(String dateID,String orgID,String productID) {
		for (int i = 0;i<dataList.size();i++) {
			Map row = (Map) dataList.get(i);
			String d = getStringValue(row.get("date_id"));
			String o = getStringValue(row.get("bank_org_id"));
			String p = getStringValue(row.get("product_id"));
			if ((d.equals(dateID) || dateID.equals("")) && 
					(o.equals(orgID) || orgID.equals("")) &&
					p.equals(productID))
				return row;
		}
		return new HashMap();
	}
	
	/**
	 * Non-dynamic products return their stored row. For a dynamic product with formula "[A]-[B]",
	 * where A's TIME_BAL is 10 and B's is 4, the measure is evaluated from "10.0-4.0". Children
	 * may themselves be dynamic, so the recursion follows the product tree down to stored rows.
	 */
	public Map getProductRow(String dateID,String orgID,String productID) throws Exception {
		Product product = getProductByID(productID);
		if (!product.isDynamicCalculate()) //直接提取数据
			return getSingleProductRow(dateID,orgID,productID);
		
		// Each child's row is computed once here and reused for every measure below.
		Map cache = new HashMap();
		
		List children = product.getChildren();
		for (int i=0;i<children.size();i++) {
			String child = (String) children.get(i);
			Map row = getProductRow(dateID,orgID,child);
			cache.put(child,row);
		}
		// Keys of the computed row are upper-case, and its measure values are the strings returned
		// by shell.eval, so readers convert them with CommonUtil.getDoubleValue.
		Map row = new HashMap();
		row.put("date_id".toUpperCase(),dateID);
		row.put("bank_org_id".toUpperCase(),orgID);
		row.put("product_id".toUpperCase(),productID);
		for (int i=0;i<measureList.size();i++) {
			Measure measure = (Measure) measureList.get(i);
			// Each measure starts from an unmodified copy of the formula, because the placeholders
			// are replaced for each measure in turn.
			String formula = new String(product.getFormula());
			for (int j=0;j<children.size();j++) {
				String child = (String) children.get(j);
				Map subRow = (Map) cache.get(child);
				// Child rows from getSingleProductRow keep the driver's key case, while computed
				// rows use upper-case keys. The lookup tries the measure name as stored, then its
				// upper-case form.
				Object cell = subRow.containsKey(measure.getName()) ? subRow.get(measure.getName()) : subRow.get(measure.getName().toUpperCase());
				String value = String.valueOf(getDoubleValue(cell)) ;
				// Replaces every "[childID]" placeholder with that child's value for the current
				// measure, formatted as a double.
				formula = CommonUtil.replace(formula,new StringBuffer("[").append(child).append("]").toString(),value);
			}
			String value = shell.eval(formula);
			row.put(measure.getName().toUpperCase(),value);
		}
		return row;
	}
	
	public List getDateList() {
		if  (dateList == null)
			loadDate();
		return dateList;
	}
	
	/**
	 * Collects distinct date_id values in first-seen order and wraps each in a Date, replacing any
	 * earlier list.
	 */
	public void loadDate() {
		dateList = new ArrayList();
		List tl = new ArrayList();
		for (int i=0;i<dataList.size();i++) {
			Map row = (Map) dataList.get(i);
			String date = (String) row.get("date_id");
			if (!tl.contains(date))
				tl.add(date);
		}
		for (int i=0;i<tl.size();i++) {
			Date date = new Date();
			date.setDateID((String) tl.get(i));
			dateList.add(date);
		}
	}
	
	/**
	 * Rebuilds the whole cache; if two rows share an ID, the later row wins.
	 */
	private void loadOrganization() throws Exception {
		organizationMap = new TreeMap();
		JdbcManager jdbcManager = BeanManager.getJdbcManager();
		List list = jdbcManager.queryForList("select * from bank_organization");
		for (int i=0;i<list.size();i++) {
			Map row = (Map) list.get(i);
			Organization org= new Organization();
			org.setOrgID(getStringValue(row.get("bank_org_id")));
			org.setOrgName(getStringValue(row.get("bank_org_name")));		
			org.setParentOrgID(getStringValue(row.get("parent_bank_org_id")));
			organizationMap.put(org.getOrgID(),org);
		}
	}
	
	/**
	 * Rebuilds the product cache from analysis_product; if two rows share an ID, the later row
	 * wins.
	 */
	public void loadProduct() throws Exception {
		productMap = new TreeMap();
		JdbcManager jdbcManager = BeanManager.getJdbcManager();
		List list = jdbcManager.queryForList("select * from analysis_product");
		for (int i=0;i<list.size();i++) {
			Map row = (Map) list.get(i);
			Product product = new Product();
			product.setProductID(getStringValue(row.get("product_id")));
			product.setProductName(getStringValue(row.get("product_name")));
			product.setParentProductID(getStringValue(row.get("parent_product_id")));
			product.setFormula(getStringValue(row.get("formual")));
			product.setSumProperty(getStringValue(row.get("sum_property")));
			productMap.put(product.getProductID(),product);
		}
	}
	
	/**
	 * Rebuilds the list on every call. Numeric columns pass through getDoubleValue and are
	 * truncated to int, except value, which stays a double.
	 */
	public void loadCriticalPoint() throws Exception {
		criticalPointList = new ArrayList();
		JdbcManager jdbcManager = BeanManager.getJdbcManager();
		List list = jdbcManager.queryForList("select * from critical_point");
		for (int i=0;i<list.size();i++) {
			Map row = (Map) list.get(i);
			CriticalPoint point = new CriticalPoint();
			point.setProductID(getStringValue(row.get("product_id")));
			point.setMeasureID(getStringValue(row.get("measure_id")));
			point.setOrgID(getStringValue(row.get("bank_org_id")));
			point.setType((int) getDoubleValue(row.get("point_type")));
			point.setDirection((int) getDoubleValue(row.get("direction")));
			point.setValue(getDoubleValue(row.get("value")));
			point.setValueType((int) getDoubleValue(row.get("value_type")));
			point.setPeriods((int) getDoubleValue(row.get("periods")));
			criticalPointList.add(point);
		}
	}
	
	/**
	 * Throws an Exception naming the ID instead of returning null when the organization is absent.
	 */
	public Organization getOrganizationByID(String orgID) throws Exception {
		if  (organizationMap == null)
			loadOrganization();
		Organization org =  (Organization) organizationMap.get(orgID);
		if (org == null)
			throw new Exception(new StringBuffer("指定的机构[").append(orgID).append("]不存在").toString());
		return org;
	}
	
	/**
	 * Matches the parent ID exactly and returns the organizations in ID order; the list is empty
	 * when nothing matches.
	 */
	public List getOrganizationListByParentID(String orgID) throws Exception {
		if  (organizationMap == null)
			loadOrganization();
		List list = new ArrayList();
		Iterator iterator = organizationMap.values().iterator();
		while (iterator.hasNext()) {
			Organization org = (Organization) iterator.next();
			if (org.getParentOrgID().equals(orgID))
				list.add(org);
		}
		return list;
	}
	
	public List getOrganizationList() throws Exception {
		if  (organizationMap == null)
			loadOrganization();
		List list = new ArrayList();
		Iterator iterator = organizationMap.values().iterator();
		while (iterator.hasNext()) {
			Organization org = (Organization) iterator.next();
			list.add(org);
		}
		return list;
	}
	
	public Product getProductByID(String productID) throws Exception {
		if  (productMap == null)
			loadProduct();
		Product product = (Product) productMap.get(productID);
		if (product == null)
			throw new Exception(new StringBuffer("指定的产品[").append(productID).append("]不存在").toString());
		return product;
	}
	
	/**
	 * Matches the parent ID exactly and returns products in ID order; the tree service passes
	 * "0000" to get the top level.
	 */
	public List getProductListByParentID(String parentID) throws Exception {
		if  (productMap == null)
			loadProduct();
		List list = new ArrayList();
		Iterator iterator = productMap.values().iterator();
		while (iterator.hasNext()) {
			Product product = (Product) iterator.next();
			if (product.getParentProductID().equals(parentID))
				list.add(product);
		}
		return list;
	}
	
	public List getProductList() throws Exception {
		if  (productMap == null)
			loadProduct();
		List list = new ArrayList();
		Iterator iterator = productMap.values().iterator();
		while (iterator.hasNext()) {
			Product product = (Product) iterator.next();
			list.add(product);
		}
		return list;
	}
	
	/**
	 * Queried once per instance, then served from the cache.
	 */
	public List getMeasureList() throws Exception {
		if  (measureList == null) {
			measureList = new ArrayList();
			JdbcManager jdbcManager = BeanManager.getJdbcManager();
			List dataList = jdbcManager.queryForList("select * from analysis_measure");
			for (int i=0;i<dataList.size();i++) {
				Map row = (Map) dataList.get(i);
				Measure measure = new Measure();
				measure.setName(getStringValue(row.get("measure_id")));
				measure.setLabel(getStringValue(row.get("measure_label")));
				measure.setFormat(getStringValue(row.get("data_format")));
				measureList.add(measure);
			}
		}
		return measureList;
	}
	
	/**
	 * Compares names case-sensitively and throws when no measure matches.
	 */
	public Measure getMeasureByID(String measureID) throws Exception {
		List list = getMeasureList();
		for (int i=0;i<list.size();i++) {
			Measure measure = (Measure) list.get(i);
			if (measure.getName().equals(measureID))
				return measure;
		}
		throw new Exception(new StringBuffer("指定的指标[").append(measureID).append("]不存在").toString());
	}
	
	/**
	 * Keeps only points whose type is Seriate_Change.
	 */
	public List getSeriesCriticalList() throws Exception {
		List list = new ArrayList();
		if (criticalPointList == null)
			loadCriticalPoint();
		for (int i = 0;i<criticalPointList.size();i++) {
			CriticalPoint point = (CriticalPoint) criticalPointList.get(i);
			if (point.getType() == CriticalPoint.Seriate_Change)
				list.add(point);
		}
		return list;
	}
	
	/**
	 * Returns the first match in table order, or null. A blank organization ID applies to every
	 * organization, and the measure compares ignoring case, so "time_bal" matches "TIME_BAL". A
	 * blank-org row read before an org-specific one wins.
	 */
	public CriticalPoint getCriticalPoint(String productID,String orgID,String measureID,int type) throws Exception {
		loadCriticalPoint();
		
		for (int i = 0;i<criticalPointList.size();i++) {
			CriticalPoint point = (CriticalPoint) criticalPointList.get(i);
			if (point.getProductID().equals(productID)) {
				if (type == point.getType())
					if  (point.getOrgID().equals("") || point.getOrgID().equals(orgID))
						if (point.getMeasureID().equalsIgnoreCase(measureID))
							return point;
			}
		}
		return null;
	}
	
	private String getStringValue(Object object) {
		return CommonUtil.getStringValue(object);
	}
	
	private double getDoubleValue(Object object) {
		return CommonUtil.getDoubleValue(object);
	}
}
