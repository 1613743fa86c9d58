/*
 * Paints the grid and turns mouse and key input into selection and editing calls on JGrid.
 * installUI adds a CellRendererPane, sets colours and registers one Handler for mouse, motion and
 * key events, and uninstallUI undoes this. paint walks the cells under the clip and draws each
 * span once from its first cell, then the selection frame. Every read goes through the grid's
 * models on each call, so all state lives in JGrid and its models.
 */
package com.rx.swing.spread.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.JTextComponent;

/**
 * Paints a JGrid (cells through their renderers, grid lines, cell borders, spans as one cell, the
 * selection frame) and handles mouse and keyboard selection and editing.
 */
public class BasicGridUI extends GridUI {
	/**
	 * Set by installUI and cleared by uninstallUI; every other method assumes it is non-null.
	 */
	protected JGrid grid;
	protected CellRendererPane rendererPane;
	private Handler handler;

	public static ComponentUI createUI(JComponent c) {
		return new BasicGridUI();
	}

	public void installUI(JComponent c) {
		grid = (JGrid) c;
		rendererPane = new CellRendererPane();
		grid.add(rendererPane);
		// Opaque so that ComponentUI.update fills the background first, covering the area beyond
		// the last row and column that paint leaves untouched.
		grid.setOpaque(true);
		installDefaults();
		installListeners();
	}

	protected void installDefaults() {
		LookAndFeel.installColorsAndFont(grid, "Table.background", "Table.foreground", "Table.font");
	}

	protected void installListeners() {
		handler = new Handler();
		grid.addMouseListener(handler);
		grid.addMouseMotionListener(handler);
		grid.addKeyListener(handler);
		grid.setFocusable(true);
	}

	public void uninstallUI(JComponent c) {
		if (handler != null) {
			grid.removeMouseListener(handler);
			grid.removeMouseMotionListener(handler);
			grid.removeKeyListener(handler);
		}
		grid.remove(rendererPane);
		grid = null;
	}

