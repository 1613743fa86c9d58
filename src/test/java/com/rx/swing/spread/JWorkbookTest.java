/*
 * Checks that a workbook finds sheets by a normalised name, keeps its first sheet active, and
 * passes activity to the remaining sheet on removal.
 */
package com.rx.swing.spread;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class JWorkbookTest {

	@Test
	public void addsFindsByNormalisedNameAndRemovesSheets() {
		JWorkbook book = new JWorkbook();
		JSpreadSheet first = new JSpreadSheet(), second = new JSpreadSheet();
		book.addSheet("Sheet1", first);
		book.addSheet("My Data&Notes", second);
		assertEquals(2, book.getSheetCount());
		// Upper-casing and turning both the space and the "&" into "_" maps "My Data&Notes" to
		// this key.
		assertSame(second, book.getSheet("MY_DATA_NOTES"));
		assertSame(first, book.getActiveSheet());
		second.setValueAt("edit", 0, 0); // reaches the workbook's gridChanged

		book.removeSheet("Sheet1");
		assertEquals(1, book.getSheetCount());
		assertNull(book.getSheet("SHEET1"));
		// The listed name stays as it was given, not normalised.
		assertEquals(Arrays.asList(new String[] { "My Data&Notes" }), book.getSheetNames());
		assertSame(second, book.getActiveSheet());

		book.removeSheet("My Data&Notes");
		assertEquals(0, book.getSheetCount());
	}
}
