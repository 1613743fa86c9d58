/*
 * ActionListener that forwards every event unchanged to jButton8_actionPerformed on the
 * ColumnPropertySet it was built with, keeping the handling logic in that class.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPropertySet_jButton8_actionAdapter
        implements ActionListener {
    ColumnPropertySet adaptee;

    ColumnPropertySet_jButton8_actionAdapter(ColumnPropertySet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton8_actionPerformed(e);
    }
}
