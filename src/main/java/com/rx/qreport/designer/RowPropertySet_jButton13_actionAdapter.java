/*
 * Forwards each action event unchanged to jButton13_actionPerformed on the RowPropertySet instance
 * passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowPropertySet_jButton13_actionAdapter implements ActionListener {
	RowPropertySet adaptee;

	RowPropertySet_jButton13_actionAdapter(RowPropertySet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton13_actionPerformed(e);
	}
}
