/*
 * Forwards clicks on the modify button to CategorySet.jButton3_actionPerformed, which keeps the
 * handler logic inside the dialog itself.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategorySet_jButton3_actionAdapter implements ActionListener {
  CategorySet adaptee;

  CategorySet_jButton3_actionAdapter(CategorySet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
