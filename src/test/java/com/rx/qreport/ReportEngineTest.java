/*
 * Builds one report template in code, the way the designer would, and runs it through the whole
 * engine: ModelWriter saves it as .xls, ModelReader reads it back, OnlineReport fills it for a
 * chosen year, and ExportService streams the filled report as a workbook. createData, template,
 * writeTemplate and run are package-level so AppletServiceTest reuses the same data and model.
 * createData runs at most once per JVM, and run rewrites engine.xls before each run, so every test
 * starts from the same file. The expected cell values follow from the three sales rows and three
 * visit rows that createData inserts.
 */
package com.rx.qreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.rx.TestEnv;
import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.CellFormat;
import com.rx.qreport.dev.Column;
import com.rx.qreport.dev.Report;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.dev.Row;
import com.rx.qreport.dev.engine.OnlineReport;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.ChartArea;
import com.rx.qreport.model.ColumnProperty;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.ModelReader;
import com.rx.qreport.model.ModelWriter;
import com.rx.qreport.model.Variable;
import com.rx.qreport.service.ExportService;

/**
 * The report engine on one template: two data sets joined by a relation, a prompt, @SUM, MAX, date functions and two
 * charts; written with ModelWriter as the designer saves it, run by OnlineReport, exported by ExportService.
 */
public class ReportEngineTest {
	/**
	 * Set once the tables exist. createData is synchronized and checks this flag first, so the
	 * create table statements never run a second time against tables that already exist.
	 */
	private static boolean dataReady;

	/** Sales and visits by organisation for two years, in the test database. */
	static synchronized void createData() throws Exception {
		if (dataReady)
			return;
		TestEnv.jdbc().execute("create table qr_sales (yr varchar(4), org varchar(10), amt int)");
		TestEnv.jdbc().execute("create table qr_visit (yr varchar(4), code varchar(10), cnt varchar(10))");
		// For 2005, organisation A has 12 and B has 5, a total of 17. The 2004 row of 99 shows
		// that both the year filter and the conditional @SUM leave it out.
		TestEnv.jdbc().execute("insert into qr_sales values ('2005','A',12),('2005','B',5),('2004','A',99)");
		// cnt is a text column, so B's "2005-01" checks that fetched text containing a dash is
		// shown as it is.
		TestEnv.jdbc().execute("insert into qr_visit values ('2005','A','3'),('2005','B','2005-01'),('2004','A','1')");
		dataReady = true;
	}

	/**
	 * Every cell gets the same font and General format; the XML view assertion in
	 * doWorkFillsTheTemplate looks for that font name.
	 */
	private static Cell cell(String value) {
		Cell cell = new Cell();
		cell.setValue(value);
		CellFormat format = new CellFormat();
		format.setFontName("宋体");
		format.setDataFormat("General");
		cell.setCellStyle(format);
		return cell;
	}

	private static ColumnProperty property(String expression) {
		ColumnProperty property = new ColumnProperty();
		property.setExpression(expression);
		return property;
	}

	/**
	 * Both charts span template rows 6 to 10 and plot DS0.ORG against DS0.AMT; only the type, the
	 * title and the columns differ.
	 */
	private static ChartArea chart(String type, String title, int columnStart, int columnEnd) {
		ChartArea chart = new ChartArea(6, 10, columnStart, columnEnd);
		chart.setChartType(type);
		chart.setTitle(title);
		chart.setFooter("");
		chart.setLegend(3);
		chart.setAxisLocation(ChartArea.AxisLocation_BOTTOM_OR_LEFT);
		chart.setAxisXLabel("机构");
		chart.setAxisYLabel("金额");
		chart.setTimePeriod(ChartArea.Time_Period_Year);
		chart.setAxisXFieldName("DS0.ORG");
		chart.setAxisYFieldName("DS0.AMT");
		return chart;
	}

