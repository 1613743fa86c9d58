/*
 * Describes one chart placed over a rectangle of grid cells. It holds the chart kind, the axis
 * placement and time period (used for XY charts), the pixel size, the title and footer texts, a
 * legend setting, a solid flag and the names of up to three data fields for the X, Y and Z axes.
 * Every property is set and read independently; nothing here checks the values or links them to
 * each other.
 */
package com.rx.qreport.model;

import java.io.Serializable;

/**
 * 报表中图形类型的信息
 * 
 */
public class ChartArea implements Serializable {
	/**
	 * ChartType is expected to hold one of these three strings; it stays null until setChartType
	 * is called.
	 */
	public static String BAR_CHART = "BAR_CHART";
	public static String PIE_CHART = "PIE_CHART";
	public static String XY_CHART = "XY_CHART";// 属于二维XY坐标图

	/**
	 * Values for AxisLocation, which stays null until set.
	 */
	public static String AxisLocation_BOTTOM_OR_LEFT = "bottom_or_left";
	public static String AxisLocation_TOP_OR_LEFT = "top_or_left";
	public static String AxisLocation_BOTTOM_OR_RIGHT = "bottom_or_right";
	public static String AxisLocation_TOP_OR_RIGHT = "top_or_right";

	/**
	 * Values for TimePeriod, which stays null until set.
	 */
	public static String Time_Period_Year = "Time_Period_Year";
	public static String Time_Period_Quarter = "Time_Period_Quarter";
	public static String Time_Period_Month = "Time_Period_Month";
	public static String Time_Period_Day = "Time_Period_Day";

	private String ChartType = null;
	private String AxisLocation = null;// 对于饼状图和柱状图无效，对于XY坐标图有效
	/**
	 * Grid bounds as given to the constructor; Model.isValidChartArea and getChartAreaIndex
	 * compare them inclusively against other charts and cell positions.
	 */
	private int rowStart;
	private int rowEnd;
	private int columnStart;
	private int columnEnd;
	/**
	 * Pixel size is stored apart from the grid bounds and defaults to 0 until set.
	 */
	private int width;
	private int height;
	private String Title = "";
	private String Footer = "";
	/**
	 * Kept as a plain int with default 3; setLegend stores any value without a range check.
	 */
	private int Legend = 3;
	private boolean solid = false;
	// 对于饼状图，只有x轴字段和y轴字段有效，分别对应标签和系列值
	// 对于柱状图，x轴字段表示x轴，y轴字段表示系列，z轴字段表示系列值
	// 对于XY坐标图，x轴字段表示X轴，y轴字段表示值, z轴字段没有用

	private String AxisXLabel = "";
	/**
	 * The axis labels default to empty strings, whereas the axis field names below default to
	 * null.
	 */
	private String AxisYLabel = "";

	private String TimePeriod = null;// 针对x轴字段+XY图有效
	/**
	 * Field names are looked up elsewhere by name; null means no field has been assigned to that
	 * axis.
	 */
	private String AxisXFieldName = null;
	private String AxisYFieldName = null;
	private String AxisZFieldName = null;

	/**
	 * Only the grid bounds are set here; the chart type, axis location, time period and field
	 * names remain null, and width and height remain 0.
	 */
	public ChartArea(int rowStart, int rowEnd, int columnStart, int columnEnd) {
		this.rowStart = rowStart;
		this.rowEnd = rowEnd;
		this.columnStart = columnStart;
		this.columnEnd = columnEnd;
	}

	public String getTimePeriod() {
		return TimePeriod;
	}

	public String getAxisLocation() {
		return AxisLocation;
	}

	public int getRowStart() {
		return rowStart;
	}

	public String getTitle() {
		return Title;
	}

	public String getAxisYLabel() {
		return AxisYLabel;
	}

	public int getRowEnd() {
		return rowEnd;
	}

	public int getColumnEnd() {
		return columnEnd;
	}

	public String getChartType() {
		return ChartType;
	}

	public String getFooter() {
		return Footer;
	}

	public void setColumnStart(int columnStart) {
		this.columnStart = columnStart;
	}

	public void setAxisLocation(String axisLocation) {
		AxisLocation = axisLocation;
	}

	public void setTimePeriod(String timePeriod) {
		TimePeriod = timePeriod;
	}

	public void setRowStart(int rowStart) {
		this.rowStart = rowStart;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setAxisYLabel(String axisYLabel) {
		AxisYLabel = axisYLabel;
	}

	public void setRowEnd(int rowEnd) {
		this.rowEnd = rowEnd;
	}

	public void setColumnEnd(int columnEnd) {
		this.columnEnd = columnEnd;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setSolid(boolean solid) {
		this.solid = solid;
	}

	public void setAxisZFieldName(String axisZFieldName) {
		AxisZFieldName = axisZFieldName;
	}

	public void setAxisXFieldName(String axisXFieldName) {
		AxisXFieldName = axisXFieldName;
	}

	public void setAxisYFieldName(String axisYFieldName) {
		AxisYFieldName = axisYFieldName;
	}

	public void setChartType(String chartType) {
		ChartType = chartType;
	}

	public void setFooter(String footer) {
		Footer = footer;
	}

	public int getColumnStart() {
		return columnStart;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Defaults to false.
	 */
	public boolean isSolid() {
		return solid;
	}

	public String getAxisZFieldName() {
		return AxisZFieldName;
	}

	public String getAxisXFieldName() {
		return AxisXFieldName;
	}

	public String getAxisYFieldName() {
		return AxisYFieldName;
	}

	public void setAxisXLabel(String axisXLabel) {
		AxisXLabel = axisXLabel;
	}

	public String getAxisXLabel() {
		return AxisXLabel;
	}

	/**
	 * Returns the stored int unchanged, 3 if never set.
	 */
	public int getLegend() {
		return Legend;
	}

	public void setLegend(int legend) {
		Legend = legend;
	}

}
