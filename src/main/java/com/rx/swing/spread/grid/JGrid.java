/*
 * Holds the models, computes cell bounds from the rulers and spans, and owns the editing state.
 * changeSelection turns an anchor and lead into a block that never cuts a span, and editCellAt
 * opens an editor component over a cell, which reports back through editingStopped or
 * editingCanceled before removeEditor takes it away. A GridRepaintManager built in create repaints
 * on model events, while the installed UI paints and handles input by calling these methods.
 */
package com.rx.swing.spread.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A grid of cells drawn from six models: values (GridModel), merged blocks (SpanModel), styles with
 * renderers and editors (StyleModel), row heights and column widths (two RulerModels) and the
 * selection. Painting and input are left to its GridUI.
 */
public class JGrid extends JComponent implements Scrollable, CellEditorListener {
	private static final String uiClassID = "GridUI";

	protected GridModel gridModel;
	protected SpanModel spanModel;
	protected StyleModel styleModel;
	protected RulerModel rowModel;
	protected RulerModel columnModel;
	protected SelectionModel selectionModel;
	protected GridRepaintManager repaintMgr;

	/**
	 * Non-null exactly while an editor is open; isEditing reads this, and editingRow and
	 * editingColumn hold the edited cell or -1.
	 */
	protected transient GridCellEditor cellEditor;
	protected transient Component editorComp;
	protected int editingRow = -1;
	protected int editingColumn = -1;

	private Color selectionBackgroundColor = new Color(204, 221, 255);
	private Color gridColor = new Color(208, 215, 229);
	private Dimension preferredViewportSize;

	/**
	 * For subclasses, which set the models and call create themselves.
	 */
	public JGrid() {
	}

	public JGrid(GridModel gridModel, SpanModel spanModel, StyleModel styleModel, RulerModel rowModel,
			RulerModel columnModel, SelectionModel selectionModel) {
		// Models first, since updateUI calls into the style model and the repaint manager.
		create(gridModel, spanModel, styleModel, rowModel, columnModel, selectionModel);
		updateUI();
	}

	protected void create(GridModel gridModel, SpanModel spanModel, StyleModel styleModel, RulerModel rowModel,
			RulerModel columnModel, SelectionModel selectionModel) {
		this.gridModel = gridModel;
		this.spanModel = spanModel;
		this.styleModel = styleModel;
		this.rowModel = rowModel;
		this.columnModel = columnModel;
		this.selectionModel = selectionModel;
		// Built only after all six fields are set, as its constructor registers with each model.
		repaintMgr = new GridRepaintManager(this);
		// Autoscroll makes Swing send synthetic drag events while the mouse is held outside the
		// view, which the UI's drag handling turns into scrolling.
		setAutoscrolls(true);
	}

	public GridModel getGridModel() {
		return gridModel;
	}

	public SpanModel getSpanModel() {
		return spanModel;
	}

	public StyleModel getStyleModel() {
		return styleModel;
	}

	public RulerModel getRowModel() {
		return rowModel;
	}

	public RulerModel getColumnModel() {
		return columnModel;
	}

	public SelectionModel getSelectionModel() {
		return selectionModel;
	}

	public Object getValueAt(int row, int column) {
		return gridModel.getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		gridModel.setValueAt(value, row, column);
	}

	public int getRowPosition(int row) {
		return rowModel.getPosition(row);
	}

	public int getRowHeight(int row) {
		return rowModel.getSize(row);
	}

	public void setRowHeight(int row, int height) {
		rowModel.setSize(row, height);
	}

	public int getColumnPosition(int column) {
		return columnModel.getPosition(column);
	}

	public int getColumnWidth(int column) {
		return columnModel.getSize(column);
	}

	public void setColumnWidth(int column, int width) {
		columnModel.setSize(column, width);
	}

	/** Row under the point, -1 if none. */
	public int rowAtPoint(Point p) {
		return rowModel.getIndex(p.y);
	}

	/** Column under the point, -1 if none. */
	public int columnAtPoint(Point p) {
		return columnModel.getIndex(p.x);
	}

	/**
	 * Bounds of the cell, or of the whole span the cell belongs to.
	 */
	public Rectangle getCellBounds(int row, int column) {
		int lastRow = row, lastColumn = column;
		CellSpan span = spanModel.getSpanOver(row, column);
		if (span != null) {
			row = span.getFirstRow();
			column = span.getFirstColumn();
			lastRow = span.getLastRow();
			lastColumn = span.getLastColumn();
		}
		int x = getColumnPosition(column), y = getRowPosition(row);
		// Width runs from the span's first column to the start of the column after its last: with
		// 80-pixel columns, a span over columns 2-3 gives x 160 and width 320 - 160 = 160.
		return new Rectangle(x, y, getColumnPosition(lastColumn + 1) - x, getRowPosition(lastRow + 1) - y);
	}

