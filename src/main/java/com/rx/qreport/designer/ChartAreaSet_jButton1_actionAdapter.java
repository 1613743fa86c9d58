/*
 * ActionListener that hands every event unchanged to jButton1_actionPerformed on the ChartAreaSet
 * instance given at construction.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartAreaSet_jButton1_actionAdapter implements ActionListener {
  ChartAreaSet adaptee;

  ChartAreaSet_jButton1_actionAdapter(ChartAreaSet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
