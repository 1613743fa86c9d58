package com.rx.qreport.designer;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the row and column field tables in BodyAreaSet: the field name (column 0) is
 * read-only, the total and field-type components (columns 1 and 2) are editable.
 */
public class EditableTableModel extends DefaultTableModel
{
    public EditableTableModel(Object[] columnNames, int rows)
    {
        super(columnNames, rows);
    }

    public boolean isCellEditable(int row, int col)
    {
        // Column 0 stays read-only; every later column, not only 1 and 2, can be edited.
        return col > 0;
    }
}
