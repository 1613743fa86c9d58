/*
 * Carries what a chart needs between the application and ChartFactory: the constructor turns a
 * report ChartArea's string settings into int codes and copies its bounds, labels and legend, then
 * the setters supply the data matrix, row and column keys and size. ChartFactory reads the type
 * code, data, keys, axis code and layout values from it.
 */
package com.rx.component.chart;

import com.rx.qreport.model.ChartArea;

/**
 *
 * <p>Description: 图表Form类，给应用提供的图表接口。</p>
 *
*/
public class ChartForm {

    /**
     * The axis codes here equal Chart's AxisLocation constants.
     */
    public static int BarChart = 0;
    public static int PieChart = 1;
    public static int XYChart = 2;
    public static int MultiPieChart = 3;
    public static int MeterChart = 4;
    public static int AxisLocation_BOTTOM_OR_LEFT = 0;
    public static int AxisLocation_TOP_OR_LEFT = 1;
    public static int AxisLocation_BOTTOM_OR_RIGHT = 2;
    public static int AxisLocation_TOP_OR_RIGHT = 3;
    public static int Time_Period_Year = 0;
    public static int Time_Period_Quarter = 1;
    public static int Time_Period_Month = 2;
    public static int Time_Period_Day = 3;

    /**
     * Same values as Chart's legend codes; the field's default of 3 is Legend_South.
     */
    public static final int Legend_None = -1;
    public static final int Legend_East = 2;
    public static final int Legend_South = 3;
    public static final int Legend_West = 0;
    public static final int Legend_North = 1;

    public ChartForm(ChartArea ChartArea) {
        // Each chain ends in a default: a type that is neither bar nor pie becomes XYChart, an
        // unmatched axis location becomes TOP_OR_RIGHT and an unmatched period becomes Year.
        if (ChartArea.getChartType().equals(ChartArea.BAR_CHART)) {
            ChartType = BarChart;
        }
        else if (ChartArea.getChartType().equals(ChartArea.PIE_CHART)) {
            ChartType = PieChart;
        }
        else {
            ChartType = XYChart;
        }

        if (ChartArea.getAxisLocation().equals(ChartArea.
                                               AxisLocation_BOTTOM_OR_LEFT)) {
            AxisLocation = AxisLocation_BOTTOM_OR_LEFT;
        }
        else if (ChartArea.getAxisLocation().equals(
            ChartArea.AxisLocation_BOTTOM_OR_RIGHT)) {
            AxisLocation = AxisLocation_BOTTOM_OR_RIGHT;
        }
        else if (ChartArea.getAxisLocation().equals(ChartArea.AxisLocation_TOP_OR_LEFT)) {
            AxisLocation = AxisLocation_TOP_OR_LEFT;
        }
        else {
            AxisLocation = AxisLocation_TOP_OR_RIGHT;
        }

        if (ChartArea.getTimePeriod().equals(ChartArea.Time_Period_Day)) {
            TimePeriod = Time_Period_Day;
        }
        else if (ChartArea.getTimePeriod().equals(ChartArea.Time_Period_Month)) {
            TimePeriod = Time_Period_Month;
        }
        else if (ChartArea.getTimePeriod().equals(ChartArea.Time_Period_Quarter)) {
            TimePeriod = Time_Period_Quarter;
        }
        else {
            TimePeriod = Time_Period_Year;
        }

        rowStart = ChartArea.getRowStart();
        rowEnd = ChartArea.getRowEnd();
        columnStart = ChartArea.getColumnStart();
        columnEnd = ChartArea.getColumnEnd();
        Footer = ChartArea.getFooter();
        Title = ChartArea.getTitle();
        // The area's legend replaces the Legend_South default.
        Legend = ChartArea.getLegend();
        AxisXLabel = ChartArea.getAxisXLabel();
        AxisYLabel = ChartArea.getAxisYLabel();
    }

    /**
     * Width and height stay 0 until set, and setLayout passes them on as they are.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFilePath(String FilePath) {
        this.filePath = FilePath;
    }

    /**
     * Column keys must cover the longest data row, since ChartFactory indexes them by column
     * position.
     */
    public void setColumnKeys(String[] columnKeys) {
        this.columnKeys = columnKeys;
    }

    /**
     * Wraps one series as a one-row matrix whose row is the caller's own array; {4,9} becomes
     * {{4,9}}, which ChartFactory treats as having no row keys.
     */
    public void setData(double[] data) {
        this.data = new double[1][data.length];
        this.data[0] = data;
    }

    /**
     * Kept by reference; with two or more rows, bar and multi-pie charts need one row key per row.
     */
    public void setData(double[][] data) {
        this.data = data;
    }

    /**
     * Row keys are read only when the data has more than one row.
     */
    public void setRowKeys(String[] rowKeys) {
        this.rowKeys = rowKeys;
    }

    public int getWidth() {
        return this.width;
    }

    public int getTimePeriod() {
        return this.TimePeriod;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getAxisYLabel() {
        return this.AxisYLabel;
    }

    public int getAxisLocation() {
        return this.AxisLocation;
    }

    public int getChartType() {
        return this.ChartType;
    }

    public int getRowStart() {
        return this.rowStart;
    }

    public int getRowEnd() {
        return this.rowEnd;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getColumnEnd() {
        return columnEnd;
    }

    public int getColumnStart() {
        return columnStart;
    }

    public String[] getColumnKeys() {
        return columnKeys;
    }

    public double[][] getData() {
        return data;
    }

    public String[] getRowKeys() {
        return rowKeys;
    }

    public String getAxisXLabel() {
        return AxisXLabel;
    }

    public int getLegend() {
        return this.Legend;
    }

    /**
     * Overrides the legend code taken from the area; ChartFactory passes it to Chart.setLegend.
     */
    public void setLegend(int legend) {
        this.Legend = legend;
    }

    public int getHeight() {
        return height;
    }

    //图表标题
    private String Title = "";

    //图表注释
    private String Footer = "";

    //图例位置
    private int Legend = 3;

    //X坐标轴标题
    private String AxisXLabel = "";

    //Y坐标轴标题
    private String AxisYLabel = "";

    //图表类型
    private int ChartType;
    //坐标轴的位置
    private int AxisLocation;
    private int TimePeriod;

    //图形的宽度
    private int width;

    //图形的高度
    private int height;

    private int rowStart;
    private int rowEnd;
    private int columnStart;
    private int columnEnd;

    private double[][] data;

    private String[] rowKeys;

    private String[] columnKeys;

    private String filePath;
}
