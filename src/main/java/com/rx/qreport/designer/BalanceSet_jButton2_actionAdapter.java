/*
 * Forwards action events from the delete button to BalanceSet.jButton2_actionPerformed, which
 * removes the selected balance condition after confirmation.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BalanceSet_jButton2_actionAdapter implements ActionListener {
	BalanceSet adaptee;

	BalanceSet_jButton2_actionAdapter(BalanceSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
