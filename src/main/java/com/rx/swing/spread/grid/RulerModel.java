package com.rx.swing.spread.grid;

/**
 * <code>RulerModel</code> interface.
 */
public interface RulerModel {
  
  /**
   * Adds <code>listener</code> as a listener to changes in the model.
   * @param listener <code>RulerModelListener</code> to add.
   */
  public void addRulerModelListener(RulerModelListener listener);

  /**
   * Removes <code>listener</code> as a listener to changes in the model.
   * @param listener <code>RulerModelListener</code> to remove.
   */
  public void removeRulerModelListener(RulerModelListener listener);
  
  /**
   * Returns the index <code>index</code> size.
   * @param index index of the ruler.
   * @return the index <code>index</code> size.
   */
  public int getSize(int index);

  /**
   * Returns the index with <code>position</code>.
   * @param position position of a ruler.
   * @return the index with <code>position</code>.
   */
  public int getIndex(int position);

  /**
   * Returns the index <code>index</code> position.
   * @param index index of the ruler.
   * @return the index <code>index</code> position.
   */
  public int getPosition(int index);

  /**
   * Returns the count of the ruler.
   * @return the count of the ruler.
   */
  public int getCount();

  /**
   * Sets the index <code>index</code> size.
   * @param index index of the ruler.
   * @param size new size.
   */
  public void setSize(int index, int size);
  
  /**
   * Returns the ruler size.
   * @return the ruler size.
   */
  public int getTotalSize();
}
