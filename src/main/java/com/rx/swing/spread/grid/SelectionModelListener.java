package com.rx.swing.spread.grid;

import java.util.EventListener;

/**
 * Notified with a SelectionModelEvent when a selection changes.
 */
public interface SelectionModelListener extends EventListener {
  /**
  * Called when selection value changed.
  * @param e <code>SelectionModelEvent</code> describes the event source
  *          and the property that has changed.
  */
  public void selectionChanged(SelectionModelEvent e);
}
