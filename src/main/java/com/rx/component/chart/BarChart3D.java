/*
 * Wraps a JFreeChart 3D bar chart in the inherited chart field, starting from an empty category
 * dataset that addValue fills one cell at a time. The setters map the Chart interface's int codes
 * for orientation and axis placement onto the same CategoryPlot and may run in any order before
 * the chart is produced.
 */
package com.rx.component.chart;

import java.awt.Color;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 *
 * <p>Description: 3D柱状图 </p>
 *
*/
public class BarChart3D
    extends BasicChart {

    public BarChart3D() {
        CategoryDataset dataset = new org.jfree.data.category.DefaultCategoryDataset();
        // Orientation starts vertical with legend and tooltips enabled and no URLs; all three
        // titles are empty until set.
        chart = org.jfree.chart.ChartFactory.createBarChart3D("", // chart title
            "", // domain axis label
            "", // range axis label
            dataset, // data
            PlotOrientation.VERTICAL, // orientation
            true, // include legend
            true, // tooltips?
            false // URLs?
            );
        chart.setBackgroundPaint(new Color(0xbbbbdd));
    }

    /**
     * Single values land in one series with row key "", so calling twice with the same column key
     * keeps only the second value.
     */
    public void addValue(double Value, String ColumnKey) {
        this.addValue(Value, "", ColumnKey);
    }

    public void addValue(double Value, String RowKey, String ColumnKey) {
        // The cast is valid because the constructor supplied a DefaultCategoryDataset; setValue
        // replaces an existing value at the same row and column.
        DefaultCategoryDataset dataSet = (DefaultCategoryDataset) chart.
            getCategoryPlot().getDataset();
        dataSet.setValue(Value, RowKey, ColumnKey);
    }

    public void setLowerMargin(double LowerMargin) {
        chart.getCategoryPlot().getRangeAxis().setLowerMargin(LowerMargin);
    }

    /**
     * A fraction of the data span added above the highest value, e.g. 0.2 on a span of 50 leaves
     * 10 of headroom.
     */
    public void setUpperMargin(double UpperMargin) {
        chart.getCategoryPlot().getRangeAxis().setUpperMargin(UpperMargin);
    }

    /**
     * Any code except the two orientation constants is ignored and the plot keeps its orientation.
     */
    public void setPlotOrientation(int plotOrientation) {
        if (plotOrientation == Chart.PlotOrientation_HORIZONTAL) {
            chart.getCategoryPlot().setOrientation(PlotOrientation.HORIZONTAL);
        } else if (plotOrientation == Chart.PlotOrientation_VERTICAL) {
            chart.getCategoryPlot().setOrientation(PlotOrientation.VERTICAL);
        }
    }

    public void setAxisXLabel(String Label) {
        chart.getCategoryPlot().getDomainAxis().setLabel(Label);
    }

    public void setAxisYLabel(String Label) {
        chart.getCategoryPlot().getRangeAxis().setLabel(Label);
    }

    /**
     * 设置XY坐标轴的位置
     * @param axisLocation 设置XY轴的位置
     */
    public void setAxisLocation(int axisLocation) {
        // Unrecognised codes keep these defaults, the same result as AxisLocation_BOTTOM_OR_LEFT.
        AxisLocation DomainAxisLocation = AxisLocation.BOTTOM_OR_LEFT;
        AxisLocation RangeAxisLocation = AxisLocation.TOP_OR_LEFT;
        if (axisLocation == Chart.AxisLocation_BOTTOM_OR_LEFT) {
            DomainAxisLocation = AxisLocation.BOTTOM_OR_LEFT;
            RangeAxisLocation = AxisLocation.TOP_OR_LEFT;
        } else if (axisLocation == Chart.AxisLocation_BOTTOM_OR_RIGHT) {
            DomainAxisLocation = AxisLocation.BOTTOM_OR_LEFT;
            RangeAxisLocation = AxisLocation.TOP_OR_RIGHT;
        } else if (axisLocation == Chart.AxisLocation_TOP_OR_LEFT) {
            DomainAxisLocation = AxisLocation.TOP_OR_LEFT;
            RangeAxisLocation = AxisLocation.TOP_OR_LEFT;
        } else if (axisLocation == Chart.AxisLocation_TOP_OR_RIGHT) {
            DomainAxisLocation = AxisLocation.TOP_OR_LEFT;
            RangeAxisLocation = AxisLocation.TOP_OR_RIGHT;
        }
        CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
        plot.setDomainAxisLocation(DomainAxisLocation);
        plot.setRangeAxisLocation(RangeAxisLocation);
    }
}
