package com.rx.qreport.designer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell whose value is a component (check box, combo box, PropertyLabelText) by using that
 * component itself as the renderer.
 */
public class JComponentCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The value must be a JComponent; any other value throws ClassCastException. The cell's
        // own component is recolored and returned, so it keeps the colors of its last paint.
        JComponent component = (JComponent) value;
        if (isSelected)
        {
            component.setForeground(table.getSelectionForeground());
            component.setBackground(table.getSelectionBackground());
        }
        else
        {
            component.setForeground(table.getForeground());
            component.setBackground(table.getBackground());
        }
        return component;
    }
}
