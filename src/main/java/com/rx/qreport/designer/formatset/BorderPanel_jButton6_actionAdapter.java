/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton6_actionPerformed, which toggles the bottom edge.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton6_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton6_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton6_actionPerformed(e);
    }
}
