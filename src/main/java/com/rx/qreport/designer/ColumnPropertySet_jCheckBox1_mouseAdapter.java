/*
 * Mouse listener that overrides only mouseClicked, passing clicks to
 * ColumnPropertySet.jCheckBox1_mouseClicked; the other mouse events fall through to MouseAdapter's
 * empty methods.
 */
package com.rx.qreport.designer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnPropertySet_jCheckBox1_mouseAdapter
        extends MouseAdapter {
    ColumnPropertySet adaptee;

    ColumnPropertySet_jCheckBox1_mouseAdapter(ColumnPropertySet adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jCheckBox1_mouseClicked(e);
    }
}
