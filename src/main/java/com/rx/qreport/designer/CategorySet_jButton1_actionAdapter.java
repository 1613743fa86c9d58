/*
 * Forwards clicks on the close button to CategorySet.jButton1_actionPerformed, which keeps the
 * handler logic inside the dialog itself.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategorySet_jButton1_actionAdapter implements ActionListener {
  CategorySet adaptee;

  CategorySet_jButton1_actionAdapter(CategorySet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
