package com.rx.qreport.designer;

import javax.swing.table.DefaultTableModel;

/**
 * Category table of PublishReport: only the check box in column 0 can be edited, the category code
 * and name are read-only.
 */
public class PublishReportTableModel extends DefaultTableModel
{
    public PublishReportTableModel(Object[] columnNames, int rows)
    {
        super(columnNames, rows);
    }

    /**
     * Only column 0 is editable, in every row. Rows made by the constructor start with null cells.
     */
    public boolean isCellEditable(int row, int col)
    {
        return col == 0;
    }
}
