/*
 * Mouse listener that overrides only mouseClicked, passing clicks to
 * DSRelationSet.relationList_mouseClicked; the other mouse events are ignored by MouseAdapter's
 * empty defaults.
 */
package com.rx.qreport.designer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DSRelationSet_relationList_mouseAdapter
        extends MouseAdapter {
    DSRelationSet adaptee;

    DSRelationSet_relationList_mouseAdapter(DSRelationSet adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.relationList_mouseClicked(e);
    }
}
