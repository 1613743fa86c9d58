/*
 * Forwards each action event unchanged to jButton14_actionPerformed on the RowPropertySet instance
 * passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowPropertySet_jButton14_actionAdapter implements ActionListener {
	RowPropertySet adaptee;

	RowPropertySet_jButton14_actionAdapter(RowPropertySet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton14_actionPerformed(e);
	}
}
