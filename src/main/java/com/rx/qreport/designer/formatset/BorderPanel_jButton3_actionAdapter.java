/*
 * Forwards each action event from the BorderPanel button it is registered on to
 * jButton3_actionPerformed, switching both inner lines together.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderPanel_jButton3_actionAdapter implements ActionListener {
    BorderPanel adaptee;

    BorderPanel_jButton3_actionAdapter(BorderPanel adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}
