/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton5_actionPerformed, toggling the inner horizontal line.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton5_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton5_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton5_actionPerformed(e);
    }
}
