/*
 * Forwards each action event it receives, unchanged, to the jRadioButton4_actionPerformed method
 * of the BodyAreaSet passed to its constructor.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BodyAreaSet_jRadioButton4_actionAdapter implements ActionListener {
	BodyAreaSet adaptee;

	BodyAreaSet_jRadioButton4_actionAdapter(BodyAreaSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jRadioButton4_actionPerformed(e);
	}
}