	/**
	 * The template as the designer builds it. Rows: 0 title and date functions, 1 header, 2 body over DS0 and DS1, 3
	 * header, 4 body over DS0 with two @SUM, 5 =MAX of the first body's two amounts (cells B3, B4 once filled), 6-10 a
	 * bar chart (A-B) and a pie chart (C-D).
	 */
	static Model template() {
		Model model = new Model();
		// The year prompt is entered by hand and defaults to 2005; every {$year} in the title and
		// in both queries takes the value later given to initParameter.
		Variable year = new Variable();
		year.setId("year");
		year.setPrompt("年份");
		year.setType(Variable.INPUT_VARIABLE);
		year.setSourceType(Variable.MANUAL_INPUT_VARIABLE);
		year.setSourceExpression("2005");
		year.setTransferField(new String[] {"column1"});
		year.setDisplayField("column2");
		year.setDataType(Variable.STRING);
		model.addVariable(year);

		DataSource sales = new DataSource();
		sales.setDataSetName("DS0");
		sales.setExpression("select yr, org, amt from qr_sales where yr='{$year}' order by org");
		DataSource visits = new DataSource();
		visits.setDataSetName("DS1");
		visits.setExpression("select code, cnt from qr_visit where yr='{$year}' order by code");
		model.addDataSet(sales);
		model.addDataSet(visits);
		// A left join of DS0.ORG to DS1.CODE lets the joined body fetch each organisation's visit
		// count from DS1 on the same row.
		model.addDataSetRelation(new String[] {"DS0.ORG", Model.DSR_LEFT_JOIN, "DS1.CODE"});

		// Rows 0 to 5 of the template; rows 6 to 10 are left for the charts and are filled with ""
		// by the loop below.
		String[][] grid = {
			{"销售报表{$year}", "@LastPeriod(200501)", "@DaysOfMonth(2004-02)", ""},
			{"机构", "金额", "笔数", "保底"},
			{"", "", "", ""},
			{"机构", "金额", "合计", "当年合计"},
			{"", "", "", ""},
			{"最大", "=MAX([B3],[B4])", "", ""}};
		ReportView view = model.getReportView();
		for (int j = 0; j < 4; j++)
			view.addColumn(new Column((short) 4500));
		// There are 11 rows: six grid rows at height 300 and five chart rows at height 900.
		for (int i = 0; i < 11; i++) {
			Row row = new Row();
			row.setRowHeight((short) (i < 6 ? 300 : 900));
			for (int j = 0; j < 4; j++)
				row.addCell(cell(i < grid.length ? grid[i][j] : ""));
			view.addRow(row);
		}

		// The joined body covers template row 2 across columns 0 to 3. When filled, it gives one
		// row per DS0 row, which is what moves the rows below it.
		BodyArea joined = new BodyArea(2, 2, 0, 3);
		joined.setColumnProperty(0, property("{[DS0.ORG]}"));
		joined.setColumnProperty(1, property("{[DS0.AMT]}"));
		joined.setColumnProperty(2, property("{[DS1.CNT]}"));
		// MAX of the amount and 10 gives 12.0 for A and 10.0 for B, printed as doubles.
		joined.setColumnProperty(3, property("MAX({[DS0.AMT]},10)"));
		BodyArea single = new BodyArea(4, 4, 0, 3);
		single.setColumnProperty(0, property("{[DS0.ORG]}"));
		single.setColumnProperty(1, property("{[DS0.AMT]}"));
		single.setColumnProperty(2, property("@SUM({[DS0.AMT]})"));
		// A conditional sum over the DS0 rows whose YR equals 2005. The query already keeps only
		// the year, so this equals the plain @SUM: 12 + 5 = 17.
		single.setColumnProperty(3, property("@SUM({[DS0.AMT] ? [DS0.YR][=][2005]})"));
		model.addBodyArea(joined);
		model.addBodyArea(single);

		model.addChartArea(chart(ChartArea.BAR_CHART, "金额柱图", 0, 1));
		model.addChartArea(chart(ChartArea.PIE_CHART, "金额饼图", 2, 3));
		// Ranges are {firstRow, firstColumn, lastRow, lastColumn}, so each chart is one merged
		// region. The pie's region reads back with a rowSpan of 5 and a colSpan of 2, and the
		// export holds exactly these two regions.
		model.getRanges().add(new int[] {6, 0, 10, 1});
		model.getRanges().add(new int[] {6, 2, 10, 3});
		return model;
	}

	/** Writes the template into the test web root and returns its path. */
	static String writeTemplate(String name) throws Exception {
		// The file goes under report/ExcelFile, the same folder AppletService serves, so a
		// template written here can be published through it.
		File dir = new File(TestEnv.webRoot(), "report/ExcelFile");
		String path = new File(dir, name).getAbsolutePath();
		new ModelWriter(template(), path).write();
		return path;
	}

