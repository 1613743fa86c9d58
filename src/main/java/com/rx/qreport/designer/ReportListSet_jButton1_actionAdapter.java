/*
 * Forwards action events from its button to ReportListSet.jButton1_actionPerformed, which opens
 * the selected report for editing.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportListSet_jButton1_actionAdapter implements ActionListener {
	ReportListSet adaptee;

	ReportListSet_jButton1_actionAdapter(ReportListSet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
