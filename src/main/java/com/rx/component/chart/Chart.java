/*
 * Defines the contract shared by the chart types: size, title, legend position and series colours,
 * binding to a JSP page or a servlet request and response, and output as a string, to a writer, a
 * file path or a stream. Its int constants are the codes that implementations such as BarChart
 * read for orientation and axis placement.
 */
package com.rx.component.chart;

import java.awt.Color;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 *
 * <p>Description: 图表接口 </p>
 *
*/

public interface Chart {

    /* 设置图表的大小 */
    public void setHeight(int height);

    public void setWidth(int width);

    /* 设置图表的样式 */
    public void setTitle(String title);

    public void setLegend(int LegendPos);

    public void setSeriesPaint(Color[] colors);

    /**
     * The type codes have the same values as ChartForm's, but ChartFactory dispatches on
     * ChartForm's own fields.
     */
    public static final int BarChart = 0;
    public static final int PieChart = 1;
    public static final int XYChart = 2;
    /**
     * Legend codes equal ChartForm's, so a form's legend value goes straight into setLegend.
     */
    public static final int Legend_None = -1;
    public static final int Legend_East = 2;
    public static final int Legend_South = 3;
    public static final int Legend_West = 0;
    public static final int Legend_North = 1;
    /**
     * These match ChartForm's axis codes, which lets ChartFactory pass a form's axis location
     * unchanged to setAxisLocation.
     */
    public static final int AxisLocation_BOTTOM_OR_LEFT = 0;
    public static final int AxisLocation_TOP_OR_LEFT = 1;
    public static final int AxisLocation_BOTTOM_OR_RIGHT = 2;
    public static final int AxisLocation_TOP_OR_RIGHT = 3;
    public static final int PlotOrientation_VERTICAL = 0;
    public static final int PlotOrientation_HORIZONTAL = 1;
    public static final int Time_Period_Year = 0;
    public static final int Time_Period_Quarter = 1;
    public static final int Time_Period_Month = 2;
    public static final int Time_Period_Day = 3;

    public void initialize(PageContext pageContext);

    public void initialize(HttpServletRequest request,
                           HttpServletResponse response) throws
        ServletException;

    public String generate() throws Exception;

    public String generate(PrintWriter writer) throws Exception;

    /* 生成图片 */
    public void generate(String filePath) throws Exception;

    /* 生成图片 */
    public void generate(OutputStream outputStream) throws
        Exception;
}
