/*
 * A callback run when a component's properties change.
 */
package com.rx.qreport.designer.formulaset;

import java.util.EventListener;

public interface ComponentPropertyChangeListener extends EventListener {
  public void componentPropertyChanged(ComponentPropertyChangeEvent e);
}
