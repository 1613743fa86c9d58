/*
 * Forwards the delete button's action events to the dialog's package-private
 * jButton3_actionPerformed, which clears the cell and closes.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellContentSet_jButton3_actionAdapter implements ActionListener{
    CellContentSet adaptee;

    CellContentSet_jButton3_actionAdapter(CellContentSet adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}
