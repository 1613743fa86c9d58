/*
 * Tests that ChartFactory builds bar and pie charts from a report ChartArea holding two series
 * over three months. The generated PNG must have the requested size, and the pie must sum each
 * month across the series. Direct LineChart and MultiPieChart use is covered too, along with
 * rejection of an XY area. A page-output test hands the chart a request and response, then checks
 * that generate writes an image map and returns a DisplayChart URL under the context path.
 */
package com.rx.component.chart;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.imageio.ImageIO;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.rx.qreport.model.ChartArea;

public class ChartTest {

	/** A form as OnlineReport fills it: two series over three columns. */
	private static ChartForm form(String type) {
		ChartArea area = new ChartArea(0, 3, 0, 2);
		area.setChartType(type);
		area.setAxisLocation(ChartArea.AxisLocation_BOTTOM_OR_LEFT);
		area.setTimePeriod(ChartArea.Time_Period_Month);
		area.setTitle("销售");
		ChartForm form = new ChartForm(area);
		form.setColumnKeys(new String[] { "一月", "二月", "三月" });
		form.setRowKeys(new String[] { "A", "B" });
		// Rows are series A and B and columns are months. The pie test expects column sums: the
		// first month 1 + 4 = 5, the third 3 + 6 = 9.
		form.setData(new double[][] { { 1, 2, 3 }, { 4, 5, 6 } });
		form.setWidth(320);
		form.setHeight(240);
		return form;
	}

	private static BufferedImage png(Chart chart) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image bytes are read back with ImageIO, which checks they decode into an image of
		// the set size.
		chart.generate(out);
		return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void barAndPieFromReportArea() throws Exception {
		Chart bar = ChartFactory.create(form(ChartArea.BAR_CHART));
		BufferedImage image = png(bar);
		assertEquals(320, image.getWidth());
		assertEquals(240, image.getHeight());

		Chart pie = ChartFactory.create(form(ChartArea.PIE_CHART));
		image = png(pie);
		assertEquals(320, image.getWidth());
		assertEquals(240, image.getHeight());
		// Reaches into BasicChart's JFreeChart to inspect the dataset: three items, one per month
		// column.
		PieDataset data = ((PiePlot) ((BasicChart) pie).chart.getPlot()).getDataset();
		assertEquals(3, data.getItemCount());
		assertEquals(5.0, data.getValue("一月").doubleValue(), 0);
		assertEquals(9.0, data.getValue("三月").doubleValue(), 0);
		assertEquals("销售", ((BasicChart) pie).chart.getTitle().getText());
	}

	@Test(expected = Exception.class)
	public void xyAreaIsRejected() throws Exception {
		// Any exception passes; the test only requires that the factory refuses XY areas.
		ChartFactory.create(form(ChartArea.XY_CHART));
	}

	@Test
	public void lineAndMultiPieCharts() throws Exception {
		LineChart line = new LineChart();
		MultiPieChart multiPie = new MultiPieChart();
		String[] months = { "一月", "二月" };
		for (int i = 0; i < months.length; i++) {
			line.addValue(i + 1, months[i]);
			multiPie.addValue(i + 1, "A", months[i]);
			multiPie.addValue(i + 3, "B", months[i]);
		}
		line.setWidth(300);
		line.setHeight(200);
		assertEquals(300, png(line).getWidth());
		File file = File.createTempFile("multipie", ".png");
		multiPie.generate(file.getPath());
		BufferedImage image = ImageIO.read(file);
		// No size was set on multiPie, so the test expects 400 by 300.
		assertEquals(400, image.getWidth());
		assertEquals(300, image.getHeight());
		file.delete();
	}

	@Test
	public void generateForPageGivesDisplayChartURL() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/rx");
		Chart chart = ChartFactory.create(form(ChartArea.BAR_CHART));
		// initialize supplies the request, so generate(PrintWriter) can build a URL under /rx and
		// write an image map into the writer.
		chart.initialize(request, new MockHttpServletResponse());
		StringWriter map = new StringWriter();
		String url = chart.generate(new PrintWriter(map));
		assertTrue(url, url.startsWith("/rx/servlet/DisplayChart?filename="));
		String fileName = url.substring(url.indexOf('=') + 1);
		// The file name taken from the URL must also be the map's name, and the PNG must sit in
		// java.io.tmpdir.
		assertTrue(map.toString().toLowerCase().indexOf("<map name=\"" + fileName) >= 0);
		File file = new File(System.getProperty("java.io.tmpdir"), fileName);
		assertEquals(240, ImageIO.read(file).getHeight());
	}
}
