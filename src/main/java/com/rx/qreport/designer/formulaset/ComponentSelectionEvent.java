/*
 * An event whose source is the component that was selected.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Component;
import java.util.EventObject;

public class ComponentSelectionEvent extends EventObject {
  public ComponentSelectionEvent(Component source) {
    super(source);
  }
}
