/*
 * Passes only mouse presses to VariableSet.delBtn_mousePressed. Other mouse events fall through to
 * MouseAdapter's empty defaults.
 */
package com.rx.qreport.designer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VariableSet_delBtn_mouseAdapter extends MouseAdapter {
	VariableSet adaptee;

	VariableSet_delBtn_mouseAdapter(VariableSet adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.delBtn_mousePressed(e);
	}
}