	/**
	 * Selects the block between the anchor and the lead cells, widened until no span sticks out of
	 * it; an anchor inside a span moves to the span's first cell.
	 */
	public void changeSelection(int anchorRow, int anchorColumn, int leadRow, int leadColumn) {
		CellSpan span = spanModel.getSpanOver(anchorRow, anchorColumn);
		if (span != null) {
			anchorRow = span.getFirstRow();
			anchorColumn = span.getFirstColumn();
		}
		int r1 = Math.min(anchorRow, leadRow), r2 = Math.max(anchorRow, leadRow);
		int c1 = Math.min(anchorColumn, leadColumn), c2 = Math.max(anchorColumn, leadColumn);
		// Repeat until a full pass grows nothing, as growing for one span can make the block cut
		// another; a block rows 1-2, column 1 meeting a span rows 2-3, columns 0-1 becomes rows
		// 1-3, columns 0-1. The block only grows and the spans are finite, so the loop ends.
		for (boolean grown = true; grown;) {
			grown = false;
			for (Iterator it = spanModel.getSpanIterator(); it.hasNext();) {
				CellSpan s = (CellSpan) it.next();
				if (s.getFirstRow() <= r2 && s.getLastRow() >= r1 && s.getFirstColumn() <= c2 && s.getLastColumn() >= c1
						&& (s.getFirstRow() < r1 || s.getLastRow() > r2 || s.getFirstColumn() < c1 || s.getLastColumn() > c2)) {
					r1 = Math.min(r1, s.getFirstRow());
					r2 = Math.max(r2, s.getLastRow());
					c1 = Math.min(c1, s.getFirstColumn());
					c2 = Math.max(c2, s.getLastColumn());
					grown = true;
				}
			}
		}
		selectionModel.setSelectionRange(r1, c1, r2, c2);
		selectionModel.setAnchor(anchorRow, anchorColumn);
		// The lead is stored as given, not moved to a span corner, so the UI's drag and arrow
		// handling compare against the cell actually reached.
		selectionModel.setLead(leadRow, leadColumn);
	}

	public Color getSelectionBackgroundColor() {
		return selectionBackgroundColor;
	}

	public Color getGridColor() {
		return gridColor;
	}

	/* editing */

	/**
	 * Starts editing the cell (the first cell of its span) with the editor its style model gives.
	 */
	public boolean editCellAt(int row, int column) {
		// An open editor must give up its value first; if it refuses, nothing changes.
		if (isEditing() && !cellEditor.stopCellEditing())
			return false;
		CellSpan span = spanModel.getSpanOver(row, column);
		if (span != null) {
			row = span.getFirstRow();
			column = span.getFirstColumn();
		}
		// Checked after the span lookup, which also stops a -1 anchor, as F2 or typing passes when
		// nothing is selected.
		if (row < 0 || column < 0 || !gridModel.isCellEditable(row, column))
			return false;
		Object value = getValueAt(row, column);
		// The editor follows the class of the current value, Object for an empty cell, just as the
		// renderer does.
		GridCellEditor editor = styleModel.getEditor(value == null ? Object.class : value.getClass(), row, column, this);
		if (editor == null)
			return false;
		editorComp = editor.getEditorComponent(row, column, value, styleModel.getCellStyle(row, column), true, this);
		cellEditor = editor;
		editingRow = row;
		editingColumn = column;
		editor.addCellEditorListener(this);
		// The editor covers the whole span, since values of merged cells are read and written at
		// the first cell.
		editorComp.setBounds(getCellBounds(row, column));
		add(editorComp);
		editorComp.validate();
		editorComp.requestFocusInWindow();
		repaint();
		return true;
	}

	public boolean isEditing() {
		return cellEditor != null;
	}

	public GridCellEditor getCellEditor() {
		return cellEditor;
	}

	public Component getEditorComponent() {
		return editorComp;
	}

	public void removeEditor() {
		if (cellEditor == null)
			return;
		cellEditor.removeCellEditorListener(this);
		remove(editorComp);
		cellEditor = null;
		editorComp = null;
		editingRow = editingColumn = -1;
		requestFocusInWindow();
		repaint();
	}

	public void editingStopped(ChangeEvent e) {
		if (cellEditor == null)
			return;
		// Value and cell are read before removeEditor clears cellEditor and the editing indexes;
		// the value is written only after the editor is gone.
		Object value = cellEditor.getCellEditorValue();
		int row = editingRow, column = editingColumn;
		removeEditor();
		setValueAt(value, row, column);
	}

	public void editingCanceled(ChangeEvent e) {
		removeEditor();
	}

	/* UI */

	public GridUI getUI() {
		return (GridUI) ui;
	}

	public void setUI(GridUI gridUI) {
		super.setUI(gridUI);
	}

	public void updateUI() {
		if (styleModel != null)
			styleModel.updateUI();
		// Always installs a BasicGridUI directly rather than looking one up by getUIClassID.
		setUI(new BasicGridUI());
		if (repaintMgr != null)
			repaintMgr.resizeAndRepaint();
	}

	public String getUIClassID() {
		return uiClassID;
	}

	/* Scrollable */

	public void setPreferredScrollableViewportSize(Dimension size) {
		preferredViewportSize = size;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return preferredViewportSize != null ? preferredViewportSize : getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? 20 : 75;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		// false keeps the grid at its preferred size, so the scroll pane shows scroll bars instead
		// of stretching it.
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
