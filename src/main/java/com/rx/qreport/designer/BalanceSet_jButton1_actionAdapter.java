/*
 * Forwards action events from the dialog's close button to BalanceSet.jButton1_actionPerformed,
 * which disposes the dialog.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BalanceSet_jButton1_actionAdapter implements ActionListener {
	BalanceSet adaptee;

	BalanceSet_jButton1_actionAdapter(BalanceSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
