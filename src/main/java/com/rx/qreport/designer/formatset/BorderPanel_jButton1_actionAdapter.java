/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton1_actionPerformed, which clears every line.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton1_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton1_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
