/*
 * Keeps one rectangular cell selection plus separate anchor and lead cells, with -1 meaning none.
 * The rectangle is set only through setSelectionRange and tested by isSelected, while anchor and
 * lead move through setAnchor and setLead, the only methods here that notify listeners via
 * fireSelectionChanged. The rectangle is not derived from anchor and lead in this class.
 */
package com.rx.swing.spread.grid;

import java.io.Serializable;

/**
 * Represents a container where multiple cells can be selected.
 */
public class DefaultSelectionModel extends AbstractSelectionModel implements Serializable{

	// Various management variables.
	private int anchorRow;
	private int anchorColumn;
	private int leadRow;
	private int leadColumn;
	/**
	 * Inclusive bounds of the selected rectangle; isSelected expects first <= last on each axis.
	 */
	private int firstSelectedRow;
	private int firstSelectedColumn;
	private int lastSelectedRow;
	private int lastSelectedColumn;

	/**
	 * Constructor
	 */
	public DefaultSelectionModel() {
		// Starts with every position at -1, so no real cell is selected.
		clearSelection();
	}

	/* (non-Javadoc)
	 * @see com.rx.swing.spread.grid.AbstractSelectionModel#isSelected(int, int)
	 */
	public boolean isSelected(int row, int column) {
        // With bounds rows 2..4 and columns 1..1, cell (3,1) is inside and (3,2) is not; after
        // clearSelection all bounds are -1, so only (-1,-1) would match.
        if(row  >= firstSelectedRow && row <= lastSelectedRow && column >= firstSelectedColumn && column <= lastSelectedColumn)
		    return true;
        else
    	    return false;
	}

	public void setAnchor(int row, int column) {
		anchorRow = row;
		anchorColumn = column;
		fireSelectionChanged();
	}

	public void setLead(int row, int column) {
		leadRow = row;
		leadColumn = column;
		fireSelectionChanged();
	}

	/**
	 * Resets all positions without firing a change event.
	 */
	public void clearSelection() {
		anchorRow = -1;
		anchorColumn = -1;
		leadRow = -1;
		leadColumn = -1;
		lastSelectedRow = -1;
		firstSelectedRow = -1;
		lastSelectedColumn = -1;
		firstSelectedColumn = -1;
	}

	public int getAnchorRow() {
		return anchorRow;
	}

	public int getAnchorColumn() {
		return anchorColumn;
	}

	public int getLeadRow() {
		return leadRow;
	}

	public int getLeadColumn() {
		return leadColumn;
	}

	public int getFirstSelectedColumn() {
		return firstSelectedColumn;
	}

	public int getLastSelectedColumn() {
		return lastSelectedColumn;
	}

	public int getFirstSelectedRow() {
		return firstSelectedRow;
	}

	public int getLastSelectedRow() {
		return lastSelectedRow;
	}

	/**
	 * @param firstSelectedRow
	 * @param firstSelectedColumn
	 * @param lastSelectedRow
	 * @param lastSelectedColumn
	 */
	public void setSelectionRange(int firstSelectedRow, int firstSelectedColumn,int lastSelectedRow,int lastSelectedColumn) {
		// Stored as given, with no reordering and no change event.
		this.firstSelectedRow = firstSelectedRow;
		this.lastSelectedRow = lastSelectedRow;
		this.firstSelectedColumn = firstSelectedColumn;
		this.lastSelectedColumn = lastSelectedColumn;
	}


}
