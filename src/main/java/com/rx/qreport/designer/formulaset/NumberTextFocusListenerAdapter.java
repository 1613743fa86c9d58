/*
 * Writes a text field's contents to the field panel's number whenever the field loses focus.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class NumberTextFocusListenerAdapter implements FocusListener
{

    FieldPanel adaptee;

    public NumberTextFocusListenerAdapter(FieldPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        JTextField text = (JTextField) e.getSource();

        String textValue = text.getText();

        // There is no equality check here, so a change event fires on every focus loss, even when
        // the text is unchanged.
        adaptee.setNumber(textValue);

        adaptee.fireComponentPropertyChanged(adaptee);
    }
}
