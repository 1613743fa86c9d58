/*
 * Runs the measure analysis actions, the pivot engine and the critical-point monitor against a
 * database loaded with a small data set. insertRows clears analysis_measure and loads two branches
 * under 0001, two products, the time_bal measure, the FACTS rows and three P1 critical points.
 * deleteRows removes them afterwards but keeps org 0001. Each action goes through run, which fills
 * the request parameters and requires a forward to the page path; the tests then read the
 * attributes the action left on the request. Checked values are sums over FACTS, e.g. 315 = 140 +
 * 175 for P1 at 0001.
 */
package com.rx.measure;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.plot.MeterPlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.rx.TestEnv;
import com.rx.component.chart.BarChart;
import com.rx.component.chart.MeterChart;
import com.rx.framework.action.BaseAction;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.measure.core.CriticalMonitor;
import com.rx.measure.core.Engine;
import com.rx.measure.core.MeasureChartService;
import com.rx.measure.core.MeasureDetailService;
import com.rx.measure.core.MeasureExtractor;
import com.rx.measure.core.MeasureTreeService;
import com.rx.measure.critical.CriticalObject;
import com.rx.measure.critical.CriticalPoint;
import com.rx.measure.grid.Cell;
import com.rx.measure.grid.Grid;
import com.rx.measure.grid.Row;

/**
 * Two organizations under 0001, two products under 0000, the measure time_bal, months 200701 and 200702.
 */
public class MeasureTest {

	/**
	 * Set once in insertRows and reused by deleteRows.
	 */
	static JdbcManager jdbc;

	/** time_bal of org 0101/0102 for P1 and P2 in 200701 and 200702; 0001 holds the sums. */
	static final Object[][] FACTS = {
			{ "P1", "200701", "0101", 100 }, { "P1", "200702", "0101", 130 },
			{ "P1", "200701", "0102", 40 }, { "P1", "200702", "0102", 45 },
			{ "P2", "200701", "0101", 7 }, { "P2", "200702", "0101", 8 },
			{ "P2", "200701", "0102", 9 }, { "P2", "200702", "0102", 10 },
			{ "P1", "200701", "0001", 140 }, { "P1", "200702", "0001", 175 } };

	@BeforeClass
	public static void insertRows() throws Exception {
		jdbc = TestEnv.jdbc();
		// every analysis_measure row is a column of adv_measure_fact to the actions: drop other tests' rows
		jdbc.update("delete from analysis_measure");
		// Both branches name 0001 as parent; 0001 is not inserted here, and deleteRows keeps it.
		jdbc.update("insert into bank_organization values (?,?,?)", new Object[] { "0101", "东城支行", "0001" });
		jdbc.update("insert into bank_organization values (?,?,?)", new Object[] { "0102", "西城支行", "0001" });
		jdbc.update("insert into analysis_product values (?,?,?,?,?)", new Object[] { "P1", "存款", "0000", "", "+" });
		jdbc.update("insert into analysis_product values (?,?,?,?,?)", new Object[] { "P2", "贷款", "0000", "", "+" });
		jdbc.update("insert into analysis_measure values (?,?,?)", new Object[] { "time_bal", "余额", "0.00" });
		// Each FACTS row fills product_id, date_id, bank_org_id and time_bal in that order. P2 has
		// no 0001 rows, which is why P2's total reads 0.00 later.
		for (int i = 0; i < FACTS.length; i++)
			jdbc.update("insert into adv_measure_fact (product_id,date_id,bank_org_id,time_bal) values (?,?,?,?)", FACTS[i]);
		// warning at 50 and critical at 80 for P1, all organizations; P1 rising by 20 or more a month
		jdbc.update("insert into critical_point values ('P1','time_bal','',0,0,50,0,1)");
		jdbc.update("insert into critical_point values ('P1','time_bal','',1,0,80,0,1)");
		jdbc.update("insert into critical_point values ('P1','time_bal','',2,0,20,0,2)");
	}

	@AfterClass
	public static void deleteRows() throws Exception {
		// Keeps 0001, which insertRows did not add.
		jdbc.update("delete from bank_organization where bank_org_id<>'0001'");
		jdbc.update("delete from analysis_product");
		jdbc.update("delete from analysis_measure");
		jdbc.update("delete from adv_measure_fact");
		jdbc.update("delete from critical_point");
		// Also clears critical_point_fact, which no statement here fills directly.
		jdbc.update("delete from critical_point_fact");
	}

