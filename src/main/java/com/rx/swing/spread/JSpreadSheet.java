package com.rx.swing.spread;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.rx.swing.spread.grid.CellSpan;
import com.rx.swing.spread.grid.CellStyle;
import com.rx.swing.spread.grid.DefaultGridModel;
import com.rx.swing.spread.grid.DefaultRulerModel;
import com.rx.swing.spread.grid.DefaultSelectionModel;
import com.rx.swing.spread.grid.DefaultSpanModel;
import com.rx.swing.spread.grid.DefaultStyleModel;
import com.rx.swing.spread.grid.GridModelEvent;
import com.rx.swing.spread.grid.GridModelListener;
import com.rx.swing.spread.grid.JGrid;
import com.rx.swing.spread.grid.JGridColumnHeader;
import com.rx.swing.spread.grid.JGridRowHeader;
import com.rx.swing.spread.grid.ResizableGrid;
import com.rx.swing.spread.grid.SelectionModelEvent;
import com.rx.swing.spread.grid.SelectionModelListener;

/**
 * A spreadsheet: a formula bar over a grid with row and column headers. Values are Strings; the
 * sheet grows when a value, style or size is set past its edge.
 */
public class JSpreadSheet extends JPanel implements ResizableGrid {
	/**
	 * This is only the starting size; setting a value, style or size past the edge grows the
	 * sheet.
	 */
	private static final int ROWS = 100;
	private static final int COLUMNS = 26;

	JTextField jTextField1 = new JTextField();
	JScrollPane jScrollPane1 = new JScrollPane();

	private JGrid grid;
	private JGridRowHeader rowHeader;
	private JGridColumnHeader columnHeader;
	private DefaultGridModel gridModel;
	private DefaultStyleModel styleModel;
	private DefaultSpanModel spanModel;
	private DefaultRulerModel rowModel;
	private DefaultRulerModel columnModel;
	private DefaultSelectionModel selectionModel;

	/** cell whose value the formula bar shows */
	private int barRow = -1, barColumn = -1;
	/** values and styles of the last copied block, [row][column] */
	private Object[][] clipValues;
	/**
	 * A null entry stands for the default style.
	 */
	private CellStyle[][] clipStyles;

