/*
 * Forwards action events to the jButton2_actionPerformed handler of the BodyAreaSelect it was
 * built with, which runs the delete action.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BodyAreaSelect_jButton2_actionAdapter implements ActionListener {
	BodyAreaSelect adaptee;

	BodyAreaSelect_jButton2_actionAdapter(BodyAreaSelect adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
