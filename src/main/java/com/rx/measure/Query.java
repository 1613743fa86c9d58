/*
 * Holds the parameters of one measure query: filters, the fields for the left and top axes, the
 * measures to show, product, organization, date range, chart type and a mode. It only stores and
 * returns these values, and nothing here validates or combines them.
 */
package com.rx.measure;

public class Query {

	/**
	 * Intended values for mode, though setMode itself stores any string without checking it.
	 */
	public static String Drill_Mode="drill";
	public static String Full_Mode="full";

	/**
	 * Every parameter starts null, so readers must handle an unset value; only mode has a default.
	 * Arrays are kept and returned by reference.
	 */
	private Filter[] filters=null;
	private Field[] leftFields=null;
	private Field[] topFields=null;
	private Measure[] mainFields=null;
	private String productID=null;
	private String orgID=null;
	private String startDate=null;
	private String endDate=null;
	private String chartType=null;

	/**
	 * A query runs in drill mode unless setMode is called.
	 */
	private String mode=Drill_Mode;

	public Filter[] getFilters() {
		return filters;
	}
	public Field[] getLeftFields() {
		return leftFields;
	}
	public String getOrgID() {
		return orgID;
	}
	public Field[] getTopFields() {
		return topFields;
	}
	public void setFilters(Filter[] filters) {
		this.filters = filters;
	}
	public void setLeftFields(Field[] leftFields) {
		this.leftFields = leftFields;
	}
	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}
	public void setTopFields(Field[] topFields) {
		this.topFields = topFields;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public Measure[] getMainFields() {
		return mainFields;
	}
	public void setMainFields(Measure[] mainFields) {
		this.mainFields = mainFields;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getChartType() {
		return chartType;
	}
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}
	
}
