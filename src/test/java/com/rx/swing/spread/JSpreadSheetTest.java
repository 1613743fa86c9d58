/*
 * Drives a JSpreadSheet through its public calls and checks what reads back. It covers per-cell
 * values, styles and merged spans, how inserting and removing rows and columns shifts them
 * together with sizes, block copy, cut and paste, the formula field, the last used row and column,
 * and mouse and key input. Each test builds its own sheet, so no state passes between tests.
 * CellSpan takes first row, first column, row count and column count.
 */
package com.rx.swing.spread;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.Test;

import com.rx.swing.spread.grid.CellSpan;
import com.rx.swing.spread.grid.CellStyle;
import com.rx.swing.spread.grid.DefaultCellStyle;
import com.rx.swing.spread.grid.JGrid;
import com.rx.swing.spread.grid.LinesBorder;

/**
 * The sheet is built and driven without showing a window, so these run headless.
 */
public class JSpreadSheetTest {

	/**
	 * Each call makes a new object, so the assertSame checks below prove the sheet returns the
	 * very instance it was given.
	 */
	private static CellStyle style(Color background) {
		CellStyle style = new DefaultCellStyle();
		style.setBackgroundColor(background);
		return style;
	}

	@Test
	public void valuesStylesAndSpansReadBack() {
		JSpreadSheet sheet = new JSpreadSheet();
		// A cell never written still has a style with a LinesBorder, here of thickness 0 on side
		// 1.
		assertEquals(0, ((LinesBorder) sheet.getStyleAt(5, 5).getBorder()).getThickness(1));
		assertNull(sheet.getValueAt(-1, -1));
		sheet.setValueAt("a", 1, 2);
		sheet.setValueAt("far", 150, 40);
		assertEquals("a", sheet.getValueAt(1, 2));
		assertEquals("far", sheet.getValueAt(150, 40));
		// Writing at row 150 grows the row model to 151 rows, one past the highest index used.
		assertEquals(151, sheet.getGrid().getRowModel().getCount());
		// An empty string clears the cell, so reading it gives null rather than "".
		sheet.setValueAt("", 1, 2);
		assertNull(sheet.getValueAt(1, 2));

		CellStyle red = style(Color.red);
		sheet.setStyleAt(red, 3, 3);
		assertSame(red, sheet.getStyleAt(3, 3));

		sheet.merge(new CellSpan(2, 2, 2, 2));
		sheet.merge(new CellSpan(3, 3, 1, 3)); // overlaps the first, which goes
		// The first span covers rows 2-3 and columns 2-3, and the second covers row 3 and columns
		// 3-5. They share (3,3), so only the second remains, with last column 3 + 3 - 1 = 5.
		assertNull(sheet.getSpanOver(2, 2));
		assertEquals(5, sheet.getSpanOver(3, 4).getLastColumn());
		assertTrue(sheet.isFirstSpanRow(3));
		assertFalse(sheet.isFirstSpanColumn(4));
	}

	@Test
	public void insertAndRemoveMoveValuesStylesSpansAndSizes() {
		JSpreadSheet sheet = new JSpreadSheet();
		sheet.setValueAt("v", 4, 4);
		CellStyle red = style(Color.red);
		sheet.setStyleAt(red, 4, 4);
		sheet.merge(new CellSpan(3, 3, 3, 3));
		sheet.setRowHeight(4, 33);
		sheet.setColumnWidth(4, 99);

		sheet.insertRows(4, 2); // inside the span: it grows
		sheet.insertColumns(0, 1);
		// Two rows inserted at 4 and one column at 0 move the cell from (4,4) to (6,5). Its style,
		// row height and column width move with it.
		assertEquals("v", sheet.getValueAt(6, 5));
		assertSame(red, sheet.getStyleAt(6, 5));
		assertEquals(33, sheet.getRowHeight(6));
		assertEquals(99, sheet.getColumnWidth(5));
		CellSpan span = sheet.getSpanOver(6, 5);
		assertEquals(3, span.getFirstRow());
		assertEquals(4, span.getFirstColumn());
		// The insertion fell inside the span's rows 3-5, so it now covers rows 3-7.
		assertEquals(5, span.getRowCount());
		assertEquals(102, sheet.getGrid().getRowModel().getCount());

		sheet.removeRows(2, 3); // takes the span's first two rows
		sheet.removeColumns(5, 1);
		assertNull(sheet.getValueAt(3, 5));
		assertNull(sheet.getValueAt(3, 4));
		assertEquals(20, sheet.getRowHeight(2));
		span = sheet.getSpanOver(2, 4);
		// The removal took span rows 3 and 4, and old rows 5-7 shift up to 2-4. Removing column 5
		// trims columns 4-6 to 4-5.
		assertEquals(2, span.getFirstRow());
		assertEquals(3, span.getRowCount());
		assertEquals(2, span.getColumnCount());
		assertEquals(26, sheet.getGrid().getColumnModel().getCount());

		// Rows 0-9 include the whole span, so the span is dropped rather than kept with zero rows.
		sheet.removeRows(0, 10);
		assertFalse(sheet.getGrid().getSpanModel().getSpanIterator().hasNext());
	}

