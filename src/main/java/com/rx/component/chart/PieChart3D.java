/*
 * Wraps a JFreeChart 3D pie whose keyed dataset addValue fills, using the plot's default section
 * labels.
 */
package com.rx.component.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

/**
 *
 * <p>Description: 3D饼图 </p>
 *
*/
public class PieChart3D
    extends BasicChart {

    public PieChart3D() {

        // create a dataset...
        DefaultPieDataset dataSet = new DefaultPieDataset();
        // The plot holds the dataset created just above, which addValue later reads back through
        // chart.getPlot().
        PiePlot3D plot = new PiePlot3D(dataSet);

        // create the chart...
        chart = new JFreeChart("", // chart title
                               JFreeChart.DEFAULT_TITLE_FONT, // chart title font
                               plot, // plot
                               true // include legend
                               );
    }

    public void addValue(double Value, String ColumnKey) {
        PiePlot plot = (PiePlot) chart.getPlot();
        DefaultPieDataset dataSet = (DefaultPieDataset) plot.getDataset();
        // As in PieChart, a repeated key adds to the stored value: 1 then 4 under "a" gives a=5.
        Number n = dataSet.getValue(ColumnKey);
        if (n != null) {
            Value = Value + n.doubleValue();
        }
        dataSet.setValue(ColumnKey, Value);
        plot.setDataset(dataSet);
    }
}
