/*
 * Holds a chart's numeric data set, its tick labels and its chart type, each null until assigned.
 */
package com.rx.measure.chart;

public class Chart {
	/**
	 * Known chart types; setChartType stores any string without checking it.
	 */
	public static String Pie_Chart="pie";
	public static String Line_Chart="line";
	public static String Bar_Chart="bar";
	/**
	 * No shape is enforced between the rows of dataSet and the ticks.
	 */
	private double[][] dataSet=null;
	private String[] ticks=null;
	private String chartType=null;
	public double[][] getDataSet() {
		return dataSet;
	}
	public String[] getTicks() {
		return ticks;
	}
	public void setDataSet(double[][] dataSet) {
		this.dataSet = dataSet;
	}
	public void setTicks(String[] ticks) {
		this.ticks = ticks;
	}
	public String getChartType() {
		return chartType;
	}
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

}
