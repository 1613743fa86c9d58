/*
 * Wraps a JFreeChart vertical line chart without legend over a category dataset that addValue
 * fills; the constructor tunes the range axis and renderer once, and later values reuse those
 * settings.
 */
package com.rx.component.chart;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 *
 * <p>Description: 线形图 </p>
 *
*/
public class LineChart
    extends BasicChart {

    public LineChart() {

        DefaultCategoryDataset dataset = new org.jfree.data.category.DefaultCategoryDataset();

        // create a chart...
        chart = org.jfree.chart.ChartFactory.createLineChart("",
            "",
            "",
            dataset,
            PlotOrientation.VERTICAL,
            false,
            true,
            false);

        final CategoryPlot plot = chart.getCategoryPlot();
        final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Integer ticks keep the value axis on whole numbers, zero stays in view, and 0.20 adds
        // headroom: data up to 10 gives an axis reaching about 12.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRangeIncludesZero(true);
        rangeAxis.setUpperMargin(0.20);
        rangeAxis.setLabelAngle(Math.PI / 2.0);
        final LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.
            getRenderer();
        // Shapes mark each data point on the lines.
        renderer.setDrawShapes(true);
    }

    /**
     * Values without a row key all form the one line named "".
     */
    public void addValue(double Value, String ColumnKey) {
        this.addValue(Value, "", ColumnKey);
    }

    public void addValue(double Value, String RowKey, String ColumnKey) {
        CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
        DefaultCategoryDataset dataSet = (DefaultCategoryDataset) plot.
            getDataset();
        dataSet.addValue(Value, RowKey, ColumnKey);
    }
}
