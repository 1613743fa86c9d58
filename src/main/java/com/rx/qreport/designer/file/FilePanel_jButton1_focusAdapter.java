/*
 * Passes focus gained and lost events from the component it is registered on to FilePanel's
 * jButton1 handlers, which select or unselect the entry.
 */
package com.rx.qreport.designer.file;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FilePanel_jButton1_focusAdapter extends FocusAdapter {
  FilePanel adaptee;
  FilePanel_jButton1_focusAdapter(FilePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.jButton1_focusGained(e);
  }
  public void focusLost(FocusEvent e) {
    adaptee.jButton1_focusLost(e);
  }
}
