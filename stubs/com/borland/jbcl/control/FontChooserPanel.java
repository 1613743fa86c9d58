/*
 * STAND-IN: a small working replacement for the JBuilder component library's FontChooserPanel,
 * which is not served by any public repository. It offers only what the report designer uses:
 * setFontValue/getFontValue with a family list, bold/italic, size and a preview.
 */
package com.borland.jbcl.control;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class FontChooserPanel extends JPanel {
    static final String[] SIZES = {"6", "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72"};

    JList familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    JCheckBox boldBox = new JCheckBox("粗体");
    JCheckBox italicBox = new JCheckBox("斜体");
    JComboBox sizeBox = new JComboBox(SIZES);
    JLabel preview = new JLabel("AaBbYyZz 123 字体", SwingConstants.CENTER);

    public FontChooserPanel() {
        setLayout(new BorderLayout(5, 5));
        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizeBox.setEditable(true);
        JPanel style = new JPanel(new GridLayout(0, 1));
        style.add(boldBox);
        style.add(italicBox);
        style.add(sizeBox);
        preview.setBorder(BorderFactory.createEtchedBorder());
        preview.setPreferredSize(new java.awt.Dimension(200, 50));
        add(new JScrollPane(familyList), BorderLayout.CENTER);
        add(style, BorderLayout.EAST);
        add(preview, BorderLayout.SOUTH);
        familyList.addListSelectionListener(e -> updatePreview());
        boldBox.addActionListener(e -> updatePreview());
        italicBox.addActionListener(e -> updatePreview());
        sizeBox.addActionListener(e -> updatePreview());
        setFontValue(new Font("Dialog", Font.PLAIN, 12));
    }

    public void setFontValue(Font font) {
        if (font == null)
            return;
        familyList.setSelectedValue(font.getFamily(), true);
        boldBox.setSelected(font.isBold());
        italicBox.setSelected(font.isItalic());
        sizeBox.setSelectedItem(String.valueOf(font.getSize()));
        updatePreview();
    }

    public Font getFontValue() {
        Object family = familyList.getSelectedValue();
        int size;
        try {
            size = Integer.parseInt(String.valueOf(sizeBox.getSelectedItem()).trim());
        } catch (NumberFormatException e) {
            size = 12;
        }
        return new Font(family == null ? "Dialog" : (String) family,
                (boldBox.isSelected() ? Font.BOLD : 0) + (italicBox.isSelected() ? Font.ITALIC : 0), size);
    }

    void updatePreview() {
        preview.setFont(getFontValue());
    }
}
