/*
 * Mouse listener that overrides only mouseClicked, passing clicks to
 * DataSourceSet.dsList_mouseClicked; the other mouse events are left to MouseAdapter's no-op
 * defaults.
 */
package com.rx.qreport.designer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DataSourceSet_dsList_mouseAdapter extends MouseAdapter
{
     DataSourceSet adaptee;

     DataSourceSet_dsList_mouseAdapter(DataSourceSet adaptee)
     {
         this.adaptee = adaptee;
     }

     public void mouseClicked(MouseEvent e)
     {
         adaptee.dsList_mouseClicked(e);
     }
}
