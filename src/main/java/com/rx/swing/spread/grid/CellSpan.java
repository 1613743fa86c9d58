/*
 * Holds a merged block as its top-left cell plus row and column counts; the first and last getters
 * turn these into inclusive bounds used by span lookups, painting and selection.
 */
package com.rx.swing.spread.grid;

import java.io.Serializable;

/**
 * A block of cells merged into one, given by its anchor (top-left) cell and its size.
 */
public class CellSpan implements Serializable {
	private int row;
	private int column;
	private int rowCount;
	private int columnCount;

	public CellSpan(int anchorRow, int anchorColumn, int rowCount, int columnCount) {
		this.row = anchorRow;
		this.column = anchorColumn;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getFirstRow() {
		return row;
	}

	public int getFirstColumn() {
		return column;
	}

	/**
	 * Inclusive: row 2 with rowCount 3 ends at row 4; a count of 0 gives a last row before the
	 * first, so containsCell is false everywhere.
	 */
	public int getLastRow() {
		return row + rowCount - 1;
	}

	public int getLastColumn() {
		return column + columnCount - 1;
	}

	public boolean containsCell(int row, int column) {
		return row >= getFirstRow() && row <= getLastRow() && column >= getFirstColumn() && column <= getLastColumn();
	}
}
