/*
 * Collects grids and charts in the order they are added and hands the lists out as they are.
 */
package com.rx.measure;

import com.rx.measure.chart.Chart;
import com.rx.measure.grid.Grid;

import java.util.ArrayList;
import java.util.List;

public class UI {
	/**
	 * The getters return these live lists and the setters replace them, so later addGrid and
	 * addChart calls go to whichever list was set last.
	 */
	private List gridList=new ArrayList();
	
	private List chartList=new ArrayList();
	public void addGrid(Grid grid){
		gridList.add(grid);
	}
	public void addChart(Chart chart){
		chartList.add(chart);
	}
	public List getGridList() {
		return gridList;
	}
	public void setGridList(List gridList) {
		this.gridList = gridList;
	}
	public List getChartList() {
		return chartList;
	}
	public void setChartList(List chartList) {
		this.chartList = chartList;
	}

}
