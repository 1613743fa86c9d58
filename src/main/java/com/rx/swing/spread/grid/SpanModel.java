package com.rx.swing.spread.grid;

import java.util.Iterator;

/**
 * Describes merged cells. getSpanOver answers only at a span's anchor cell, while isCellSpan is
 * true for every covered cell. A covered cell that is not the anchor can therefore get null from
 * getSpanOver.
 */
public interface SpanModel {
  /**
   * Adds <code>listener</code> as the listener to changes in the span.
   * @param listener <code>SpanModelListener</code> to add.
   */
  public void addSpanModelListener(SpanModelListener listener);

  /**
   * Removes <code>listener</code> as the listener to changes in the span.
   * @param listener <code>SpanModelListener</code> to remove.
   */
  public void removeSpanModelListener(SpanModelListener listener);
  
  /**
   * Returns the cell span on <code>row</code> and <code>column</code>,
   * if given cell is in an anchor position.
   * the returned span contains <code>row</code> and <code>column</code>.
   * @param row row of cell.
   * @param column column of cell.
   * @return the cell span on <code>row</code> and <code>column</code>
   *          when it is spanned, otherwise returns null.
   */
  public CellSpan getSpanOver(int row, int column);
  
  /**
   * Returns true if given cell is shown as a part of a span, otherwise false.
   * @param row row of a cell.
   * @param column column of a cell.
   * @return true if given cell is shown as a part of a span, otherwise false.
   */
  public boolean isCellSpan(int row, int column);
  
  /**
   * Returns an <code>Iterator</code> object of the <code>CellSpan</code> in this
   * <code>SpanModel</code>.
   * @return an <code>Iterator</code> object of the <code>CellSpan</code> in this
   * <code>SpanModel</code>.
   */
  public Iterator getSpanIterator();
}
