/*
 * Forwards action events from the save button to BalanceSet.jButton5_actionPerformed, which
 * validates the fields and stores the condition.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BalanceSet_jButton5_actionAdapter implements ActionListener {
	BalanceSet adaptee;

	BalanceSet_jButton5_actionAdapter(BalanceSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton5_actionPerformed(e);
	}
}
