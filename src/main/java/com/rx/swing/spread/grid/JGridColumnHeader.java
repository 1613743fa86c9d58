/*
 * Builds a one-row, read-only grid whose cells show spreadsheet column names. It is handed the
 * viewed grid's own RulerModel object as its column ruler, so its column count follows that grid.
 * A mouse adapter works out on each move which column's right edge is within a few pixels of the
 * pointer. Dragging then sets that column's width from its left position out to the pointer. The
 * constructor calls updateUI only after create has installed the models.
 */
package com.rx.swing.spread.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * Column header of a grid: one row of column letters (A, B, ..., Z, AA, ...) sharing the grid's
 * column ruler; dragging the right edge of a header cell resizes its column.
 */
public class JGridColumnHeader extends JGrid {
	/**
	 * Static, so one cursor object serves every header.
	 */
	private static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	/** column whose right edge is under the mouse, -1 if none. */
	private int resizingColumn = -1;

	public JGridColumnHeader(JGrid viewport) {
		DefaultStyleModel styles = new DefaultStyleModel();
		styles.setRenderer(Object.class, new HeaderRenderer());
		final RulerModel columns = viewport.getColumnModel();
		create(new AbstractGridModel() {
			public Object getValueAt(int row, int column) {
				return columnName(column);
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public void setValueAt(Object value, int row, int column) {
			}

			public int getRowCount() {
				return 1;
			}

			public int getColumnCount() {
				// The count is read from the shared ruler on every call, so columns added to the
				// viewed grid appear here without copying.
				return columns.getCount();
			}
		}, new DefaultSpanModel(), styles, new DefaultRulerModel(1, 20, SwingConstants.VERTICAL), columns,
				new DefaultSelectionModel());
		MouseAdapter resizer = new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				int x = e.getX(), column = columnAtPoint(e.getPoint());
				// Within 4 pixels left of the next column's start picks this column, and within 3
				// pixels right of this column's start picks the previous one, so both sides of a
				// boundary resize the column to its left. Example: column 2 spanning x 100..150,
				// x=148 picks 2 and x=101 picks 1. Column 0 has no left neighbour, hence column >
				// 0.
				if (column >= 0 && x > getColumnPosition(column + 1) - 4)
					resizingColumn = column;
				else if (column > 0 && x < getColumnPosition(column) + 3)
					resizingColumn = column - 1;
				else
					resizingColumn = -1;
				// A null cursor falls back to the cursor inherited from the parent.
				setCursor(resizingColumn >= 0 ? resizeCursor : null);
			}

			public void mouseDragged(MouseEvent e) {
				// The new width is the pointer's distance from the column's left edge. Widths of 1
				// pixel or less are ignored, so dragging past the left edge cannot shrink the
				// column to zero or below.
				if (resizingColumn >= 0 && e.getX() - getColumnPosition(resizingColumn) > 1)
					setColumnWidth(resizingColumn, e.getX() - getColumnPosition(resizingColumn));
			}
		};
		addMouseListener(resizer);
		addMouseMotionListener(resizer);
		updateUI();
	}

	public void updateUI() {
		// The null checks let this run before create has set the models.
		if (styleModel != null)
			styleModel.updateUI();
		setUI(new BasicGridHeaderUI());
		if (repaintMgr != null)
			repaintMgr.resizeAndRepaint();
	}

	/** 0 -> "A", 25 -> "Z", 26 -> "AA". */
	public static String columnName(int column) {
		StringBuffer name = new StringBuffer();
		// Bijective base 26: n is the 1-based column number, each step takes (n-1)%26 as the next
		// letter leftward and continues with (n-1)/26. Example: column 26 gives n=27, letter 'A',
		// then n=1, letter 'A', so "AA". A negative column gives "".
		for (int n = column + 1; n > 0; n = (n - 1) / 26)
			name.insert(0, (char) ('A' + (n - 1) % 26));
		return name.toString();
	}

	private static class HeaderRenderer extends StampLabel implements GridCellRenderer {
		public Component getRendererComponent(int row, int column, Object value, CellStyle style, boolean isSelected,
				boolean hasFocus, JGrid grid) {
			setForeground(grid.getForeground());
			setBackground(isSelected ? grid.getSelectionBackgroundColor() : grid.getBackground());
			setFont(grid.getFont());
			setHorizontalAlignment(SwingConstants.CENTER);
			setText(value == null ? "" : value.toString());
			return this;
		}
	}
}
