package com.rx.swing.spread.grid;

/**
 * A grid that can insert or remove runs of rows and columns. range is the number of consecutive
 * indices affected, starting at the given index.
 */
public interface ResizableGrid {
  /**
   * Inserts <code>range</code> rows at <code>row</code>.
   * @param row row index.
   * @param range insert range.
   */
  public void insertRows(int row, int range);

  /**
   * Removes <code>range</code> rows at <code>row</code>.
   * @param row row index.
   * @param range remove range.
   */
  public void removeRows(int row, int range);

  /**
   * Inserts <code>range</code> columns at <code>column</code>.
   * @param column column index.
   * @param range insert range.
   */
  public void insertColumns(int column, int range);

  /**
   * Removes <code>range</code> columns at <code>column</code>.
   * @param column column index.
   * @param range remove range.
   */
  public void removeColumns(int column, int range);
}
