/*
 * Forwards action events to the jButton1_actionPerformed handler of the BodyAreaSelect it was
 * built with, which runs the edit action.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BodyAreaSelect_jButton1_actionAdapter implements ActionListener {
	BodyAreaSelect adaptee;

	BodyAreaSelect_jButton1_actionAdapter(BodyAreaSelect adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
