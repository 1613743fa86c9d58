package com.rx.swing.spread.grid;

import java.util.EventObject;

/**
 * Tells that the values in a block of cells (or the grid's shape from a row or column on) changed.
 */
public class GridModelEvent extends EventObject {
	private int firstRow;
	private int firstColumn;
	private int lastRow;
	private int lastColumn;

	/**
	 * Bounds are inclusive; after a shape change they run from the changed row or column to the
	 * end, and lastRow can be -1 once all rows are gone.
	 */
	public GridModelEvent(GridModel source, int firstRow, int firstColumn, int lastRow, int lastColumn) {
		super(source);
		this.firstRow = firstRow;
		this.firstColumn = firstColumn;
		this.lastRow = lastRow;
		this.lastColumn = lastColumn;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getLastColumn() {
		return lastColumn;
	}
}
