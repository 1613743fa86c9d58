/*
 * Forwards action events to the jButton3_actionPerformed handler of the BodyAreaSelect it was
 * built with, which closes that dialog.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BodyAreaSelect_jButton3_actionAdapter implements ActionListener {
	BodyAreaSelect adaptee;

	BodyAreaSelect_jButton3_actionAdapter(BodyAreaSelect adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton3_actionPerformed(e);
	}
}
