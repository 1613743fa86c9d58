/*
 * Forwards every focus-lost event to the held JSpreadSheet's jTextField1_focusLost method;
 * focus-gained events keep FocusAdapter's empty default.
 */
package com.rx.swing.spread;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JSpreadSheet_jTextField1_focusAdapter extends FocusAdapter {
	JSpreadSheet adaptee;
    
	JSpreadSheet_jTextField1_focusAdapter(JSpreadSheet adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e) {
        adaptee.jTextField1_focusLost(e);
    }
}
