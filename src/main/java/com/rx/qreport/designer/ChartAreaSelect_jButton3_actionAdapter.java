/*
 * ActionListener for the Close button that passes each event to
 * ChartAreaSelect.jButton3_actionPerformed, which disposes the dialog.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartAreaSelect_jButton3_actionAdapter implements ActionListener {
  ChartAreaSelect adaptee;

  ChartAreaSelect_jButton3_actionAdapter(ChartAreaSelect adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