	private static String value(ReportView view, int row, int column) {
		return view.getCell(row, column).getValue();
	}

	@Test
	public void templateWrittenByModelWriterReadsBack() throws Exception {
		ModelReader reader = new ModelReader();
		reader.read(writeTemplate("roundtrip.xls"));
		Model model = reader.getModel();

		Variable year = model.getVariable("year");
		assertEquals("年份", year.getPrompt());
		assertEquals(Variable.INPUT_VARIABLE, year.getType());
		assertEquals("select code, cnt from qr_visit where yr='{$year}' order by code", model.getDataSet("DS1").getExpression());
		String[] relation = (String[]) model.getDataSetRelation().get(0);
		assertEquals("DS0.ORG|DSR_LEFT_JOIN|DS1.CODE", relation[0] + "|" + relation[1] + "|" + relation[2]);
		BodyArea joined = (BodyArea) model.getBodyAreaArray().get(0);
		assertEquals(BodyArea.UNFIX_ROW_FIX_COLUMN, joined.getAreaType());
		assertEquals("MAX({[DS0.AMT]},10)", joined.getColumnProperty(3).getExpression());
		assertEquals("@SUM({[DS0.AMT]})", ((BodyArea) model.getBodyAreaArray().get(1)).getColumnProperty(2).getExpression());
		ChartArea pie = (ChartArea) model.getChartAreaArray().get(1);
		assertEquals(ChartArea.PIE_CHART + " 金额饼图 DS0.AMT", pie.getChartType() + " " + pie.getTitle() + " " + pie.getAxisYFieldName());
		ReportView view = model.getReportView();
		assertEquals("销售报表{$year}", value(view, 0, 0));
		assertEquals("=MAX([B3],[B4])", value(view, 5, 1));
		// The pie chart's merged region starts at row 6, column 2 and spans rows 6 to 10 and
		// columns 2 to 3.
		assertEquals(5, view.getCell(6, 2).getRowSpan());
		assertEquals(2, view.getCell(6, 2).getColSpan());
		assertEquals(2, model.getRanges().size());
	}

