/*
 * Forwards action events from its button to ReportListSet.jButton2_actionPerformed, which deletes
 * the selected report after confirmation.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportListSet_jButton2_actionAdapter implements ActionListener {
	ReportListSet adaptee;

	ReportListSet_jButton2_actionAdapter(ReportListSet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
