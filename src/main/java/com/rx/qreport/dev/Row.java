/*
 * Holds one report row as a list of Cell objects plus a row height that starts at 15. The
 * positional methods pad with blank Cell(false) entries up to the target index. After that,
 * addCell inserts the cell and shifts later cells right, while setCell replaces the cell in place.
 */
package com.rx.qreport.dev;

import java.io.Serializable;
import java.util.ArrayList;

public class Row extends ArrayList implements Serializable{
    private short rowHeight = 15;

    public Row() {

    }

    public void addCell(Cell cell) {
        this.add(cell);
    }

    public void addCell(Cell cell, int index) {
        // Padding example: with 2 cells, addCell(c, 4) adds blanks at 2 and 3 and puts c at 4;
        // with 4 cells it simply appends.
        if (this.size() < index + 1) {
            int blankCount = index - this.size();

            for (int i = 0; i < blankCount; i++) {
                super.add(new Cell(false));
            }

            super.add(cell);
        } else {
            super.add(index, cell);
        }
    }

    public Cell getCell(int index) {
        return (Cell) this.get(index);
    }

    public void setCell(Cell cell, int index) {
        if (this.size() < index + 1) {
            int blankCount = index - this.size();

            for (int i = 0; i < blankCount; i++) {
                super.add(new Cell(false));
            }

            super.add(cell);
        } else {
            super.set(index, cell);
        }
    }

    public int getCellCount() {
        return super.size();
    }

    public void setRowHeight(short rowHeight) {
        this.rowHeight = rowHeight;
    }

    public short getRowHeight() {
        return this.rowHeight;
    }
}
