/*
 * Forwards clicks on the add button to CategorySet.jButton4_actionPerformed, which keeps the
 * handler logic inside the dialog itself.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategorySet_jButton4_actionAdapter implements ActionListener {
  CategorySet adaptee;

  CategorySet_jButton4_actionAdapter(CategorySet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton4_actionPerformed(e);
  }
}
