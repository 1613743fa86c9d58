/*
 * Forwards checkbox change events to the package-private handler in PropertyLabelText.
 */
package com.rx.qreport.designer.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PropertyLabelText_jCheckBox1_changeAdapter implements ChangeListener {
    PropertyLabelText adaptee;

    PropertyLabelText_jCheckBox1_changeAdapter(PropertyLabelText adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jCheckBox1_stateChanged(e);
    }
}
