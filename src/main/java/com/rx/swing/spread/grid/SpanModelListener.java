package com.rx.swing.spread.grid;

import java.util.EventListener;

/**
 * Listener for span model.
 */
public interface SpanModelListener extends EventListener {
  /**
   * Called when the span model identified by the event changed.
   * @param e span model event.
   */
  public void spanChanged(SpanModelEvent e);
}
