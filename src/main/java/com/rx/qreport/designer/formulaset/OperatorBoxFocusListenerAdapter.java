/*
 * Writes a combo box's operator choice into the matching dimension entry when the box loses focus.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;

class OperatorBoxFocusListenerAdapter implements FocusListener
{

    FieldPanel adaptee;

    public OperatorBoxFocusListenerAdapter(FieldPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // The component name without its first four characters gives the dimension name, so names
        // must be at least four characters long.
        String name = e.getComponent().getName().substring(4);

        JComboBox box = (JComboBox) e.getSource();

        String selectedItemValue = adaptee.getSelectedOperatorValue(box.
                getSelectedIndex());

        // Slot 1 of a dimension entry holds the operator, and an unchanged operator fires no
        // event.
        if (adaptee.getDFieldValue(name, 1).equals(selectedItemValue))
        {
            return;
        }

        adaptee.setDField(name, 1, selectedItemValue);

        adaptee.fireComponentPropertyChanged(adaptee);
    }
}
