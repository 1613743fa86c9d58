package com.rx.swing.spread.grid;

import java.util.EventListener;

/**
 * <code>StyleModelListener</code> interface.
 * <code>StyleModel</code> uses this interface to notify
 * that a style changed.
 */
public interface StyleModelListener extends EventListener {
  /**
   * Called when a style changed.
   * @param e the <code>StyleModelEvent</code> that describes the event source.
   */
  public void styleChanged(StyleModelEvent e);
}
