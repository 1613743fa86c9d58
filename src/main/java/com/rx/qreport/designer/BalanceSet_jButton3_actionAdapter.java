/*
 * Forwards action events from the edit button to BalanceSet.jButton3_actionPerformed, which loads
 * the selected condition into the fields.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BalanceSet_jButton3_actionAdapter implements ActionListener {
	BalanceSet adaptee;

	BalanceSet_jButton3_actionAdapter(BalanceSet adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton3_actionPerformed(e);
	}
}
