/*
 * Forwards the close button's action events to the dialog's package-private
 * jButton2_actionPerformed, which disposes it without writing anything.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellContentSet_jButton2_actionAdapter implements ActionListener{
    CellContentSet adaptee;

    CellContentSet_jButton2_actionAdapter(CellContentSet adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
