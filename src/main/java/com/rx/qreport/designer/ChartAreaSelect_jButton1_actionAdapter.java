/*
 * ActionListener for the Edit button that passes each event to
 * ChartAreaSelect.jButton1_actionPerformed, which runs the edit flow for the selected row.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartAreaSelect_jButton1_actionAdapter implements ActionListener {
  ChartAreaSelect adaptee;

  ChartAreaSelect_jButton1_actionAdapter(ChartAreaSelect adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
