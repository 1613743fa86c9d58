/*
 * Forwards each action event it receives to jButton2_actionPerformed on the ParameterSet passed to
 * its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;

class ParameterSet_jButton2_actionAdapter implements java.awt.event.ActionListener {
  ParameterSet adaptee;

  ParameterSet_jButton2_actionAdapter(ParameterSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
