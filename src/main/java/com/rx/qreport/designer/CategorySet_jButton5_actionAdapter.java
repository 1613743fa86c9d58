/*
 * Forwards clicks on the save button to CategorySet.jButton5_actionPerformed, which keeps the
 * handler logic inside the dialog itself.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategorySet_jButton5_actionAdapter implements ActionListener {
  CategorySet adaptee;

  CategorySet_jButton5_actionAdapter(CategorySet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton5_actionPerformed(e);
  }
}
