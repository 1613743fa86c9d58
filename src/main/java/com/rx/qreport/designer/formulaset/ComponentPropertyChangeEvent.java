/*
 * An event whose source is the component whose properties changed.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Component;
import java.util.EventObject;

public class ComponentPropertyChangeEvent extends EventObject {
  public ComponentPropertyChangeEvent(Component source) {
   super(source);
  }
}
