/*
 * Routes focus gained and lost on the panel itself to FilePanel, which selects or unselects the
 * entry just as it does for the icon button.
 */
package com.rx.qreport.designer.file;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FilePanel_this_focusAdapter extends FocusAdapter {
  FilePanel adaptee;
  FilePanel_this_focusAdapter(FilePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.this_focusGained(e);
  }
  public void focusLost(FocusEvent e) {
    adaptee.this_focusLost(e);
  }
}