	@Test
	public void aFractionInAGeneralNumberCellIsKept() throws Exception {
		// a number typed in Excel into a General cell is read back with its fraction
		String path = writeTemplate("general.xls");
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(path));
		// The number is put straight into the workbook, bypassing ModelWriter. The assertion
		// expects the value placed at sheet row 11, column 3 to be read back as view row 1, column
		// 3, and as "12.5" rather than a rounded value.
		book.getSheetAt(0).getRow(11).getCell((short) 3).setCellValue(12.5);
		FileOutputStream out = new FileOutputStream(path);
		book.write(out);
		out.close();
		ModelReader reader = new ModelReader();
		reader.read(path);
		assertEquals("12.5", value(reader.getModel().getReportView(), 1, 3));
	}

	static OnlineReport run(MockHttpServletRequest request) throws Exception {
		// The default year 2005 matches the two-row data set that the asserted values are built
		// on.
		return run(request, "2005");
	}

	static OnlineReport run(MockHttpServletRequest request, String year) throws Exception {
		createData();
		Report report = new Report();
		report.setReportID("sales");
		report.setEntry("engine-test");
		// The template is rewritten on every run, so no run depends on an earlier test's file.
		report.setReportPath(writeTemplate("engine.xls"));
		OnlineReport maker = new OnlineReport(report);
		// The calls go in the order init, initParameter, doWork, and the view is read only after
		// doWork returns.
		maker.init(request, new MockHttpServletResponse());
		HashMap params = new HashMap();
		params.put("year", year);
		maker.initParameter(params);
		maker.doWork();
		return maker;
	}

	@Test
	public void doWorkFillsTheTemplate() throws Exception {
		OnlineReport maker = run(new MockHttpServletRequest());
		ReportView view = maker.getReportView();
		assertEquals("销售报表2005", value(view, 0, 0));
		// @LastPeriod(200501) gives 200412, the month before, and @DaysOfMonth(2004-02) gives 29
		// because 2004 is a leap year.
		assertEquals("200412", value(view, 0, 1));
		assertEquals("29", value(view, 0, 2));
		// joined body: organisation, amount, visits of DS1 through the relation, MAX(amount,10)
		assertEquals("A 12 3 12.0", value(view, 2, 0) + " " + value(view, 2, 1) + " " + value(view, 2, 2) + " " + value(view, 2, 3));
		// a fetched text with a dash, such as "2005-01", is shown as it is, not worked out
		assertEquals("B 5 2005-01 10.0", value(view, 3, 0) + " " + value(view, 3, 1) + " " + value(view, 3, 2) + " " + value(view, 3, 3));
		// single body: the @SUM column holds the total on every row, so does the one over the rows of the year
		assertEquals("A 12 17 17", value(view, 5, 0) + " " + value(view, 5, 1) + " " + value(view, 5, 2) + " " + value(view, 5, 3));
		// The joined body fills rows 2 and 3, so everything below moves down one row: the second
		// header lands on row 4, and the single body's two rows land on 5 and 6.
		assertEquals("B 5 17 17", value(view, 6, 0) + " " + value(view, 6, 1) + " " + value(view, 6, 2) + " " + value(view, 6, 3));
		// Template row 5 ends up on row 7, where =MAX([B3],[B4]) evaluates to max(12, 5) and shows
		// as 12.0.
		assertEquals("12.0", value(view, 7, 1));

		assertEquals(2, view.getChartFormCount());
		// The bar chart's column keys are the ORG values in query order, A then B.
		assertEquals("A B", view.getChartForm(0).getColumnKeys()[0] + " " + view.getChartForm(0).getColumnKeys()[1]);
		assertEquals("机构 金额", view.getChartForm(0).getAxisXLabel() + " " + view.getChartForm(0).getAxisYLabel());
		// The pie chart's first data value is A's amount, 12.
		assertEquals(12d, view.getChartForm(1).getData()[0][0], 0d);
		String html = maker.getHTMLView();
		// Splitting on the chart image link gives one more part than there are links, so
		// subtracting 1 counts the charts, which should be 2.
		assertEquals(2, html.split("/servlet/DisplayChart\\?filename=").length - 1);
		assertTrue(html.indexOf("销售报表2005") > 0);
		assertTrue(view.getXMLView().indexOf("fontName=\"宋体\"") > 0);
	}

	@Test
	public void aQuoteInAParameterIsTakenAsData() throws Exception {
		// the year goes to the data sets as a value: "2005'" finds no rows instead of breaking the SQL
		ReportView view = run(new MockHttpServletRequest(), "2005'").getReportView();
		// The quote stays in the title as typed, and the run completes.
		assertEquals("销售报表2005'", value(view, 0, 0));
	}

	@Test
	public void exportServiceAnswersTheRunReportAsXls() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/report/ExportService");
		request.addParameter("entry", "engine-test");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExportService().doGet(request, response);
		// Before any report is in the session, the service answers with this text message instead
		// of a workbook.
		assertEquals("操作超时，请重新登陆！", response.getContentAsString());

		// ExportService looks for the running report in the session under "ReportMaker", so run's
		// OnlineReport is stored there, on the same request's session.
		request.getSession().setAttribute("ReportMaker", run(request));
		response = new MockHttpServletResponse();
		new ExportService().doGet(request, response);
		// The attachment name is the report ID, "sales", with .xls added.
		assertEquals("attachment; filename=sales.xls", response.getHeader("Content-Disposition"));
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("销售报表2005", text(sheet, 0, 0));
		assertEquals("A 12 3 12.0", text(sheet, 2, 0) + " " + text(sheet, 2, 1) + " " + text(sheet, 2, 2) + " " + text(sheet, 2, 3));
		// Row 6 is the single body's second row. Here "17" comes back without ".0", so that total
		// is written as text.
		assertEquals("B 5 17", text(sheet, 6, 0) + " " + text(sheet, 6, 1) + " " + text(sheet, 6, 2));
		assertEquals("12.0", text(sheet, 7, 1));
		// Exactly the two chart regions are merged in the exported sheet.
		assertEquals(2, sheet.getNumMergedRegions());
	}

	private static String text(HSSFSheet sheet, int row, int column) {
		HSSFCell cell = sheet.getRow(row).getCell((short) column);
		// Numeric cells come back through String.valueOf(double), so 12 reads "12.0" when stored
		// as a number and "12" when stored as text; the assertions depend on this difference.
		return cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? String.valueOf(cell.getNumericCellValue()) : cell.getRichStringCellValue().getString();
	}
}
