/*
 * Forwards action events from the new button to BalanceSet.jButton4_actionPerformed, which clears
 * the fields for a new condition.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BalanceSet_jButton4_actionAdapter implements ActionListener {
	BalanceSet adaptee;

	BalanceSet_jButton4_actionAdapter(BalanceSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton4_actionPerformed(e);
	}
}
