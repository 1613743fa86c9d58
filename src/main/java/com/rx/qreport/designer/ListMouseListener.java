package com.rx.qreport.designer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards clicks on the dimension list of DSRelationSet to its jList1_mouseClicked.
 */
class ListMouseListener extends MouseAdapter
{
    DSRelationSet adaptee;

    ListMouseListener(DSRelationSet adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Every click is passed on unchanged to the dialog's handler.
     */
    public void mouseClicked(MouseEvent e)
    {
        adaptee.jList1_mouseClicked(e);
    }
}
