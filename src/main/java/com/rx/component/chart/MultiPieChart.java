package com.rx.component.chart;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;

/**
 *
 * <p>Description: 多饼图 </p>
 *
*/
public class MultiPieChart
    extends BasicChart {

    private DefaultCategoryDataset dataSet;

    /**
     * With TableOrder.BY_ROW, each row key gets its own pie, split by column key.
     */
    public MultiPieChart() {

        // create a dataset...
        dataSet = new org.jfree.data.category.DefaultCategoryDataset();
        CategoryDataset dataset = dataSet;

        // create a chart...
        chart = org.jfree.chart.ChartFactory.createMultiplePieChart("", // chart
            // title
            dataset, // data
            TableOrder.BY_ROW,
            true, // include legend
            true, //use tooltips?
            false // URLs?
            );
    }

    /**
     * Overwrites an existing cell; there is no single-key overload, so a row key is always needed.
     */
    public void addValue(double Value, String RowKey, String ColumnKey) {
        dataSet.setValue(Value, RowKey, ColumnKey);
    }
}
