package com.rx.component.chart;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ThermometerPlot;
import org.jfree.data.general.DefaultValueDataset;

/**
 * Wraps a JFreeChart thermometer; every setter reads the plot back from the chart, so they all
 * assume the plot built in the constructor is still in place.
 */
public class ThermoMeterChart extends BasicChart {
	public ThermoMeterChart(){
    	// The dataset starts with no value; setValue replaces it through the plot rather than
    	// keeping a field.
    	DefaultValueDataset defaultvaluedataset = new DefaultValueDataset();
        ThermometerPlot thermometerplot = new ThermometerPlot(defaultvaluedataset);
        thermometerplot.setThermometerStroke(new BasicStroke(2.0F));
        thermometerplot.setThermometerPaint(Color.lightGray);
        // Unit code 0 is passed as is; setUnits later always writes 2 whatever its argument.
        thermometerplot.setUnits(0);
        // An empty title and the legend flag true are passed to the chart; the plot is not kept in
        // a field.
        chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, thermometerplot, true);
	}
	
	public void setValue(double val){
		// Fails with ClassCastException if the chart's plot or dataset has been replaced by
		// another type.
		ThermometerPlot plot = (ThermometerPlot) chart.getPlot();
		DefaultValueDataset dataset = (DefaultValueDataset)plot.getDataset();
		// Boxes the primitive so the dataset holds a Double.
		dataset.setValue(new Double(val));
	}
	
	public void setUnits(int val){
		ThermometerPlot plot = (ThermometerPlot) chart.getPlot();
		// the argument is not used; the units are always set to 2 (Celsius)
		plot.setUnits(2);
	}
	
	/**
	 * No check against the upper bound; callers keep lower below upper themselves.
	 */
	public void setLowerBound(double val){
		ThermometerPlot plot = (ThermometerPlot) chart.getPlot();
		plot.setLowerBound(val);
	}
	
	public void setUpperBound(double val){
		ThermometerPlot plot = (ThermometerPlot) chart.getPlot();
		plot.setUpperBound(val);
	}
	 /**
     * Sets the normal subrange of the plot.
     * 
     * @param lowerBound  the lower-bound for the subrange.
     * @param upperBound  the upper-bound for the subrange.
     */
    public void addNormalSubRange(double lowerBound, double upperBound) {
        ((ThermometerPlot) chart.getPlot()).setSubrange(
        		ThermometerPlot.NORMAL, lowerBound, upperBound);
    }
   
    /**
     * Sets the warning subrange of the plot.
     * 
     * @param lowerBound  the lower-bound for the subrange.
     * @param upperBound  the upper-bound for the subrange.
     */
    public void addWarningSubRange(double lowerBound, double upperBound) {
        ((ThermometerPlot) chart.getPlot()).setSubrange(
        		ThermometerPlot.WARNING, lowerBound, upperBound);
    }
   
    
    /**
     * Sets the critical subrange of the plot.
     * 
     * @param lowerBound  the lower-bound for the subrange.
     * @param upperBound  the upper-bound for the subrange.
     */
    public void addCriticalSubRange(double lowerBound, double upperBound) {
        ((ThermometerPlot) chart.getPlot()).setSubrange(
        		ThermometerPlot.CRITICAL, lowerBound, upperBound);
    }
    
}
