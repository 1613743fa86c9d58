package com.rx.swing.spread.grid;

import java.awt.Component;

import javax.swing.CellEditor;

/**
 * grid单元格编辑内容
 * 
 */
public interface GridCellEditor extends CellEditor {
	/**
	 * Sets an initial value for the editor. This will cause the editor to stopEditing and lose any partially edited value if the editor is editing when this method is called.
	 * <p>
	 * Returns the component that should be added to the client's Component hierarchy. Once installed in the client's hierarchy this component will then be able to draw and receive user input.
	 * 
	 * @param row
	 * @param column
	 * @param value
	 * @param cellStyle
	 * @param isSelected
	 * @param grid
	 * @return Component
	 */
	public Component getEditorComponent(int row, int column, Object value, CellStyle cellStyle,boolean isSelected, JGrid grid);

}
