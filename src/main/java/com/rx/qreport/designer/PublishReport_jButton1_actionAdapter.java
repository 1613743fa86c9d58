/*
 * Forwards each action event from the publish dialog's confirm button to jButton1_actionPerformed,
 * which saves the report.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;

class PublishReport_jButton1_actionAdapter implements java.awt.event.ActionListener {
	PublishReport adaptee;

	PublishReport_jButton1_actionAdapter(PublishReport adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
