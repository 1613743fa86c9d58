/*
 * Forwards the save button's action events to the dialog's package-private
 * jButton1_actionPerformed, which writes the text back and closes.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellContentSet_jButton1_actionAdapter implements ActionListener{
    CellContentSet adaptee;

    CellContentSet_jButton1_actionAdapter(CellContentSet adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
