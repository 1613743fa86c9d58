/*
 * Forwards every selection change from the list it listens to on to the given FormatSet's
 * jList1_valueChanged, passing the event unchanged.
 */
package com.rx.qreport.designer.formatset;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FormatSet_jList1_listSelectionAdapter implements ListSelectionListener {
    FormatSet adaptee;

    FormatSet_jList1_listSelectionAdapter(FormatSet adaptee) {
        this.adaptee=adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.jList1_valueChanged(e);
    }
}