	/**
	 * params alternates names and values, so its length must be even or the loop reads past the
	 * end. The mapping offers only "Success", so the path check fails unless the action returned
	 * that forward.
	 */
	private static MockHttpServletRequest run(BaseAction action, String[] params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("Success", "/page.jsp", false));
		ActionForward forward = action.execute(mapping, (ActionForm) null, request, new MockHttpServletResponse());
		assertEquals("/page.jsp", forward.getPath());
		return request;
	}

	@Test
	public void treePage() throws Exception {
		// With no parameters the tree shows only the top organization, 0001.
		MockHttpServletRequest request = run(new MeasureTreeService(), new String[] {});
		String data = (String) request.getAttribute("QueryData");
		// one organization column (0001): the sums of both months
		assertTrue(data, data.indexOf("<node p0=\"P1\" p1=\"存款\" p2=\"315.00\"/>") > -1);
		// P2 reads 0.00 because FACTS holds no 0001 rows for P2.
		assertTrue(data, data.indexOf("<node p0=\"P2\" p1=\"贷款\" p2=\"0.00\"/>") > -1);
		assertTrue(((String) request.getAttribute("Title")).indexOf("doDrill('0001','down')") > -1);
		assertEquals("[\"left\",\"right\"]", request.getAttribute("Align"));

		// Drilling down adds one column per branch: P1 gives 230 = 100 + 130 and 85 = 40 + 45; P2
		// gives 15 = 7 + 8 and 19 = 9 + 10. P2's total stays 0.00, so the total column is read
		// from the 0001 rows rather than summed from the branches.
		request = run(new MeasureTreeService(), new String[] { "orgID", "0001", "drill", "down" });
		data = (String) request.getAttribute("QueryData");
		assertTrue(data, data.indexOf("p0=\"P1\" p1=\"存款\" p2=\"315.00\" p3=\"230.00\" p4=\"85.00\"") > -1);
		assertTrue(data, data.indexOf("p0=\"P2\" p1=\"贷款\" p2=\"0.00\" p3=\"15.00\" p4=\"19.00\"") > -1);
		String title = (String) request.getAttribute("Title");
		assertTrue(title, title.indexOf("doDrill('0001','up')") > -1 && title.indexOf("东城支行") > -1);

		// drilling up from a branch shows it and its sibling under their parent's total
		request = run(new MeasureTreeService(), new String[] { "orgID", "0101", "drill", "up" });
		assertTrue(((String) request.getAttribute("QueryData")).indexOf("p2=\"315.00\" p3=\"230.00\" p4=\"85.00\"") > -1);
	}

	@Test
	public void detailPage() throws Exception {
		MockHttpServletRequest request = run(new MeasureDetailService(),
				new String[] { "productID", "P1", "orgID", "0001", "drill", "down", "chart", "bar" });
		BarChart bar = (BarChart) request.getAttribute("Chart");
		// Three entries, matching 0001 and its two branches.
		assertEquals(3, ((List) request.getAttribute("OrgList")).size());
		assertNotNull(bar);

		request = run(new MeasureDetailService(), new String[] { "productID", "P1", "selectedOrgID", "0102" });
		assertTrue(request.getAttribute("Chart") instanceof MeterChart);
		// 85.0 is 0102's P1 total, 40 + 45.
		assertEquals("85.0", request.getAttribute("Value"));
		// The warning and critical points, 50 and 80, come from the P1 rows whose organization
		// column is empty.
		assertEquals(50, ((CriticalPoint) request.getAttribute("WPoint")).getValue(), 0);
		assertEquals(80, ((CriticalPoint) request.getAttribute("CPoint")).getValue(), 0);
		// a product with no warning or critical point still gets its meter
		request = run(new MeasureDetailService(), new String[] { "productID", "P2", "selectedOrgID", "0102" });
		assertTrue(request.getAttribute("Chart") instanceof MeterChart);
		assertNull(request.getAttribute("WPoint"));
	}

	@Test
	public void chartPage() throws Exception {
		MockHttpServletRequest request = run(new MeasureChartService(), new String[] { "productID", "P1" });
		assertTrue(request.getAttribute("OrgChart") instanceof BarChart);
		assertTrue(request.getAttribute("MeterChart") instanceof MeterChart);
		assertTrue(request.getAttribute("MonthChart") instanceof BarChart);
		// 315.0 is P1 at 0001 over both months, 140 + 175.
		assertEquals("315.0", request.getAttribute("Value"));
	}

	@Test
	public void pivotWithTwoFieldsOnAnAxis() throws Exception {
		Query query = new Query();
		// Organization (drilled) and month both sit on the row axis, so each organization row
		// splits into one row per month.
		query.setLeftFields(new Field[] { new Field(Field.Organization_Field, Field.Drill_State),
				new Field(Field.Date_Field, Field.Normal_State) });
		query.setTopFields(new Field[0]);
		Measure measure = new Measure();
		measure.setName("time_bal");
		measure.setLabel("余额");
		query.setMainFields(new Measure[] { measure });
		query.setProductID("P1");
		query.setOrgID("0001");
		query.setStartDate("200701");
		query.setEndDate("200702");
		query.setChartType("bar");
		Grid grid = (Grid) new Engine().getResult(query).getGridList().get(0);
		List rows = grid.getRowList();
		// one header row, then 3 organizations (0101, 0102, total 0001) x 2 months
		assertEquals(7, rows.size());
		List seen = new ArrayList();
		String org = null;
		// Starts at 1 to skip the header row.
		for (int i = 1; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			int c = 0;
			// A three-cell row opens a new organization whose first cell spans both month rows; a
			// two-cell row carries only month and value, so org keeps the previous row's name.
			if (row.getSize() == 3) {
				org = row.getCell(c++).getValue();
				assertEquals(2, row.getCell(0).getRowSpan());
			}
			String date = row.getCell(c++).getValue();
			double value = Double.parseDouble(row.getCell(c).getValue());
			seen.add(org + " " + date);
			if (org.equals("东城支行"))
				assertEquals(date.equals("200701") ? 100 : 130, value, 0);
			else if (org.equals("西城支行"))
				assertEquals(date.equals("200701") ? 40 : 45, value, 0);
			else
				assertEquals(0, value, 0); // the drilled query keeps the children only
			// With the critical point at 80, the values 100 and 130 (0101) must be marked as
			// critical.
			if (value >= 80)
				assertEquals(Cell.Critical_Range, row.getCell(c).getRange());
		}
		// Six distinct organization/month pairs show that no pair is repeated or missing.
		assertEquals(6, new java.util.HashSet(seen).size());

		// the same two fields on top: a value column pairs the organization and month headers above it
		query.setTopFields(query.getLeftFields());
		query.setLeftFields(new Field[] { new Field(Field.Product_Field, Field.Normal_State) });
		rows = ((Grid) new Engine().getResult(query).getGridList().get(0)).getRowList();
		// Row 0 holds the organization headers, row 1 the months and row 3 the values; row 2 is
		// not checked.
		Row orgs = (Row) rows.get(0), dates = (Row) rows.get(1), values = (Row) rows.get(3);
		for (int j = 0; j < 6; j++) {
			// Each organization header spans two month columns after the product column: for j = 3
			// the organization is cell 2, the month is cell 3 and the value is cell 4.
			String o = orgs.getCell(1 + j / 2).getValue();
			double value = Double.parseDouble(values.getCell(1 + j).getValue());
			boolean first = dates.getCell(j).getValue().equals("200701");
			if (o.equals("东城支行"))
				assertEquals(first ? 100 : 130, value, 0);
			else if (o.equals("西城支行"))
				assertEquals(first ? 40 : 45, value, 0);
		}
	}

	@Test
	public void seriesCriticalPoint() throws Exception {
		// The first series critical point, i.e. the P1 rise of 20 or more per month.
		CriticalPoint point = (CriticalPoint) new MeasureExtractor().getSeriesCriticalList().get(0);
		CriticalMonitor monitor = new CriticalMonitor("200702");
		// Clearing first keeps objects from earlier runs out of the list read below.
		monitor.clearCriticalPoint();
		monitor.doSeriesCriticalPoint(point);
		List list = monitor.queryCriticalObjectList(point);
		// P1 rose by 30 in 0101 and by 35 in 0001; 0102 rose by 5 only
		List orgs = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			CriticalObject o = (CriticalObject) list.get(i);
			orgs.add(o.getOrgID() + ":" + o.getCriticalValue());
		}
		// Sorted because the order of the returned objects is not fixed.
		java.util.Collections.sort(orgs);
		assertEquals("[0001:35.0, 0101:30.0]", orgs.toString());
	}
}
