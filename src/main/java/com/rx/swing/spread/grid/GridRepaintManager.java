/*
 * Registers itself with all six models of a grid and turns every change into a repaint of the
 * whole grid; ruler changes also revalidate, since the grid's preferred size comes from the ruler
 * totals.
 */
package com.rx.swing.spread.grid;

/**
 * Listens to every model of a grid and repaints it; ruler changes also resize it.
 */
public class GridRepaintManager implements GridModelListener, StyleModelListener, SpanModelListener,
		RulerModelListener, SelectionModelListener {
	private JGrid grid;

	/**
	 * Reads the models through the grid's getters, so it must be built after they are set, as
	 * JGrid.create does.
	 */
	public GridRepaintManager(JGrid grid) {
		this.grid = grid;
		grid.getGridModel().addGridModelListener(this);
		grid.getStyleModel().addStyleModelListener(this);
		grid.getSpanModel().addSpanModelListener(this);
		grid.getRowModel().addRulerModelListener(this);
		grid.getColumnModel().addRulerModelListener(this);
		grid.getSelectionModel().addSelectionModelListener(this);
	}

	public void gridChanged(GridModelEvent e) {
		grid.repaint();
	}

	public void styleChanged(StyleModelEvent e) {
		grid.repaint();
	}

	public void spanChanged(SpanModelEvent e) {
		grid.repaint();
	}

	public void selectionChanged(SelectionModelEvent e) {
		grid.repaint();
	}

	public void rulerChanged(RulerModelEvent e) {
		resizeAndRepaint();
	}

	public void resizeAndRepaint() {
		grid.revalidate();
		grid.repaint();
	}
}
