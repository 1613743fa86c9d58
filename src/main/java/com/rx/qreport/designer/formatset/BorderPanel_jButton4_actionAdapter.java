/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton4_actionPerformed, which toggles the top edge.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton4_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton4_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton4_actionPerformed(e);
    }
}
