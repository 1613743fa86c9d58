/*
 * Forwards clicks on the delete button to CategorySet.jButton2_actionPerformed, which keeps the
 * handler logic inside the dialog itself.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategorySet_jButton2_actionAdapter implements ActionListener {
  CategorySet adaptee;

  CategorySet_jButton2_actionAdapter(CategorySet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
