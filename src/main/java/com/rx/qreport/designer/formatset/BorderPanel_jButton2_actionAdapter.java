/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton2_actionPerformed, switching the four outer edges.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton2_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton2_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
