/*
 * Supplies a component to paint one cell from its position, value, style, selection, focus and
 * owning grid.
 */
package com.rx.swing.spread.grid;

import java.awt.Component;

/**
 * 负责在默认情况下单元格显示出单元格表格
 * 
 */
public interface GridCellRenderer {

	public Component getRendererComponent(int row, int column, Object value,CellStyle style, boolean isSelected, boolean hasFocus, JGrid grid);

}
