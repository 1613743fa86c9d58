/*
 * Moves the visual focus inside a FormulaPanel. When a CustomText gains focus, the sibling
 * recorded as focused gets its lost-focus border and this piece gets the focus border. The panel
 * then records this piece's name and notifies its selection listeners. Losing focus does nothing.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class CustomTextFocusListenerAdapter implements FocusListener {
    CustomText text;

    public CustomTextFocusListenerAdapter(CustomText text) {
        this.text = text;
    }

    public void focusGained(FocusEvent e) {
        // The text's parent must be a FormulaPanel. Every child needs a non-null name, and the
        // child that matches the recorded focus name must be a CustomText.
        FormulaPanel panel = (FormulaPanel) text.getParent();
        Component[] c = panel.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i].getName().equals(panel.
                                      getOnFocusComponentName())) {
                ((CustomText) c[i]).setLostFocusBorder();
                break;
            }
        }
        text.setFocusBorder();
        panel.setOnFocusComponentName(text.getName());
        panel.fireComponentSelected((Component) text);
    }

    public void focusLost(FocusEvent e) {

    }
}
