/*
 * Forwards the SubString button's action events to the dialog's package-private
 * jButton9_actionPerformed, which inserts the function text at the caret.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellContentSet_jButton9_actionAdapter implements ActionListener{
    CellContentSet adaptee;

    CellContentSet_jButton9_actionAdapter(CellContentSet adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton9_actionPerformed(e);
    }
}
