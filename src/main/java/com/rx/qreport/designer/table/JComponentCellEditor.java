package com.rx.qreport.designer.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell whose value is a component by handing out the component itself; the edited value
 * is that same component, so the table model keeps the object and its state.
 */
public class JComponentCellEditor extends AbstractCellEditor implements TableCellEditor
{
    protected JComponent editorComponent;

    public JComponentCellEditor()
    {
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        // Keeps the cell's own component, so getCellEditorValue returns that same object and the
        // model stores it again. A value that is not a JComponent throws ClassCastException.
        editorComponent = (JComponent) value;
        return editorComponent;
    }

    public Object getCellEditorValue()
    {
        // Null until the first edit starts, then the component of the last edited cell.
        return editorComponent;
    }
}
