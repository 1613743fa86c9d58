/*
 * Holds an ordered list of Row objects; addRow appends to whichever list is current, including one
 * handed in through setRowList.
 */
package com.rx.measure.grid;

import java.util.ArrayList;
import java.util.List;

public class Grid {
    private List rowList=new ArrayList();

    public Grid() {
    }
    public void addRow(Row row){
        rowList.add(row);
    }
    public List getRowList() {
        return rowList;
    }
    public void setRowList(List rowList) {
        this.rowList = rowList;
    }

}
