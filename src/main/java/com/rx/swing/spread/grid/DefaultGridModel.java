package com.rx.swing.spread.grid;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Grid values kept sparse: only non-empty cells are stored, keyed by Point(x = row, y = column).
 */
public class DefaultGridModel extends AbstractGridModel implements ResizableGrid {
	private Map values = new HashMap();
	private int rowCount;
	private int columnCount;

	public DefaultGridModel(int rows, int columns) {
		rowCount = rows;
		columnCount = columns;
	}

	public Object getValueAt(int row, int column) {
		// Point compares by value, so a fresh key finds the stored cell.
		return values.get(new Point(row, column));
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	/**
	 * null or "" empties the cell.
	 */
	public void setValueAt(Object value, int row, int column) {
		// GenericCellEditor commits its text, so clearing a cell's text removes the entry instead
		// of storing an empty string.
		if (value == null || "".equals(value))
			values.remove(new Point(row, column));
		else
			values.put(new Point(row, column), value);
		fireGridChanged(row, column, row, column);
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void insertRows(int row, int range) {
		// Every cell from row on moves, so the event covers from row to the last row at the new
		// count.
		values = shift(values, true, row, range);
		rowCount += range;
		fireGridChanged(row, 0, rowCount - 1, columnCount - 1);
	}

	public void removeRows(int row, int range) {
		values = shift(values, true, row, -range);
		rowCount -= range;
		// The event uses the reduced count; removing all rows leaves lastRow at -1.
		fireGridChanged(row, 0, rowCount - 1, columnCount - 1);
	}

	public void insertColumns(int column, int range) {
		values = shift(values, false, column, range);
		columnCount += range;
		fireGridChanged(0, column, rowCount - 1, columnCount - 1);
	}

	public void removeColumns(int column, int range) {
		values = shift(values, false, column, -range);
		columnCount -= range;
		fireGridChanged(0, column, rowCount - 1, columnCount - 1);
	}

	/**
	 * Returns a copy of a Point-keyed cell map with the rows (or columns) from index on moved by
	 * delta; a negative delta drops the -delta rows (columns) starting at index.
	 */
	static Map shift(Map cells, boolean rows, int index, int delta) {
		// Example with rows: index 2, delta -3 drops rows 2 to 4 and moves row 7 to row 4; index
		// 3, delta 2 moves row 3 to 5 and keeps row 1.
		Map moved = new HashMap();
		for (Iterator it = cells.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Point p = (Point) e.getKey();
			int i = rows ? p.x : p.y;
			if (i >= index) {
				// Only true for a negative delta: the rows index to index - delta - 1 are dropped.
				if (i < index - delta)
					continue;
				i += delta;
			}
			moved.put(rows ? new Point(i, p.y) : new Point(p.x, i), e.getValue());
		}
		return moved;
	}
}
