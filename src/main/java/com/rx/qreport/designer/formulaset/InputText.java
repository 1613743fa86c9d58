/*
 * A plain, read-only text component for literal formula text, sized to fit its initial text. It
 * shares the focus listener used by the other formula components.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;

public class InputText extends JTextField implements CustomText{
    public InputText(String text) {
        super(text);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFormula() {
        return this.getText();
    }

    public String getControlType() {
        return "InputText";
    }

    /**
     * Style 3 is Font.BOLD plus Font.ITALIC, so focus is shown by bold italic 14-point text rather
     * than by a border.
     */
    public void setFocusBorder() {
        this.setFont(new java.awt.Font("宋体", 3, 14));
    }

    public void setLostFocusBorder() {
        this.setFont(new java.awt.Font("宋体", 0, 12));
    }

    private void jbInit() throws Exception {
        this.setEnabled(true);
        this.setFont(new java.awt.Font("宋体", 0, 12));
        this.setBorder(null);
        this.setEditable(false);
        // The width is computed once from the text given to the constructor; later text changes do
        // not resize the component.
        int txtLength = this.getText().length();

        int width = 0;

        // For example, "abc" gives 3 * 5 + 4 = 19 pixels, and a single character gets 10 instead
        // of 9.
        if (txtLength == 1) {
          width = 10;
        }else{
          width = txtLength * 5 + 4;
        }

        this.setMaximumSize(new Dimension(width, 22));
        this.setMinimumSize(new Dimension(width, 22));
        this.setPreferredSize(new Dimension(width, 22));
        this.addFocusListener(new CustomTextFocusListenerAdapter(this));
    }
}
