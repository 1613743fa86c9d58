/*
 * Turns a ChartForm into a populated chart: create picks a builder by the form's type code, the
 * builder copies the form's data matrix into the chart, and setLayout applies size, legend and
 * title last. Row and column keys are read by index, so the key arrays must be at least as long as
 * the data's rows and columns.
 */
package com.rx.component.chart;

/**
 *
 * <p>Description: 图表工厂类 </p>
 *
*/
public class ChartFactory {
    /**
     * Only the bar, pie, multi-pie and meter codes are handled; XYChart, which ChartForm's
     * constructor gives any area that is neither bar nor pie, ends in the exception.
     */
    public static Chart create(ChartForm chartForm) throws Exception {
        if ( (chartForm.getChartType() == ChartForm.BarChart)) {
            return createBarChart(chartForm);
        } else if (chartForm.getChartType() == ChartForm.PieChart) {
            return createPieChart(chartForm);
        } else if (chartForm.getChartType() == ChartForm.MultiPieChart) {
            return createMultiPieChart(chartForm);
        }else if (chartForm.getChartType() == ChartForm.MeterChart) {
            return createMeterChart(chartForm);
        }else
            throw new Exception("错误的Chart类型");
    }

    private static BarChart createBarChart(ChartForm chartForm) {
        BarChart barChart = new BarChart();
        // Passed unchanged because ChartForm and Chart use the same axis code values.
        barChart.setAxisLocation(chartForm.getAxisLocation());
        barChart.setAxisXLabel(chartForm.getAxisXLabel());
        barChart.setAxisYLabel(chartForm.getAxisYLabel());
        double[][] data = chartForm.getData();
        //如果只有一行数据，则未指定rowkeys
        if (data.length == 1) {
            // Example: data {{5,7}} with column keys {"a","b"} gives bars a=5 and b=7 in the
            // single series "".
            for (int i = 0; i < data[0].length; i++) {
                barChart.addValue(data[0][i], chartForm.getColumnKeys()[i]);
            }
        }
        else {
            // Example: data {{1,2},{3,4}}, row keys {"r1","r2"}, column keys {"a","b"} yield cells
            // (r1,a)=1, (r1,b)=2, (r2,a)=3, (r2,b)=4.
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    barChart.addValue(data[i][j], chartForm.getRowKeys()[i],
                                      chartForm.getColumnKeys()[j]);
                }
            }
        }
        setLayout(barChart, chartForm);
        return barChart;
    }

    /**
     * The meter shows the first value of the form's data.
     */
    private static MeterChart createMeterChart(ChartForm chartForm) {
        MeterChart meterChart = new MeterChart();
        // The data must hold at least one non-empty row, or this index throws.
        meterChart.setValue(chartForm.getData()[0][0]);
        setLayout(meterChart, chartForm);
        return meterChart;
    }

    /**
     * Each value goes under its column key; with several rows the values of a column are summed.
     */
    private static PieChart createPieChart(ChartForm ChartForm) {
        PieChart pieChart = new PieChart();
        double[][] data = ChartForm.getData();
        // Row keys are ignored: data {{1,2},{3,4}} with column keys {"a","b"} gives slices a=4 and
        // b=6.
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                pieChart.addValue(data[i][j], ChartForm.getColumnKeys()[j]);
            }
        }
        setLayout(pieChart, ChartForm);
        return pieChart;
    }

    /**
     * One pie per row key; a single row has no row keys and is drawn under "".
     */
    private static MultiPieChart createMultiPieChart(ChartForm ChartForm) {
        MultiPieChart MultiPieChart = new MultiPieChart();
        double[][] data = ChartForm.getData();
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                MultiPieChart.addValue(data[i][j], data.length == 1 ? "" :
                                       ChartForm.getRowKeys()[i],
                                       ChartForm.getColumnKeys()[j]);
            }
        }
        setLayout(MultiPieChart, ChartForm);
        return MultiPieChart;
    }

    /**
     * Size, legend and title of the form.
     */
    private static void setLayout(Chart chart, ChartForm chartForm) {
        chart.setHeight(chartForm.getHeight());
        chart.setWidth(chartForm.getWidth());
        chart.setLegend(chartForm.getLegend());
        chart.setTitle(chartForm.getTitle());
    }
}
