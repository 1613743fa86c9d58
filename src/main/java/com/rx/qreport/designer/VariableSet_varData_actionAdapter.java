/*
 * Forwards every action event it receives, unchanged, to varData_actionPerformed on the
 * VariableSet passed in.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariableSet_varData_actionAdapter implements ActionListener {
  VariableSet adaptee;

  VariableSet_varData_actionAdapter(VariableSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.varData_actionPerformed(e);
  }
}
