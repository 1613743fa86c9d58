/*
 * Forwards each action event unchanged to jButton8_actionPerformed on the RowPropertySet instance
 * passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowPropertySet_jButton8_actionAdapter implements ActionListener {
	RowPropertySet adaptee;

	RowPropertySet_jButton8_actionAdapter(RowPropertySet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton8_actionPerformed(e);
	}
}
