/*
 * Lets the user edit the field settings of one formula piece, in one of two layouts. updateNTSetup
 * shows a single number input for `number`. updateMTSetup shows an optional column-field selector
 * over mFields, then one row per dFields entry. dFields entries are String[3] arrays of {name,
 * operator, value}, read and written by name and slot through getDFieldValue and setDField. The
 * operator combo and FieldProperty constants convert through the two index-mapping methods.
 * Property-change listeners are notified through fireComponentPropertyChanged, and the focus
 * adapters attached to the widgets get this panel.
 */
package com.rx.qreport.designer.formulaset;

import com.rx.qreport.designer.MainFrame;
import com.rx.qreport.model.FieldProperty;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FieldPanel extends JPanel {
    /**
     * The chosen column field. When it is null, updateMTSetup leaves out the column-field label
     * and selector.
     */
    private String mField = null;
    /**
     * Each element is a String[3] {name, operator, value}. The operator is a FieldProperty
     * constant and the value may be null.
     */
    private ArrayList dFields = new ArrayList();
    /**
     * Choices in mBox. setMFields and addMField append to mBox in step with this list, and
     * updateMTSetup uses the list positions as mBox indexes.
     */
    private ArrayList mFields = new ArrayList();
    /**
     * The text put into the number field by updateNTSetup.
     */
    private String number = null;
    /**
     * Guarded by synchronizing on the set itself.
     */
    private Set listeners = new HashSet();

    FlowLayout flowLayout1 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    JComboBox mBox = new JComboBox();

    public FieldPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setMField(String mField) {
        this.mField = mField;
    }

    public String getMField() {
        return this.mField;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addMField calls add to it too.
     * Each element is appended to mBox.
     */
    public void setMFields(ArrayList mFields) {
        this.mFields = mFields;
        for(int i =0 ;i < mFields.size(); i++){
            mBox.addItem(mFields.get(i));
        }
    }

    /**
     * Adds to the list and appends the name to mBox.
     */
    public void addMField(String mFieldName){
        this.mFields.add(mFieldName);
        mBox.addItem(mFieldName);
    }

    public ArrayList getMFields() {
        return this.mFields;
    }

    /**
     * Keeps the caller's list. setDField later changes the arrays inside it in place.
     */
    public void setDFields(ArrayList dFields) {
        this.dFields = dFields;
    }

    /**
     * Adds a field entry of {name, operator, value} with the equals operator and no value.
     */
    public void addDField(String dFieldName){
        this.dFields.add(new String[]{dFieldName,FieldProperty.Equals_Operator,null});
    }

    public ArrayList getDFields() {
        return this.dFields;
    }

    public void addComponentPropertyChangeListener(ComponentPropertyChangeListener l) {
        synchronized(listeners) {
            listeners.add(l);
        }
    }

    /**
     * Copies the set under the lock, then calls listeners outside it. A listener can register
     * listeners during notification without breaking the loop, and no callback runs while the lock
     * is held. HashSet order means call order is unspecified.
     */
    public void fireComponentPropertyChanged(Component source) {
        Iterator i;
        synchronized(listeners) {
            i = new HashSet(listeners).iterator();
        }
        ComponentPropertyChangeEvent e = new ComponentPropertyChangeEvent(
                source);
        while(i.hasNext()) {
            ((ComponentPropertyChangeListener)i.next()).
            componentPropertyChanged(e);
        }
    }

    /**
     * Rebuilds the panel from scratch: removeAll drops any earlier layout, then a label and a text
     * field filled from `number` are added. updateUI refreshes the display after the children are
     * swapped.
     */
    public void updateNTSetup() {
        this.removeAll();
        JLabel jl = new JLabel();
        jl.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
        jl.setMaximumSize(new Dimension(180, 15));
        jl.setMinimumSize(new Dimension(180, 15));
        jl.setPreferredSize(new Dimension(180, 15));
        jl.setText("输入数字");
        this.add(jl, null);

        JTextField txtOperator = new JTextField();
        txtOperator.setBorder(BorderFactory.createEtchedBorder());
        txtOperator.setMaximumSize(new Dimension(180, 22));
        txtOperator.setMinimumSize(new Dimension(180, 22));
        txtOperator.setPreferredSize(new Dimension(180, 22));
        txtOperator.setText(number);
        txtOperator.addFocusListener(new NumberTextFocusListenerAdapter(this));
        this.add(txtOperator, null);
        this.updateUI();
    }

    /**
     * Rebuilds the panel for field settings. mBox and jLabel1 are reused across rebuilds; the
     * per-field widgets are created anew.
     */
    public void updateMTSetup(){
        this.removeAll();

        if(mField != null){
            this.add(jLabel1);
            this.add(mBox);
            // Clears the selection first, so an mField missing from mFields shows nothing
            // selected. For example, with mFields [a, b] and mField "c", the index stays -1.
            mBox.setSelectedIndex(-1);
            for(int i =0 ;i < mFields.size();i++){
                if(mField.equals((String) mFields.get(i))){
                    mBox.setSelectedIndex(i);
                    break;
                }
            }
        }

        // Each entry adds four components (a label, an operator combo, a value field and an edit
        // button), which the left-aligned FlowLayout wraps into rows.
        for(int i =0 ;i < dFields.size();i++){
            // An entry that is not a String[] or has fewer than three slots is printed and
            // skipped. Components of that entry added before the failure stay, and later entries
            // are still shown.
            try {
                String[] field = (String[]) dFields.get(i);
                JLabel jl = new JLabel();
                jl.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
                jl.setMaximumSize(new Dimension(180, 15));
                jl.setMinimumSize(new Dimension(180, 15));
                jl.setPreferredSize(new Dimension(180, 15));
                String dName = field[0];
                jl.setText(dName + "属性");
                this.add(jl, null);

                // The item order must match the index mapping below: 0 is Equals, 1 is InList, 2
                // is Sum and 3 is Avg.
                JComboBox operatorBox = new JComboBox(new String[]{"=","In List","Sum","Avg"});
                operatorBox.setBorder(BorderFactory.createEtchedBorder());
                operatorBox.setMaximumSize(new Dimension(60, 22));
                operatorBox.setMinimumSize(new Dimension(60, 22));
                operatorBox.setPreferredSize(new Dimension(60, 22));
                // A null or unknown operator maps to -1, which shows no selection.
                operatorBox.setSelectedIndex(this.getOperatorSelectedIndex(field[1]));
                // The combo and the value field below are named with a prefix plus the field name,
                // which ties each widget to its dFields entry.
                operatorBox.setName("CBO-" + dName);
                operatorBox.addFocusListener(new OperatorBoxFocusListenerAdapter(this));
                this.add(operatorBox, null);

                JTextField txtValue = new JTextField();
                txtValue.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
                txtValue.setMaximumSize(new Dimension(100, 22));
                txtValue.setMinimumSize(new Dimension(100, 22));
                txtValue.setPreferredSize(new Dimension(100, 22));
                // A null value leaves the field empty.
                if(field[2] != null){
                    txtValue.setText(field[2]);
                }
                txtValue.setName("TXT-" + dName);
                txtValue.addFocusListener(new TextFocusListenerAdapter(this));
                this.add(txtValue, null);

                JButton cmdEdit = new JButton();
                cmdEdit.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
                cmdEdit.setBorder(BorderFactory.createEtchedBorder());
                cmdEdit.setMaximumSize(new Dimension(23,23));
                cmdEdit.setMinimumSize(new Dimension(23,23));
                cmdEdit.setPreferredSize(new Dimension(23,23));
                cmdEdit.setContentAreaFilled(false);
                // The icon is loaded from the classpath next to MainFrame.
                cmdEdit.setIcon(new ImageIcon(MainFrame.class.getResource("edit.gif")));
                this.add(cmdEdit, null);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        this.updateUI();
    }

    /**
     * A linear search by name in which the first match wins. indexValue picks slot 0 (name), 1
     * (operator) or 2 (value). A null slot yields "", while a missing field yields null, so
     * callers can tell the two apart. An index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public String getDFieldValue(String  fieldName,int indexValue){
        for(int i =0 ;i < dFields.size();i++){
            String[] field = (String[]) dFields.get(i);
            if(field[0].equals(fieldName)){
                return field[indexValue] == null ? "" : field[indexValue];
            }
        }
        return null;
    }

    /**
     * Writes into the shared array in place. Only the first entry with that name changes, and
     * nothing happens when the name is absent.
     */
    public void setDField(String fieldName,int indexValue,String value){
        for(int i =0 ;i < dFields.size();i++){
            String[] field = (String[]) dFields.get(i);
            if(field[0].equals(fieldName)){
                field[indexValue] = value;
                break;
            }
        }
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * The focus listener is added to mBox here, once, so the repeated rebuilds in updateMTSetup,
     * which reuse mBox, do not stack listeners.
     */
    private void jbInit() throws Exception {
        mBox.setPreferredSize(new Dimension(120, 22));
        mBox.setMinimumSize(new Dimension(120, 22));
        mBox.setMaximumSize(new Dimension(120, 22));
        mBox.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
        mBox.setBorder(BorderFactory.createEtchedBorder());
        mBox.addFocusListener(new MFieldBoxFocusListenerAdapter(this));

        jLabel1.setText("列字段");
        jLabel1.setFont(new java.awt.Font("宋体",Font.PLAIN,12));

        // Left-aligned flow with 3-pixel gaps, so the widgets fill each row in order and wrap.
        this.flowLayout1.setAlignment(FlowLayout.LEFT);
        this.flowLayout1.setHgap(3);
        this.flowLayout1.setVgap(3);

        this.setLayout(flowLayout1);
    }

    /**
     * The inverse of getOperatorSelectedIndex for 0..3. For example, 2 gives Sum_Operator, and
     * getOperatorSelectedIndex(Sum_Operator) gives 2. -1 and any other index give "".
     */
    public String getSelectedOperatorValue(int index){
        if(index == -1){
            return "";
        }
        else if(index == 0){
            return FieldProperty.Equals_Operator;
        }
        else if (index == 1){
            return FieldProperty.InList_Operator;
        }
        else if (index ==2){
            return FieldProperty.Sum_Operator;
        }
        else if(index == 3){
            return FieldProperty.Avg_Operator;
        }
        return "";
    }

    /**
     * Null or an unknown string gives -1, which JComboBox.setSelectedIndex treats as clearing the
     * selection.
     */
    public int getOperatorSelectedIndex(String value){
        if(value == null){
            return -1;
        }
        else if(value.equals(FieldProperty.Equals_Operator)){
            return 0;
        }
        else if(value.equals(FieldProperty.InList_Operator)){
            return 1;
        }
        else if(value.equals(FieldProperty.Sum_Operator)){
            return 2;
        }
        else if(value.equals(FieldProperty.Avg_Operator)){
            return 3;
        }
        return -1;
    }
}
