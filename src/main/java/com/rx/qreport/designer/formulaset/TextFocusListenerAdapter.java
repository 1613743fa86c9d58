/*
 * Writes a text field's value into the matching dimension entry when the field loses focus.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class TextFocusListenerAdapter implements FocusListener
{

    FieldPanel adaptee;

    public TextFocusListenerAdapter(FieldPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // The dimension name is the component name minus its first four characters.
        String name = e.getComponent().getName().substring(4);

        JTextField text = (JTextField) e.getSource();

        String textValue = text.getText();

        // Slot 2 holds the comparison value, and an unchanged value fires no event.
        if (adaptee.getDFieldValue(name, 2).equals(textValue))
        {
            return;
        }

        adaptee.setDField(name, 2, textValue);

        adaptee.fireComponentPropertyChanged(adaptee);
    }
}
