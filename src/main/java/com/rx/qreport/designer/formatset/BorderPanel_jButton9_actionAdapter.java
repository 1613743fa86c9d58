/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton9_actionPerformed, which toggles the right edge.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton9_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton9_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton9_actionPerformed(e);
    }
}
