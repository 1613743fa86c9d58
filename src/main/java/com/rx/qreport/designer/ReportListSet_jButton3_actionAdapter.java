/*
 * Forwards action events from its button to ReportListSet.jButton3_actionPerformed, which disposes
 * of the report list dialog.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportListSet_jButton3_actionAdapter implements ActionListener {
	ReportListSet adaptee;

	ReportListSet_jButton3_actionAdapter(ReportListSet adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton3_actionPerformed(e);
	}
}
