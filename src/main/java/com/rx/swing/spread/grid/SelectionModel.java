/*
 * Declares the contract for a rectangular grid selection. Anchor and lead cells set its corners,
 * and the first/last getters give its bounds. Listeners are registered for changes, and a
 * value-is-adjusting flag is carried while a change is in progress.
 */
package com.rx.swing.spread.grid;

/**
 * A rectangular cell selection with an anchor (where it started) and a lead (where it ends).
 */
public interface SelectionModel {
	public void addSelectionModelListener(SelectionModelListener l);

	public void removeSelectionModelListener(SelectionModelListener l);

	public boolean isSelected(int row, int column);

	public void setAnchor(int row, int column);

	public void setLead(int row, int column);

	public void clearSelection();

	public int getAnchorRow();

	public int getAnchorColumn();

	public int getLeadRow();

	public int getLeadColumn();

	public int getFirstSelectedRow();

	public int getFirstSelectedColumn();

	public int getLastSelectedRow();

	public int getLastSelectedColumn();

	public boolean getValueIsAdjusting();

	public void setValueIsAdjusting(boolean isAdjusting);

	public void setSelectionRange(int firstRow, int firstColumn, int lastRow, int lastColumn);
}
