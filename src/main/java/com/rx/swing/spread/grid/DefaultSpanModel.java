package com.rx.swing.spread.grid;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Merged cell blocks, kept as a list of CellSpans.
 */
public class DefaultSpanModel extends AbstractSpanModel implements ResizableGrid {
	/**
	 * When spans overlap, getSpanOver returns the one added first.
	 */
	private ArrayList spans = new ArrayList();

	public void addSpan(CellSpan span) {
		spans.add(span);
		fireSpanChanged();
	}

	public void removeSpan(CellSpan span) {
		spans.remove(span);
		fireSpanChanged();
	}

	/**
	 * The span covering the cell, or null.
	 */
	public CellSpan getSpanOver(int row, int column) {
		// Linear scan over every span, made for each visible cell when painting.
		for (int i = 0; i < spans.size(); i++) {
			CellSpan span = (CellSpan) spans.get(i);
			if (span.containsCell(row, column))
				return span;
		}
		return null;
	}

	public boolean isCellSpan(int row, int column) {
		return getSpanOver(row, column) != null;
	}

	public Iterator getSpanIterator() {
		return spans.iterator();
	}

	public void insertRows(int row, int range) {
		move(true, row, range);
	}

	public void removeRows(int row, int range) {
		move(true, row, -range);
	}

	public void insertColumns(int column, int range) {
		move(false, column, range);
	}

	public void removeColumns(int column, int range) {
		move(false, column, -range);
	}

	/**
	 * Moves the spans for rows (columns) inserted (delta > 0) or removed (delta < 0) at index: a
	 * span grows when the insert falls inside it, shrinks by its removed part, and goes when all of
	 * it is removed.
	 */
	private void move(boolean rows, int index, int delta) {
		ArrayList moved = new ArrayList();
		for (int i = 0; i < spans.size(); i++) {
			CellSpan span = (CellSpan) spans.get(i);
			int first = rows ? span.getFirstRow() : span.getFirstColumn();
			int last = rows ? span.getLastRow() : span.getLastColumn();
			if (delta > 0) {
				// Inserting 2 rows at 3 turns rows 2 to 4 into 2 to 6 and moves rows 5 to 6 to 7
				// to 8; an insert at a span's first row moves the whole span.
				if (first >= index)
					first += delta;
				if (last >= index)
					last += delta;
			} else {
				int end = index - delta;
				// Removing rows 3 to 4 (index 3, delta -2): rows 2 to 6 become 2 to 4, rows 4 to 7
				// become 3 to 5, and rows 3 to 4 end with last below first and go.
				first = first >= end ? first + delta : Math.min(first, index);
				last = last >= end ? last + delta : Math.min(last, index - 1);
				if (last < first)
					continue;
			}
			// Every span is replaced by a new object, so a CellSpan held from before no longer
			// matches removeSpan.
			moved.add(rows ? new CellSpan(first, span.getColumn(), last - first + 1, span.getColumnCount())
					: new CellSpan(span.getRow(), first, span.getRowCount(), last - first + 1));
		}
		spans = moved;
		fireSpanChanged();
	}
}
