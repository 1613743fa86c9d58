/*
 * Passes each action event it receives to the given FormatSet's jButton2_actionPerformed, holding
 * no state besides that reference.
 */
package com.rx.qreport.designer.formatset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatSet_jButton2_actionAdapter implements ActionListener {
    FormatSet adaptee;

    FormatSet_jButton2_actionAdapter(FormatSet adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
