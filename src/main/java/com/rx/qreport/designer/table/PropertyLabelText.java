/*
 * A panel that pairs a checkbox with a read-only text field. Ticking the box makes the text
 * editable; clearing it locks the text again and restores the text passed to the two-argument
 * constructor. The checkbox's change listener forwards each change to jCheckBox1_stateChanged.
 */
package com.rx.qreport.designer.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class PropertyLabelText extends JPanel {
    JCheckBox jCheckBox1 = new JCheckBox();
    JTextField jTextField1 = new JTextField();
    /**
     * This is only set by the two-argument constructor, so with the default constructor clearing
     * the box empties the text.
     */
    private String OldText = "";
    BorderLayout borderLayout1 = new BorderLayout();

    public PropertyLabelText() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造方法,设置CheckBox的选定状态和显式文本
     *
     * @param isSelected boolean CheckBox的选定状态
     * @param text String  TextField的文本显示内容
     */
    public PropertyLabelText(boolean isSelected, String text) {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The box is ticked after the listener is attached, so passing true makes the text
        // editable at once.
        this.setSelected(isSelected);
        this.setText(text);
        // setText does not touch OldText, so clearing the box always restores the constructor
        // text.
        OldText = text;
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField1.setBorder(null);
        jTextField1.setMaximumSize(new Dimension(80, 22));
        // A minimum width of 0 lets the layout squeeze the text while the checkbox keeps its fixed
        // 20 pixels.
        jTextField1.setMinimumSize(new Dimension(0, 22));
        jTextField1.setPreferredSize(new Dimension(80, 22));
        jTextField1.setEditable(false);
        jTextField1.setText("");
        jCheckBox1.setMaximumSize(new Dimension(20, 22));
        jCheckBox1.setMinimumSize(new Dimension(20, 22));
        jCheckBox1.setPreferredSize(new Dimension(20, 22));
        jCheckBox1.setText("");
        jCheckBox1.addChangeListener(new
                                     PropertyLabelText_jCheckBox1_changeAdapter(this));
        this.setMaximumSize(new Dimension(120, 22));
        this.setMinimumSize(new Dimension(0, 22));
        this.setPreferredSize(new Dimension(120, 22));
        this.add(jCheckBox1, BorderLayout.WEST);
        this.add(jTextField1, BorderLayout.CENTER);

    }

    /**
     * 判断CheckBox的状态是否为选中状态
     *
     * @return boolean
     */
    public boolean getSelected() {
        return this.jCheckBox1.isSelected();
    }

    /**
     * 设置CheckBox的选定状态
     *
     * @param selected boolean
     */
    public void setSelected(boolean selected) {
        jCheckBox1.setSelected(selected);
    }

    /**
     * 取得TextField显示的文本
     *
     * @return String
     */
    public String getText() {
        return jTextField1.getText();
    }

    /**
     * 设置TextField显示的文本
     *
     * @param text String
     */
    public void setText(String text) {
        jTextField1.setText(text);
    }

    /**
     * ChangeListener events fire on rollover and press as well as on selection, so this runs
     * often. Setting the same state again has no further effect.
     */
    void jCheckBox1_stateChanged(ChangeEvent e) {

        if (jCheckBox1.isSelected()) {

            jTextField1.setEditable(true);
        }
        else {
            jTextField1.setEditable(false);
            // Any text typed while the box was ticked is thrown away here.
            jTextField1.setText(OldText);
        }
    }

}