	@Test
	public void copyPasteAndCutTheSelectedBlock() {
		JSpreadSheet sheet = new JSpreadSheet();
		CellStyle red = style(Color.red);
		sheet.setValueAt("a", 0, 0);
		sheet.setValueAt("b", 1, 1);
		sheet.setStyleAt(red, 1, 0);
		sheet.setSelection(0, 0, 1, 1);
		sheet.copy();
		sheet.setSelection(5, 5, 5, 5);
		// Paste keeps the block's offsets from the selection's top-left cell: (0,0) goes to (5,5),
		// (1,1) to (6,6), and the style at (1,0) to (6,5).
		sheet.paste();
		assertEquals("a", sheet.getValueAt(5, 5));
		assertEquals("b", sheet.getValueAt(6, 6));
		assertNull(sheet.getValueAt(5, 6));
		assertSame(red, sheet.getStyleAt(6, 5));

		sheet.setSelection(0, 0, 1, 1);
		sheet.cut();
		assertNull(sheet.getValueAt(0, 0));
		assertNull(sheet.getValueAt(1, 1));
		sheet.setSelection(10, 0, 10, 0);
		sheet.paste();
		assertEquals("b", sheet.getValueAt(11, 1));
	}

	@Test
	public void formulaBarShowsAndWritesTheAnchorCell() {
		JSpreadSheet sheet = new JSpreadSheet();
		sheet.setValueAt("old", 2, 1);
		sheet.setSelection(2, 1, 4, 3);
		assertEquals("old", sheet.jTextField1.getText());
		sheet.jTextField1.setText("=A1");
		// A null focus event is enough here. The field's text is stored as typed, only in the
		// anchor cell (2,1).
		sheet.jTextField1_focusLost(null);
		assertEquals("=A1", sheet.getValueAt(2, 1));
		assertNull(sheet.getValueAt(4, 3));
	}

	@Test
	public void lastRowAndColumnCountValuesStylesAndSpans() {
		JSpreadSheet sheet = new JSpreadSheet();
		assertEquals(-1, sheet.getLastRow());
		assertEquals(-1, sheet.getLastCol());
		sheet.setValueAt("x", 3, 1);
		sheet.setStyleAt(style(Color.gray), 1, 6);
		sheet.merge(new CellSpan(5, 0, 4, 2));
		// The span starting at row 5 with 4 rows ends at row 8. The style at column 6 exceeds the
		// span's last column 0 + 2 - 1 = 1, so values, styles and spans all count.
		assertEquals(8, sheet.getLastRow());
		assertEquals(6, sheet.getLastCol());

		JGrid old = sheet.getGrid();
		sheet.init();
		assertNotSame(old, sheet.getGrid());
		assertEquals(-1, sheet.getLastRow());
		assertEquals(0, sheet.getSelection().getAnchorRow());
		assertEquals(0, sheet.getSelStartCol());
	}

	@Test
	public void mouseSelectsAndWidensOverSpansAndTypingEditsTheAnchor() {
		JSpreadSheet sheet = new JSpreadSheet();
		sheet.merge(new CellSpan(3, 2, 3, 2)); // C4:D6
		JGrid grid = sheet.getGrid();
		// B2 (x 75..150, y 20..40) dragged to C4, which lies in the span
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 30, 1, false, MouseEvent.BUTTON1));
		// The press falls in column 1, row 1, and the drag point (160,70) falls in column 2, row
		// 3, which lies inside the span.
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 160, 70, 1, false, MouseEvent.BUTTON1));
		assertEquals(1, sheet.getSelStartRow());
		assertEquals(1, sheet.getSelStartCol());
		// The selection widens to the whole span it touches, while the anchor stays on the pressed
		// cell.
		assertEquals(5, sheet.getSelEndRow());
		assertEquals(3, sheet.getSelEndCol());
		assertEquals(1, sheet.getSelection().getAnchorColumn());

		// key events reach only a focused, showing grid: hand this one to the UI's listener
		grid.getKeyListeners()[0].keyTyped(new KeyEvent(grid, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'q'));
		assertTrue(grid.isEditing());
		((JTextField) grid.getEditorComponent()).postActionEvent(); // what Enter does in the field
		assertFalse(grid.isEditing());
		// The typed character became the editor's text, and committing it stores that text in the
		// anchor cell (1,1).
		assertEquals("q", sheet.getValueAt(1, 1));
	}
}
