package com.rx.swing.spread.grid;

import java.util.EventObject;

/**
 * Fired by a SelectionModel. isAdjusting tells whether the selection is still being changed.
 */
public class SelectionModelEvent extends EventObject{

  private boolean isAdjusting;

  /**
   * Creates a new <code>SelectionModelEvent</code> instance.
   *
   * @param source a <code>SelectionModel</code> value where the event originated
   * @param isAdjusting whether the selection is still being adjusted
   */
  public SelectionModelEvent(SelectionModel source, boolean isAdjusting) {
    super(source);
    this.isAdjusting = isAdjusting;
  }
}
