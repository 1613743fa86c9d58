/*
 * Routes clicks and presses to FilePanel's name-field handlers: a double-click on a folder lists
 * its contents, and a right-button press starts renaming.
 */
package com.rx.qreport.designer.file;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FilePanel_jTextField1_mouseAdapter extends MouseAdapter {
  FilePanel adaptee;
  FilePanel_jTextField1_mouseAdapter(FilePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jTextField1_mouseClicked(e);
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jTextField1_mousePressed(e);
  }
}
