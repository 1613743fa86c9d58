/*
 * Writes the measure field chosen in a combo box back to the field panel when the box loses focus,
 * then fires a property change.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;

class MFieldBoxFocusListenerAdapter implements FocusListener
{

    FieldPanel adaptee;

    public MFieldBoxFocusListenerAdapter(FieldPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        JComboBox box = (JComboBox) e.getSource();
        String selectedItemValue = (String) box.getSelectedItem();

        // A combo box with no selection returns null, and the panel is left as it is.
        if (selectedItemValue == null)
        {
            return;
        }

        // An unchanged choice fires no change event.
        if (adaptee.getMField().equals(selectedItemValue))
        {
            return;
        }

        adaptee.setMField(selectedItemValue);

        adaptee.fireComponentPropertyChanged(adaptee);
    }
}
