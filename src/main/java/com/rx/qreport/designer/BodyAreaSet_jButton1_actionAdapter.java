/*
 * Forwards each action event it receives to the jButton1_actionPerformed method of the BodyAreaSet
 * passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BodyAreaSet_jButton1_actionAdapter implements ActionListener {
	BodyAreaSet adaptee;

	BodyAreaSet_jButton1_actionAdapter(BodyAreaSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
