/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton7_actionPerformed, which toggles the left edge.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton7_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton7_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton7_actionPerformed(e);
    }
}
