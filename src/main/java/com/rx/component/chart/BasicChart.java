/*
 * Wraps a JFreeChart, kept in the protected chart field for subclasses to assign, and applies
 * common settings to it. It renders the chart as PNG at the set size, 400 by 300 unless changed.
 * The session-based generate methods save the image as a temporary file tied to the request's
 * session and build a URL from the context path, so an initialize method must run first. The file
 * and stream variants never read the request. The title, legend and colour setters work on chart
 * directly, so chart must be built before they are called.
 */
package com.rx.component.chart;

import java.awt.Color;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.servlet.ServletUtilities;

/**
 *
 * <p>Description: 图表基类，子类在构造时创建chart </p>
 *
*/
public abstract class BasicChart
    implements Chart {

    protected JFreeChart chart;

    //图形的宽度和高度
    private int width = 400;
    private int height = 300;

    private HttpServletRequest request;
    private HttpServletResponse response;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        chart.setTitle(title);
    }

    /**
     * Legend_None removes the legend; the other codes equal JFreeChart's Legend anchors.
     */
    public void setLegend(int LegendPos) {
        // Other codes pass through to the legend unchanged; when the chart has no legend, every
        // code except Legend_None is ignored.
        if (LegendPos == Chart.Legend_None) {
            chart.setLegend(null);
        } else if (chart.getLegend() != null) {
            chart.getLegend().setAnchor(LegendPos);
        }
    }

    public void setSeriesPaint(Color[] colors) {
        Plot plot = chart.getPlot();
        // A MultiplePiePlot draws every pie from one template chart, so the colours go to that
        // template's PiePlot.
        if (plot instanceof MultiplePiePlot) {
            plot = ((MultiplePiePlot) plot).getPieChart().getPlot();
        }
        // Colour i goes to series or section i; a plot that is neither a category nor a pie plot
        // gets no colours, and a null array throws on its length.
        for (int i = 0; i < colors.length; i++) {
            if (plot instanceof CategoryPlot) {
                ((CategoryPlot) plot).getRenderer().setSeriesPaint(i, colors[i]);
            } else if (plot instanceof PiePlot) {
                ((PiePlot) plot).setSectionPaint(i, colors[i]);
            }
        }
    }

    /**
     * Takes the request and response from a JSP page; this or the servlet variant must run before
     * the session-based generate calls.
     */
    public void initialize(PageContext pageContext) {
        this.request = (HttpServletRequest) pageContext.getRequest();
        this.response = (HttpServletResponse) pageContext.getResponse();
    }

    public void initialize(HttpServletRequest request,
                           HttpServletResponse response) throws
        ServletException {
        this.request = request;
        this.response = response;
    }

    /**
     * 生成图片到临时目录，返回经DisplayChart显示的图片地址
     */
    public String generate() throws Exception {
        String fileName = ServletUtilities.saveChartAsPNG(chart, width, height,
            new ChartRenderingInfo(new StandardEntityCollection()),
            request.getSession());
        return getImageURL(fileName);
    }

    /**
     * Same as generate(), and writes the chart's image map to the writer.
     */
    public String generate(PrintWriter writer) throws Exception {
        // The same info object that records the chart's areas while saving is what writeImageMap
        // reads, so the map matches the saved image; the map is named after the file name.
        ChartRenderingInfo info = new ChartRenderingInfo(new
            StandardEntityCollection());
        String fileName = ServletUtilities.saveChartAsPNG(chart, width, height,
            info, request.getSession());
        ChartUtilities.writeImageMap(writer, fileName, info);
        return getImageURL(fileName);
    }

    /**
     * Works only from a file path, so no request is needed.
     */
    public void generate(String filePath) throws Exception {
        ChartUtilities.saveChartAsPNG(new File(filePath), chart, width, height);
    }

    public void generate(OutputStream outputStream) throws Exception {
        ChartUtilities.writeChartAsPNG(outputStream, chart, width, height);
    }

    /**
     * Example: context path /app and file name chart1.png give
     * /app/servlet/DisplayChart?filename=chart1.png; the name is appended without encoding.
     */
    private String getImageURL(String fileName) {
        return new StringBuffer(request.getContextPath()).append(
            "/servlet/DisplayChart?filename=").append(fileName).toString();
    }
}
