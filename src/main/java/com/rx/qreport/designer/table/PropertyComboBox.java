/*
 * A combo box with a plain 12-point font and no border.
 */
package com.rx.qreport.designer.table;

import java.awt.Font;

import javax.swing.JComboBox;

public class PropertyComboBox extends JComboBox {

    public PropertyComboBox(Object[] data)
    {
        super(data);

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public PropertyComboBox()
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

    private void jbInit() throws Exception
    {
        this.setFont(new java.awt.Font("宋体", 0, 12));
        this.setBorder(null);
        // Clicking the box does not request focus, so focus stays where it was when the box is
        // used.
        this.setRequestFocusEnabled(false);
    }

}
