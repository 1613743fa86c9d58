/*
 * A DefaultTableModel whose cells can never be edited, whichever constructor is used.
 */
package com.rx.qreport.designer.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class CustomTableModel extends DefaultTableModel {
    public CustomTableModel(Vector data, Vector columnData) {
        super(data, columnData);
    }
    public CustomTableModel(Object[] columnName, int n) {
       super(columnName,n);
    }
    public boolean isCellEditable(int row, int col)
    {
        return  false;
    }
}