	public Dimension getPreferredSize(JComponent c) {
		JGrid g = (JGrid) c;
		return new Dimension(g.getColumnModel().getTotalSize(), g.getRowModel().getTotalSize());
	}

	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		RulerModel rows = grid.getRowModel(), columns = grid.getColumnModel();
		int r1 = rows.getIndex(clip.y), c1 = columns.getIndex(clip.x);
		if (r1 < 0 || c1 < 0)
			return;
		// A clip ending past the grid reads -1 here and is cut back to the last row or column.
		int r2 = rows.getIndex(clip.y + clip.height - 1), c2 = columns.getIndex(clip.x + clip.width - 1);
		if (r2 < 0)
			r2 = rows.getCount() - 1;
		if (c2 < 0)
			c2 = columns.getCount() - 1;
		// CellSpan does not override equals, so the set holds span objects by identity and add is
		// true only on the first visit; a span over rows 2-4 clipped from row 3 is drawn from (2,
		// first column) when row 3 is reached, and its other cells are skipped.
		HashSet painted = new HashSet();
		for (int row = r1; row <= r2; row++) {
			for (int column = c1; column <= c2; column++) {
				CellSpan span = grid.getSpanModel().getSpanOver(row, column);
				if (span == null)
					paintCell(g, row, column);
				else if (painted.add(span))
					paintCell(g, span.getFirstRow(), span.getFirstColumn());
			}
		}
		paintSelection(g);
		// paintComponent parks each renderer in the pane; emptying it here keeps them out of the
		// grid's component tree between paints.
		rendererPane.removeAll();
	}

	protected void paintCell(Graphics g, int row, int column) {
		Rectangle r = grid.getCellBounds(row, column);
		Object value = grid.getValueAt(row, column);
		CellStyle style = grid.getStyleModel().getCellStyle(row, column);
		SelectionModel sm = grid.getSelectionModel();
		boolean hasFocus = row == sm.getAnchorRow() && column == sm.getAnchorColumn();
		GridCellRenderer renderer = grid.getStyleModel().getRenderer(value == null ? Object.class : value.getClass(),
				row, column, grid);
		// the flags go as (isSelected, hasFocus), the order the renderers read them in
		Component comp = renderer.getRendererComponent(row, column, value, style, sm.isSelected(row, column), hasFocus,
				grid);
		// One pixel less in width and height leaves the right and bottom edge free for the grid
		// lines drawn next.
		rendererPane.paintComponent(g, comp, grid, r.x, r.y, r.width - 1, r.height - 1, true);
		g.setColor(grid.getGridColor());
		g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
		Border border = style.getBorder();
		if (border != null) {
			Insets in = border.getBorderInsets(grid);
			if (in.top + in.left + in.bottom + in.right > 0)
				border.paintBorder(grid, g, r.x, r.y, r.width, r.height);
		}
	}

	/** A two-pixel frame around the selected block. */
	protected void paintSelection(Graphics g) {
		SelectionModel sm = grid.getSelectionModel();
		if (sm.getFirstSelectedRow() < 0 || sm.getFirstSelectedColumn() < 0)
			return;
		Rectangle r = grid.getCellBounds(sm.getFirstSelectedRow(), sm.getFirstSelectedColumn()).union(
				grid.getCellBounds(sm.getLastSelectedRow(), sm.getLastSelectedColumn()));
		g.setColor(Color.black);
		// drawRect covers width + 1 pixels, so width - 1 keeps the outer line inside the block;
		// the second rectangle, one pixel in, makes the frame two pixels thick.
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
	}

	/** Row (column) under a position, kept inside the grid. */
	private static int indexAt(RulerModel ruler, int position) {
		// Clamping keeps a drag beyond the grid on the edge row or column: with a total size of
		// 500, a position of -30 reads as 0 and 800 as 499.
		return ruler.getIndex(Math.max(0, Math.min(position, ruler.getTotalSize() - 1)));
	}

	/**
	 * Press selects a cell (with Shift: up to it from the anchor), drag extends the block, a double
	 * click edits. Arrows and Enter move (Shift extends), F2 edits, Delete empties the block, a typed
	 * character starts editing with it.
	 */
	private class Handler extends MouseAdapter implements KeyListener {
		public void mousePressed(MouseEvent e) {
			// If the open editor refuses to stop, the press is ignored and editing goes on.
			if (!grid.isEnabled() || grid.isEditing() && !grid.getCellEditor().stopCellEditing())
				return;
			grid.requestFocusInWindow();
			int row = grid.rowAtPoint(e.getPoint()), column = grid.columnAtPoint(e.getPoint());
			if (row < 0 || column < 0)
				return;
			SelectionModel sm = grid.getSelectionModel();
			if (!SwingUtilities.isLeftMouseButton(e) && sm.isSelected(row, column))
				return;
			if (e.isShiftDown() && sm.getAnchorRow() >= 0)
				grid.changeSelection(sm.getAnchorRow(), sm.getAnchorColumn(), row, column);
			else
				grid.changeSelection(row, column, row, column);
			// The second click of a double click first selects the cell, as the first did, then
			// opens its editor.
			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
				grid.editCellAt(row, column);
		}

		public void mouseDragged(MouseEvent e) {
			SelectionModel sm = grid.getSelectionModel();
			if (!SwingUtilities.isLeftMouseButton(e) || grid.isEditing() || sm.getAnchorRow() < 0)
				return;
			Point p = e.getPoint();
			int row = indexAt(grid.getRowModel(), p.y), column = indexAt(grid.getColumnModel(), p.x);
			// changeSelection runs only when the pointer reaches a new cell, not on every pixel of
			// movement.
			if (row != sm.getLeadRow() || column != sm.getLeadColumn())
				grid.changeSelection(sm.getAnchorRow(), sm.getAnchorColumn(), row, column);
			grid.scrollRectToVisible(new Rectangle(p.x, p.y, 1, 1));
		}

		public void keyPressed(KeyEvent e) {
			SelectionModel sm = grid.getSelectionModel();
			switch (e.getKeyCode()) {
			case KeyEvent.VK_UP:
				move(-1, 0, e.isShiftDown());
				break;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_ENTER:
				move(1, 0, e.isShiftDown());
				break;
			case KeyEvent.VK_LEFT:
				move(0, -1, e.isShiftDown());
				break;
			case KeyEvent.VK_RIGHT:
				move(0, 1, e.isShiftDown());
				break;
			case KeyEvent.VK_F2:
				grid.editCellAt(sm.getAnchorRow(), sm.getAnchorColumn());
				break;
			case KeyEvent.VK_DELETE:
				// With no selection the first row is negative and the loop does not run; empty
				// cells are skipped, so only cells holding a value get a setValueAt.
				for (int row = sm.getFirstSelectedRow(); row >= 0 && row <= sm.getLastSelectedRow(); row++)
					for (int column = sm.getFirstSelectedColumn(); column <= sm.getLastSelectedColumn(); column++)
						if (grid.getValueAt(row, column) != null)
							grid.setValueAt(null, row, column);
				break;
			default:
				return;
			}
			e.consume();
		}

		public void keyTyped(KeyEvent e) {
			char ch = e.getKeyChar();
			SelectionModel sm = grid.getSelectionModel();
			// Control characters, Delete, Ctrl or Alt shortcuts and keys typed while an editor is
			// open start no edit.
			if (ch < ' ' || ch == KeyEvent.VK_DELETE || e.isControlDown() || e.isAltDown() || grid.isEditing())
				return;
			// The typed character replaces the editor's text, so typing over a cell overwrites it;
			// the event is consumed even when no editor opens.
			if (grid.editCellAt(sm.getAnchorRow(), sm.getAnchorColumn())
					&& grid.getEditorComponent() instanceof JTextComponent)
				((JTextComponent) grid.getEditorComponent()).setText(String.valueOf(ch));
			e.consume();
		}

		public void keyReleased(KeyEvent e) {
		}

		/** Moves the lead (with extend) or the whole selection by one cell, stepping over spans. */
		private void move(int dRow, int dColumn, boolean extend) {
			SelectionModel sm = grid.getSelectionModel();
			// Extending moves the lead and keeps the anchor; a plain move starts from the anchor
			// and collapses the block to one cell.
			int row = extend ? sm.getLeadRow() : sm.getAnchorRow();
			int column = extend ? sm.getLeadColumn() : sm.getAnchorColumn();
			CellSpan span = grid.getSpanModel().getSpanOver(row, column);
			// Going down or right from a span starts at its last row or column so the step leaves
			// it: from a span over rows 2-4, Down lands on row 5.
			if (span != null && dRow > 0)
				row = span.getLastRow();
			if (span != null && dColumn > 0)
				column = span.getLastColumn();
			row = Math.max(0, Math.min(row + dRow, grid.getRowModel().getCount() - 1));
			column = Math.max(0, Math.min(column + dColumn, grid.getColumnModel().getCount() - 1));
			if (extend && sm.getAnchorRow() >= 0)
				grid.changeSelection(sm.getAnchorRow(), sm.getAnchorColumn(), row, column);
			else
				grid.changeSelection(row, column, row, column);
			grid.scrollRectToVisible(grid.getCellBounds(row, column));
		}
	}
}
