/*
 * Routes focus gained and lost to FilePanel's name-field handlers; the loss handler also completes
 * a pending rename that a right-click began.
 */
package com.rx.qreport.designer.file;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FilePanel_jTextField1_focusAdapter extends FocusAdapter {
  FilePanel adaptee;
  FilePanel_jTextField1_focusAdapter(FilePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTextField1_focusLost(e);
  }
  public void focusGained(FocusEvent e) {
    adaptee.jTextField1_focusGained(e);
  }
}
