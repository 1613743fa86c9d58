/*
 * Wraps a JFreeChart pie over a keyed dataset in which repeated keys accumulate; the label and
 * explode setters act on the same PiePlot.
 */
package com.rx.component.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 *
 * <p>Description: 饼图 </p>
 *
*/
public class PieChart
    extends BasicChart {

    public PieChart() {

        // create a dataset...
        DefaultPieDataset dataSet = new DefaultPieDataset();
        PiePlot plot = new PiePlot(dataSet);
        // {0} is the section key, {1} its value and {2} its share of the total.
        plot.setLabelGenerator(new StandardPieItemLabelGenerator
                               ("{0}: ({1}, {2})"));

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
        // Accumulates rather than replacing: addValue(2,"a") then addValue(3,"a") leaves a=5.
        Number n = dataSet.getValue(ColumnKey);
        if (n != null) {
            Value = Value + n.doubleValue();
        }
        dataSet.setValue(ColumnKey, Value);
        plot.setDataset(dataSet);
    }

    /**
     * The section is an index into the dataset's items in the order their keys were first added.
     */
    public void setExplodePercent(int section, double percent){
        ((PiePlot)chart.getPlot()).setExplodePercent(section,percent);
    }

    /**
     * Replaces the section label format set in the constructor, using the same placeholders.
     */
    public void setLegendLabelGenerator(String format){
        ((PiePlot)chart.getPlot()).setLabelGenerator(
               new StandardPieItemLabelGenerator(format));
    }

    /**
     * Reaches only the sections already added, so it belongs after the last addValue.
     */
    public void setExplodePercent(double percent) {
      PiePlot plot = (PiePlot) chart.getPlot();

      DefaultPieDataset dataSet = (DefaultPieDataset) plot.getDataset();
      for (int i=0;i<dataSet.getItemCount();i++)
         plot.setExplodePercent(i, percent);
   }
}
