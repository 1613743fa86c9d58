/*
 * Forwards each action event from the publish dialog's close button to jButton2_actionPerformed,
 * which disposes the dialog.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;

class PublishReport_jButton2_actionAdapter implements java.awt.event.ActionListener {
	PublishReport adaptee;

	PublishReport_jButton2_actionAdapter(PublishReport adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
