/*
 * Forwards each action event unchanged to jButton6_actionPerformed on the RowPropertySet instance
 * passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowPropertySet_jButton6_actionAdapter implements ActionListener {
	RowPropertySet adaptee;

	RowPropertySet_jButton6_actionAdapter(RowPropertySet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton6_actionPerformed(e);
	}
}
