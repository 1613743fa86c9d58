/*
 * Passes each action event to jButton6_actionPerformed on the DataSourceSet given at construction,
 * so that class keeps the handling logic.
 */
package com.rx.qreport.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataSourceSet_jButton6_actionAdapter implements ActionListener
{
     DataSourceSet adaptee;

     DataSourceSet_jButton6_actionAdapter(DataSourceSet adaptee)
     {
         this.adaptee = adaptee;
     }

     public void actionPerformed(ActionEvent e)
     {
        adaptee.jButton6_actionPerformed(e);
     }
}
