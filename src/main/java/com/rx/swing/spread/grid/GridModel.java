/*
 * Exposes a grid's cell values by row and column, with size, editability, value updates and
 * listener registration for change events.
 */
package com.rx.swing.spread.grid;

public interface GridModel {

	public void addGridModelListener(GridModelListener l);
    
	public void removeGridModelListener(GridModelListener l);
    
	public Object getValueAt(int row, int column);

	public boolean isCellEditable(int row, int column);
    
	public void setValueAt(Object value, int row, int column);
    
	public int getRowCount();
    
	public int getColumnCount();
	
}