	public JSpreadSheet() {
		setLayout(new BorderLayout());
		add(jTextField1, BorderLayout.NORTH);
		add(jScrollPane1, BorderLayout.CENTER);
		// Leaving the bar writes its text into the cell it shows.
		jTextField1.addFocusListener(new JSpreadSheet_jTextField1_focusAdapter(this));
		jTextField1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter moves focus to the grid, and the focus loss then writes the text.
				grid.requestFocusInWindow();
			}
		});
		// init must run before any listener fires, since they use grid and the headers.
		init();
	}

	/**
	 * Starts an empty sheet of 100 x 26 cells with new models and a new grid, A1 selected.
	 */
	public void init() {
		// Every call replaces all models and the grid, so references kept from getGrid or
		// getSelection point to the discarded ones.
		gridModel = new DefaultGridModel(ROWS, COLUMNS);
		styleModel = new DefaultStyleModel();
		spanModel = new DefaultSpanModel();
		rowModel = new DefaultRulerModel(ROWS, 20, SwingConstants.VERTICAL);
		columnModel = new DefaultRulerModel(COLUMNS, 75, SwingConstants.HORIZONTAL);
		selectionModel = new DefaultSelectionModel();
		grid = new JGrid(gridModel, spanModel, styleModel, rowModel, columnModel, selectionModel);
		grid.setPreferredScrollableViewportSize(new Dimension(600, 400));
		rowHeader = new JGridRowHeader(grid);
		columnHeader = new JGridColumnHeader(grid);
		jScrollPane1.setViewportView(grid);
		jScrollPane1.setRowHeaderView(rowHeader);
		jScrollPane1.setColumnHeaderView(columnHeader);
		// The listeners are added before setSelection, so the bar and headers already show A1.
		BarUpdater updater = new BarUpdater();
		selectionModel.addSelectionModelListener(updater);
		gridModel.addGridModelListener(updater);
		// Without this reset, writeBar could put the old sheet's bar text into the new model.
		barRow = barColumn = -1;
		setSelection(0, 0, 0, 0);
		revalidate();
		repaint();
	}

	public JGrid getGrid() {
		return grid;
	}

	public DefaultSelectionModel getSelection() {
		return (DefaultSelectionModel) grid.getSelectionModel();
	}

	/**
	 * Selects the block from (row1, column1), the anchor, to (row2, column2).
	 */
	public void setSelection(int row1, int column1, int row2, int column2) {
		grid.changeSelection(row1, column1, row2, column2);
	}

	public int getSelStartRow() {
		return selectionModel.getFirstSelectedRow();
	}

	public int getSelEndRow() {
		return selectionModel.getLastSelectedRow();
	}

	public int getSelStartCol() {
		return selectionModel.getFirstSelectedColumn();
	}

	public int getSelEndCol() {
		return selectionModel.getLastSelectedColumn();
	}

	/** The cell's value, null when it is empty or outside the sheet. */
	public Object getValueAt(int row, int column) {
		return gridModel.getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		// The sheet grows first so the model holds the cell. For example, row 150 on a 100-row
		// sheet inserts 51 rows.
		ensureSize(row, column);
		gridModel.setValueAt(value, row, column);
	}

	public CellStyle getStyleAt(int row, int column) {
		return styleModel.getCellStyle(row, column);
	}

	public void setStyleAt(CellStyle style, int row, int column) {
		ensureSize(row, column);
		styleModel.setCellStyle(style, row, column);
	}

	public int getColumnWidth(int column) {
		return columnModel.getSize(column);
	}

	public void setColumnWidth(int column, int width) {
		// -1 leaves the rows alone; only the columns grow.
		ensureSize(-1, column);
		columnModel.setSize(column, width);
	}

	public int getRowHeight(int row) {
		return rowModel.getSize(row);
	}

	public void setRowHeight(int row, int height) {
		ensureSize(row, -1);
		rowModel.setSize(row, height);
	}

	public void showHeader() {
		rowHeader.setVisible(true);
		columnHeader.setVisible(true);
		rowHeader.revalidate();
		columnHeader.revalidate();
		jScrollPane1.revalidate();
		jScrollPane1.repaint();
	}

	/* merged cells */

	/** Merges the span's cells, first dropping the spans it overlaps. */
	public void merge(CellSpan span) {
		// Overlaps are collected first and removed after the loop, so the span model is not
		// changed while its iterator runs.
		ArrayList overlapping = new ArrayList();
		for (Iterator it = spanModel.getSpanIterator(); it.hasNext();) {
			CellSpan s = (CellSpan) it.next();
			// Blocks overlap when both their rows and their columns overlap, and one shared cell
			// is enough. For example, rows 2-4 and rows 4-6 share row 4.
			if (s.getFirstRow() <= span.getLastRow() && s.getLastRow() >= span.getFirstRow()
					&& s.getFirstColumn() <= span.getLastColumn() && s.getLastColumn() >= span.getFirstColumn())
				overlapping.add(s);
		}
		for (int i = 0; i < overlapping.size(); i++)
			spanModel.removeSpan((CellSpan) overlapping.get(i));
		// The sheet grows before the span is added, so the span lies inside the sheet.
		ensureSize(span.getLastRow(), span.getLastColumn());
		spanModel.addSpan(span);
	}

	public CellSpan getSpanOver(int row, int column) {
		return spanModel.getSpanOver(row, column);
	}

	/** True when a span starts at the row. */
	public boolean isFirstSpanRow(int row) {
		for (Iterator it = spanModel.getSpanIterator(); it.hasNext();)
			if (((CellSpan) it.next()).getFirstRow() == row)
				return true;
		return false;
	}

	/** True when a span starts at the column. */
	public boolean isFirstSpanColumn(int column) {
		for (Iterator it = spanModel.getSpanIterator(); it.hasNext();)
			if (((CellSpan) it.next()).getFirstColumn() == column)
				return true;
		return false;
	}

	/* used area */

	/** Last row holding a value, a style of its own or a span; -1 on an empty sheet. */
	public int getLastRow() {
		return getLast(true);
	}

	/** Last column holding a value, a style of its own or a span; -1 on an empty sheet. */
	public int getLastCol() {
		return getLast(false);
	}

	/**
	 * Scans every cell. A style counts when it is not the default instance itself, so an equal
	 * copy still counts. A span counts even if its cells are empty.
	 */
	private int getLast(boolean rows) {
		int last = -1;
		for (int r = 0; r < gridModel.getRowCount(); r++)
			for (int c = 0; c < gridModel.getColumnCount(); c++)
				if (gridModel.getValueAt(r, c) != null || styleModel.getCellStyle(r, c) != styleModel.getDefaultCellStyle())
					last = Math.max(last, rows ? r : c);
		for (Iterator it = spanModel.getSpanIterator(); it.hasNext();) {
			CellSpan s = (CellSpan) it.next();
			last = Math.max(last, rows ? s.getLastRow() : s.getLastColumn());
		}
		return last;
	}

	/* rows and columns: every model follows */

	public void insertRows(int row, int range) {
		resize(true, row, range);
	}

	public void removeRows(int row, int range) {
		// Clamped to the existing rows. For example, removing 10 rows from row 95 of 100 removes
		// 5.
		resize(true, row, -Math.min(range, gridModel.getRowCount() - row));
	}

	public void insertColumns(int column, int range) {
		resize(false, column, range);
	}

	public void removeColumns(int column, int range) {
		resize(false, column, -Math.min(range, gridModel.getColumnCount() - column));
	}

	private void resize(boolean rows, int index, int delta) {
		// A zero count or a negative index changes nothing.
		if (delta == 0 || index < 0)
			return;
		// A running edit is cancelled, not committed, because its cell may move.
		if (grid.isEditing())
			grid.getCellEditor().cancelCellEditing();
		// All four models get the same change so values, styles, spans and sizes stay aligned. A
		// row change leaves the column sizes alone.
		ResizableGrid[] models = { gridModel, styleModel, spanModel, rows ? rowModel : columnModel };
		for (int i = 0; i < models.length; i++) {
			if (rows && delta > 0)
				models[i].insertRows(index, delta);
			else if (rows)
				models[i].removeRows(index, -delta);
			else if (delta > 0)
				models[i].insertColumns(index, delta);
			else
				models[i].removeColumns(index, -delta);
		}
	}

	/** Grows the sheet to hold the cell. */
	private void ensureSize(int row, int column) {
		// For example, column 30 on a 26-column sheet inserts 5 columns at the end.
		if (row >= gridModel.getRowCount())
			insertRows(gridModel.getRowCount(), row + 1 - gridModel.getRowCount());
		if (column >= gridModel.getColumnCount())
			insertColumns(gridModel.getColumnCount(), column + 1 - gridModel.getColumnCount());
	}

	/* clipboard: values and styles of the selected block */

	public void copy() {
		int r1 = getSelStartRow(), c1 = getSelStartCol();
		// With nothing selected the start is -1, and the previous clipboard is kept.
		if (r1 < 0 || c1 < 0)
			return;
		// The bounds are inclusive, so rows 1 to 2 and columns 1 to 3 give a 2 x 3 block.
		int rows = getSelEndRow() - r1 + 1, columns = getSelEndCol() - c1 + 1;
		clipValues = new Object[rows][columns];
		clipStyles = new CellStyle[rows][columns];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				clipValues[i][j] = getValueAt(r1 + i, c1 + j);
				CellStyle style = getStyleAt(r1 + i, c1 + j);
				clipStyles[i][j] = style == styleModel.getDefaultCellStyle() ? null : style;
			}
		}
	}

	/**
	 * Only values are cleared; the cells keep their styles.
	 */
	public void cut() {
		copy();
		clear();
	}

	/** Writes the copied block at the first selected cell. */
	public void paste() {
		// The whole copied block is written from the first selected cell whatever the selection's
		// size, growing the sheet as needed.
		int r1 = getSelStartRow(), c1 = getSelStartCol();
		if (clipValues == null || r1 < 0 || c1 < 0)
			return;
		for (int i = 0; i < clipValues.length; i++) {
			for (int j = 0; j < clipValues[i].length; j++) {
				setValueAt(clipValues[i][j], r1 + i, c1 + j);
				setStyleAt(clipStyles[i][j], r1 + i, c1 + j);
			}
		}
	}

	/** Empties the values of the selected block. */
	public void clear() {
		// With no selection the start is -1, so r >= 0 ends the loop at once.
		for (int r = getSelStartRow(); r >= 0 && r <= getSelEndRow(); r++)
			for (int c = getSelStartCol(); c >= 0 && c <= getSelEndCol(); c++)
				if (getValueAt(r, c) != null)
					setValueAt(null, r, c);
	}

	/* formula bar */

	void jTextField1_focusLost(FocusEvent e) {
		writeBar();
	}

	/** Writes the bar's text into the cell it shows, if it was changed. */
	private void writeBar() {
		if (barRow < 0 || barColumn < 0)
			return;
		Object value = getValueAt(barRow, barColumn);
		// An empty bar over an empty cell writes nothing. Changed text is always stored as a
		// String.
		if (!jTextField1.getText().equals(value == null ? "" : value))
			setValueAt(jTextField1.getText(), barRow, barColumn);
	}

	private void showBar() {
		// The bar follows the anchor, which need not be the first selected cell.
		barRow = selectionModel.getAnchorRow();
		barColumn = selectionModel.getAnchorColumn();
		Object value = getValueAt(barRow, barColumn);
		jTextField1.setText(value == null ? "" : value.toString());
	}

	/**
	 * Keeps the formula bar on the anchor cell (text typed in the bar is written before the
	 * selection moves on) and marks the selected rows and columns in the headers.
	 */
	private class BarUpdater implements SelectionModelListener, GridModelListener {
		public void selectionChanged(SelectionModelEvent e) {
			// Text typed in the bar is written to the old cell before showBar moves the bar on.
			if (jTextField1.isFocusOwner())
				writeBar();
			showBar();
			// The row header keeps its selection in column 0, and the column header keeps it in
			// row 0.
			rowHeader.getSelectionModel().setSelectionRange(getSelStartRow(), 0, getSelEndRow(), 0);
			columnHeader.getSelectionModel().setSelectionRange(0, getSelStartCol(), 0, getSelEndCol());
			rowHeader.repaint();
			columnHeader.repaint();
		}

		public void gridChanged(GridModelEvent e) {
			// While the bar has focus, model changes do not overwrite the text being typed.
			if (!jTextField1.isFocusOwner())
				showBar();
		}
	}
}
