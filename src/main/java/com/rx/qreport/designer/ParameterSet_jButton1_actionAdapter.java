package com.rx.qreport.designer;

import java.awt.event.ActionEvent;

/**
 * Routes clicks of the OK button on a ParameterSet to that dialog's jButton1_actionPerformed.
 */
class ParameterSet_jButton1_actionAdapter implements java.awt.event.ActionListener {
  ParameterSet adaptee;

  ParameterSet_jButton1_actionAdapter(ParameterSet adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Passes the event on unchanged; the dialog then writes the model and disposes itself.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
