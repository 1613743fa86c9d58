/*
 * A formula component that holds a numeric literal as a string. It always displays "Number", shows
 * the value only in its tooltip through update(), and switches between orange and red borders on
 * focus.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class NumberText extends JTextField implements CustomText{
    public NumberText() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getControlType(){
      return "NumberText";
    }

    public void update(){
        this.setToolTipText(getFormula());
    };

    public void setFocusBorder(){
     this.setBorder(border2);
    };
    public void setLostFocusBorder(){
      this.setBorder(border1);
    };

    public void setNumber(String number){
       this.number = number;
    }

    /**
     * Returns null until setNumber has been called.
     */
    public String getFormula(){
       return this.number;
    }

    String number;
    Border border1;
    Border border2;

    private void jbInit() throws Exception {
        border1 = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.orange);
        border2 = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.red);
        this.setEnabled(true);
        this.setBorder(border1);
        this.setMaximumSize(new Dimension(60, 22));
        this.setMinimumSize(new Dimension(60, 22));
        this.setPreferredSize(new Dimension(60, 22));
        this.setEditable(false);
        // The displayed text never changes; only the stored number changes.
        this.setText("Number");
        this.setHorizontalAlignment(JTextField.CENTER);
        this.addFocusListener(new CustomTextFocusListenerAdapter(this));
    }
}
