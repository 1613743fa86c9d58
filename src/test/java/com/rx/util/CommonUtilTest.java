/*
 * Pins down CommonUtil's string replacement, delimiter extraction, number formatting and date
 * parsing, plus two Shell evaluations.
 */
package com.rx.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void replaceDoesNotRescanInsertedText() {
		// Inserted "&amp;" is not scanned again, so each "&" is replaced exactly once.
		assertEquals("a&amp;b&amp;", CommonUtil.replace("a&b&", "&", "&amp;"));
		// An empty pattern leaves the input unchanged.
		assertEquals("MAX(1,2)", CommonUtil.replace("MAX(1,2)", "", "x"));
		assertEquals("CommonUtil.Max(1,CommonUtil.Max(2,3))", CommonUtil.replace("MAX(1,MAX(2,3))", "MAX", "CommonUtil.Max"));
	}

	@Test
	public void getParamTakesTextBetweenFirstLeftAndNextRight() {
		assertEquals("id", CommonUtil.getParam("x<%Map(id)%>y<%Map(no)%>", "<%Map(", ")%>"));
		assertEquals("8", CommonUtil.getParam("Random(8)", "(", ")"));
		// A missing right delimiter, a missing left one, or null input all give "".
		assertEquals("", CommonUtil.getParam("Random(8", "(", ")"));
		assertEquals("", CommonUtil.getParam("GetDate", "(", ")"));
		assertEquals("", CommonUtil.getParam(null, "(", ")"));
	}

	@Test
	public void formatKeepsWhatItCannotFormat() {
		assertEquals("1,234.50", CommonUtil.format("1234.5", "#,##0.00"));
		// Input that cannot be parsed as a number, or an empty pattern, returns the input as it
		// was.
		assertEquals("abc", CommonUtil.format("abc", "#,##0.00"));
		assertEquals("12", CommonUtil.format("12", ""));
	}

	@Test
	public void getDateMatchesTheSeparator() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Single-digit month and day parse with either "-" or "/" as the separator.
		assertEquals("20050307", f.format(CommonUtil.getDate("2005-3-7")));
		assertEquals("20051231", f.format(CommonUtil.getDate("2005/12/31")));
	}

	@Test
	public void shellRewritesFunctionsToCommonUtil() throws Exception {
		Shell shell = new Shell();
		// Results come back as double text, so 5 reads "5.0".
		assertEquals("5.0", shell.eval("MAX(2,5)"));
		assertEquals("7.0", shell.eval("IIF(3>2,7,1)"));
	}
}
