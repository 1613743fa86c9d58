/*
 * Checks row-range paging against the shared test database. 25 rows, pg01 to pg25, are inserted
 * once. queryForList is then asked for 1-based inclusive ranges, and PageQuery is turned through
 * its pages with action strings.
 */
package com.rx.framework.jdbc;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.rx.TestEnv;

public class PagingTest {
	private static final String SQL = "select * from analysis_measure where measure_id like 'pg%' order by measure_id";

	@BeforeClass
	public static void rows() throws Exception {
		JdbcManager jdbc = TestEnv.jdbc();
		// Deleting first lets the class run again on the in-memory database, which stays open for
		// the whole run.
		jdbc.update("delete from analysis_measure where measure_id like 'pg%'");
		for (int i = 1; i <= 25; i++)
			jdbc.update("insert into analysis_measure (measure_id, measure_label) values (?, ?)",
					new Object[] { "pg" + (i < 10 ? "0" : "") + i, "m" + i });
	}

	@Test
	public void queryForListReturnsTheAskedRows() throws Exception {
		List rows = TestEnv.jdbc().queryForList(SQL, 11, 20);
		assertEquals(10, rows.size());
		assertEquals("pg11", ((Map) rows.get(0)).get("measure_id"));
		// The two lookups differ in key case, so the returned row maps must match keys regardless
		// of case.
		assertEquals("m20", ((Map) rows.get(9)).get("MEASURE_LABEL"));
		assertEquals(5, TestEnv.jdbc().queryForList(SQL, 21, 30).size());
		// A range whose start lies after its end gives no rows.
		assertEquals(0, TestEnv.jdbc().queryForList(SQL, 30, 21).size());
	}

	@Test
	public void pageQueryTurnsPages() throws Exception {
		PageQuery query = new PageQuery();
		query.setSQL(SQL);
		query.setPageRowsCount(10);
		List rows = query.run();
		assertEquals(25, query.getTotalRowCount());
		assertEquals("pg01", ((Map) rows.get(0)).get("measure_id"));

		query.setAction("GoToLast");
		rows = query.run();
		assertEquals(3, query.getCurrentPageNumber());
		assertEquals(5, rows.size());

		// 25 rows at 10 per page make 3 pages, the last holding 5, so turning forward from page 3
		// stays there.
		query.setAction("TurnForward");
		query.run();
		assertEquals(3, query.getCurrentPageNumber());

		query.setAction("TurnBack");
		rows = query.run();
		assertEquals(2, query.getCurrentPageNumber());
		assertEquals("pg11", ((Map) rows.get(0)).get("measure_id"));
	}
}
