/*
 * A formula component that holds one optional measure field and a list of dimension conditions,
 * and renders them as a formula string. The text always reads "DM"; the formula itself is shown as
 * the tooltip by update(). Borders change colour through the shared focus listener.
 */
package com.rx.qreport.designer.formulaset;

import com.rx.qreport.model.FieldProperty;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class MeasureText extends JTextField implements CustomText{
    /**
     * Stays null until setMField is called, and getFormula then leaves out the measure part.
     */
    private String mField = null;
    //存储相关的度量字段
    private ArrayList mFields = new ArrayList();

    /**
     * Each entry is a String[3] of name, operator and value, and getFormula reads all three slots.
     */
    private ArrayList dFields = new ArrayList();


    public MeasureText()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 给控件父类中的度量字段赋值
     * @param mFieldName String
     */
    public void setMField(String mFieldName) {
        this.mField = mFieldName;
    }

    /**
     * 取得父类中默认的度量字段
     * @return String
     */
    public String getMField() {
        return this.mField;
    }

    /**
     * 添加维度字段,运算符默认为等于
     * @param dFieldName String
     */
    public void addDField(String dFieldName) {
        // The value slot starts as null, which getFormula writes out as the text "null".
        dFields.add(new String[]{dFieldName,FieldProperty.Equals_Operator,null});
    }

    public void addDField(String[] dField) {
         dFields.add(dField);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setMFields(ArrayList mFields)
    {
        this.mFields = mFields;
    }


    public ArrayList getMFields()
    {
        return this.mFields;
    }

    /**
     * 设置维度字段列表
     * @param dFields ArrayList
     */
    public void setDFields(ArrayList dFields) {
        this.dFields = dFields;
    }

    /**
     * 取得维度字段列表
     * @return ArrayList
     */
    public ArrayList getDFields() {
        return this.dFields;
    }

    /**
     * Returns the first entry whose name matches, or null if there is none.
     */
    public String[] getDField(String dFieldName)
    {
        for (int i = 0; i < this.dFields.size(); i++) {
            String[] tmp = (String[]) this.dFields.get(i);
            if (tmp[0].equals(dFieldName)) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * 取得度量公式
     * @return String
     */
    public String getFormula() {
        // For measure "M" with entries {"A","op","1"} and {"B","op","2"}, the result is "{[M] ?
        // [A][op][1];[B][op][2]}". With no measure and no entries it is "{}".
        String formula = "{";
        if (this.mField != null) {
            formula += "[" + this.mField + "]";
            if (this.dFields.size() > 0) {
                formula += " ? ";
            }
        }
        for (int i = 0; i < this.dFields.size(); i++) {
            if (i > 0) {
                formula += ";";
            }
            String[] tmp = (String[]) this.dFields.get(i);
            formula += ("[" + tmp[0] + "][" + tmp[1] +
                        "][" + tmp[2] + "]");
        }
        formula += "}";

        return formula;
    }


    public String getControlType(){
      return "MeasureText";
    }

    /**
     * The tooltip is not kept up to date automatically, so this must be called after the fields
     * change.
     */
    public void update(){
        this.setToolTipText(getFormula());
    };
    public void setFocusBorder(){
     this.setBorder(border2);
    };
    public void setLostFocusBorder(){
      this.setBorder(border1);
    };

    /**
     * Both borders are created in jbInit, orange for the unfocused state and red for the focused
     * one.
     */
    Border border1;
    Border border2;

    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.orange);
        border2 = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.red);
        this.setEnabled(true);
        this.setBorder(border1);
        this.setMaximumSize(new Dimension(60, 22));
        this.setMinimumSize(new Dimension(60, 22));
        this.setPreferredSize(new Dimension(60, 22));
        this.setCaretPosition(0);
        this.setEditable(false);
        this.setText("DM");
        this.setHorizontalAlignment(JTextField.CENTER);
        this.addFocusListener(new CustomTextFocusListenerAdapter(this));
    }
}
