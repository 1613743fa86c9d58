/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton8_actionPerformed, toggling the inner vertical line.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton8_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton8_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton8_actionPerformed(e);
    }
}
