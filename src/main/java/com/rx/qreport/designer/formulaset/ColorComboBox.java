/*
 * A color picker panel that wraps a combo box whose items are JLabels, one per preset color, each
 * holding the color as its background and the color name as its text. The renderer paints each
 * cell with its item's background, so the list shows swatches. Callers read or set the choice by
 * name or by color value, through an index that the name array, the color array and the combo
 * items share.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class ColorComboBox extends JPanel {
    /**
     * One item label per preset color. jbInit loops over this array's length and reads colorName
     * and color at the same index, so all three arrays must stay the same length (13).
     */
    private JLabel[] label = new JLabel[13];

    private JComboBox box;
    private BorderLayout borderLayout1 = new BorderLayout();
    public static String Color_White = "White";
    public static String Color_LightGray = "LightGray";
    public static String Color_GRAY = "GRAY";
    public static String Color_DarkGray = "DarkGray";
    public static String Color_BLACK = "BLACK";
    public static String Color_RED = "RED";
    public static String Color_PINK = "PINK";
    public static String Color_ORANGE = "ORANGE";
    public static String Color_YELLOW = "YELLOW";
    public static String Color_GREEN = "GREEN";
    public static String Color_MAGENTA = "MAGENTA";
    public static String Color_CYAN = "CYAN";
    public static String Color_BLUE = "BLUE";

    /**
     * Index i here, color[i] and combo item i all describe the same color. This order, not the
     * field order above, sets the list order, with BLACK first.
     */
    private String[] colorName = {Color_BLACK,Color_White,Color_LightGray,Color_GRAY,
    Color_DarkGray,Color_RED,Color_PINK,Color_ORANGE,Color_YELLOW,Color_GREEN,
    Color_MAGENTA,Color_CYAN,Color_BLUE};

    private Color[] color = {Color.BLACK,Color.WHITE,Color.LIGHT_GRAY,Color.GRAY,
    Color.DARK_GRAY,Color.red,Color.PINK,Color.ORANGE,Color.YELLOW,Color.GREEN,
    Color.MAGENTA,Color.CYAN,Color.BLUE};

    public ColorComboBox() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        for(int i =0 ;i < label.length;i++){
            label[i] = new JLabel();
            label[i].setBackground(color[i]);
            label[i].setText(colorName[i]);
        }
        // The items are the labels themselves, so the renderer gets a JLabel as each value.
        box = new JComboBox(label);
        ComboBoxRenderer renderer = new ComboBoxRenderer(this);
        box.setBorder(BorderFactory.createEtchedBorder());
        box.setMaximumSize(new Dimension(80, 23));
        box.setMinimumSize(new Dimension(80, 23));
        box.setPreferredSize(new Dimension(80, 23));
        box.setRequestFocusEnabled(false);
        box.setRenderer(renderer);
        this.add(box, BorderLayout.CENTER);
    }

    /**
     * With nothing selected (index -1), both getters fall back to index 0 and report BLACK and
     * Color.BLACK.
     */
    public String getSelectedColor(){
        int index = 0;
        if(box.getSelectedIndex() != -1){
            index = box.getSelectedIndex();
        }
        return colorName[index];
    }

    public Color getColorValue(){
        int index = 0;
        if(box.getSelectedIndex() != -1){
            index = box.getSelectedIndex();
        }
        return color[index];
    }

    /**
     * Matching against colorName is exact and case sensitive. A name that matches nothing leaves
     * the current selection as it is.
     */
    public void setSelectedColor(String color){
        for(int i =0 ;i < colorName.length ;i++){
            if(color.equals(colorName[i])){
                box.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Compares against Color.getRGB, which includes the alpha byte. The presets are opaque, so red
     * must be passed as 0xFFFF0000; 0xFF0000 matches nothing.
     */
    public void setSelectedColor(int colorRGB){
        for(int i =0 ;i < this.color.length ;i++){
            if(colorRGB == color[i].getRGB()){
                box.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Toggles the enabled state of the combo box, so false greys it out and blocks picking.
     */
    public void setEditable(boolean b){
        box.setEnabled(b);
    }
    /**
     * 此类描述的类含有某些颜色标签
     */
    static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        final ColorComboBox owner;

        /**
         * Opaque is needed, or the background set for each cell is not painted.
         */
        public ComboBoxRenderer(ColorComboBox box) {
            owner = box;
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        /**
         * In both branches the cell background is the item's own color. Selection changes only the
         * text color, to the list's selection foreground.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel)value;

            if (isSelected) {
                setBackground(label.getBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(label.getBackground());
                setForeground(list.getForeground());
            }

            setText(label.getText());

            return this;
        }
    }
}
