package com.rx.swing.spread.grid;

/**
 * Supplies editors, renderers and CellStyle per cell, chosen by value class and position.
 * JGridRowHeader registers one renderer for Object.class to draw every header cell. It calls
 * updateUI here before installing its own UI, so look-and-feel changes reach the renderers.
 */
public interface StyleModel {
    /**
     * Adds <code>listener</code> as the listener to changes in the rendererModel.
     * @param listener <code>StyleModelListener</code> to add.
     */
    public void addStyleModelListener(StyleModelListener listener);

    /**
     * Removes <code>listener</code> as the listener to changes in the rendererModel.
     * @param listener <code>StyleModelListener</code> to remove.
     */
    public void removeStyleModelListener(StyleModelListener listener);

    /**
     * Returns <code>GridCellEditor</code> of <code>clazz</code> on
     * <code>row</code> and <code>column</code>.
     * @param clazz <code>clazz</code>.
     * @param row row of the cell.
     * @param column column of the cell.
     * @param grid the grid.
     * @return <code>GridCellEditor</code> of <code>clazz</code> on
     * <code>row</code> and <code>column</code>.
     */
    public GridCellEditor getEditor(Class clazz, int row, int column, JGrid grid);

    /**
     * Returns <code>GridCellRenderer</code> of <code>clazz</code> on
     * <code>row</code> and <code>column</code>.
     * @param clazz <code>clazz</code>.
     * @param row row of the cell.
     * @param column column of the cell.
     * @param grid the grid.
     * @return <code>GridCellRenderer</code> of <code>clazz</code> on <code>row</code> and <code>column</code>.
     */
    public GridCellRenderer getRenderer(Class clazz, int row, int column, JGrid grid);

    /**
     * Returns <code>CellStyle</code> of <code>row</code> and <code>column</code>.
     * @param row row of <code>CellStyle</code> to get.
     * @param column colum of <code>CellStyle</code> to get.
     * @return <code>CellStyle</code> of <code>row</code> and <code>column</code>.
     */
    public CellStyle getCellStyle(int row, int column);

    /**
     * Updates user interface.
     */
    public void updateUI();
  }
