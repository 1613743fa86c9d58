/*
 * Forwards every action event it receives, unchanged, to jButton3_actionPerformed on the
 * VariableSet passed in.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariableSet_jButton3_actionAdapter implements ActionListener {
	VariableSet adaptee;

	VariableSet_jButton3_actionAdapter(VariableSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton3_actionPerformed(e);
	}
}
