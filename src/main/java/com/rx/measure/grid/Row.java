/*
 * A row held as an ordered list of Cell objects, created empty or pre-filled with blank cells,
 * then read, replaced or extended by index.
 */
package com.rx.measure.grid;

import java.util.ArrayList;
import java.util.List;

public class Row {
    private List cells=new ArrayList();
    public Row() {
    }

    /**
     * 根据传入的值，生成相应的空Cell
     * @param colCount
     */
    public Row(int colCount){
        // For colCount 3 this adds three new blank Cells; zero or a negative count leaves the row
        // empty.
        for(int i=0;i<colCount;i++){
            Cell cell = new Cell();
            cells.add(cell);
        }
    }

    public void addCell(Cell cell){
        cells.add(cell);
    }
    /**
     * This uses List.set, so it replaces an existing cell and cannot grow the row; an index
     * outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void setCell(int i,Cell cell){
        cells.set(i, cell);
    }
    public Cell getCell(int i){
        return (Cell)cells.get(i);
    }
    public int getSize(){
        return cells.size();
    }
    /**
     * Appends the other row's cells after this row's own by reference, so both rows then hold the
     * same Cell objects.
     */
    public void merge(Row row){
        int rowSize=row.getSize();
        for(int i=0;i<rowSize;i++){
            this.addCell(row.getCell(i));
        }

    }

    public List getCells() {
        return cells;
    }
    public void setCells(List cells) {
        this.cells = cells;
    }
}
