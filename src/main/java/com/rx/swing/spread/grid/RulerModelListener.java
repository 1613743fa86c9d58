package com.rx.swing.spread.grid;

import java.util.EventListener;

/**
 * <code>RulerModelListener</code> interface.
 * <code>RulerModel</code> uses this interface to notify that a ruler model changed.
 */
public interface RulerModelListener extends EventListener {
  /**
  * Called when ruler model changed.
  * @param e <code>RulerModelEvent</code> describes the event source
  *          and the property that has changed.
  */
  public void rulerChanged(RulerModelEvent e);
}
