/*
 * A callback run when a formula component is selected.
 */
package com.rx.qreport.designer.formulaset;

import java.util.EventListener;

public interface ComponentSelectionListener extends EventListener {
  public void componentSelected(ComponentSelectionEvent e);
}
