/*
 * Forwards each action event it receives to the jButton2_actionPerformed method of the BodyAreaSet
 * passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BodyAreaSet_jButton2_actionAdapter implements ActionListener {
	BodyAreaSet adaptee;

	BodyAreaSet_jButton2_actionAdapter(BodyAreaSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
