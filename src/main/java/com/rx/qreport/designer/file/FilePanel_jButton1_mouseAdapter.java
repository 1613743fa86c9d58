/*
 * Passes mouse clicks to FilePanel.jButton1_mouseClicked, where a double-click on a folder lists
 * its contents; other mouse events are ignored.
 */
package com.rx.qreport.designer.file;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FilePanel_jButton1_mouseAdapter extends MouseAdapter {
  FilePanel adaptee;
  FilePanel_jButton1_mouseAdapter(FilePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jButton1_mouseClicked(e);
  }
}
