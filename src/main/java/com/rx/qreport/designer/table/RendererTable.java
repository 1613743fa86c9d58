package com.rx.qreport.designer.table;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table whose cells may hold components: such cells are drawn and edited with the renderer and
 * editor registered for JComponent.class, the other cells as in JTable.
 */
public class RendererTable extends JTable
{
    public RendererTable(TableModel model)
    {
        super(model);
    }

    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // The renderer is chosen per cell by its value, not by column class, so one column can mix
        // components and plain values.
        if (getValueAt(row, column) instanceof JComponent)
            return getDefaultRenderer(JComponent.class);
        return super.getCellRenderer(row, column);
    }

    public TableCellEditor getCellEditor(int row, int column)
    {
        // Components are edited the same way. Without an editor registered for JComponent.class,
        // JTable falls back to the editor of a superclass.
        if (getValueAt(row, column) instanceof JComponent)
            return getDefaultEditor(JComponent.class);
        return super.getCellEditor(row, column);
    }
}
