/*
 * STAND-IN: a small working replacement for the JBuilder component library's FontChooser, which
 * is not served by any public repository. A modal dialog around FontChooserPanel with the members
 * the report designer uses: setValue, getValue and show.
 */
package com.borland.jbcl.control;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class FontChooser {
    Font value = new Font("Dialog", Font.PLAIN, 12);
    JDialog dialog;
    FontChooserPanel panel;

    public void setValue(Font font) {
        if (font != null)
            value = font;
    }

    public Font getValue() {
        return value;
    }

    /** Shows the modal chooser; true when closed with OK, which then takes the chosen font. */
    public boolean show() {
        final boolean[] ok = {false};
        dialog = new JDialog((java.awt.Frame) null, "字体", true);
        panel = new FontChooserPanel();
        panel.setFontValue(value);
        JButton okButton = new JButton("确定");
        JButton cancelButton = new JButton("取消");
        okButton.addActionListener(e -> { ok[0] = true; dialog.dispose(); });
        cancelButton.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        if (ok[0])
            value = panel.getFontValue();
        return ok[0];
    }
}
