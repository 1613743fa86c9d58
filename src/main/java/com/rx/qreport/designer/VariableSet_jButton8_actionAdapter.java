/*
 * Forwards every action event it receives, unchanged, to jButton8_actionPerformed on the
 * VariableSet given at construction.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariableSet_jButton8_actionAdapter implements ActionListener {
  VariableSet adaptee;

  VariableSet_jButton8_actionAdapter(VariableSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton8_actionPerformed(e);
  }
}
