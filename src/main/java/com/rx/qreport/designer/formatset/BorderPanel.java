/*
 * Shows a small preview grid of rows by columns cells framed by toggle buttons, letting the user
 * switch each outer edge and the inner horizontal and vertical lines on or off. The state is a
 * digit string kept in border, in the order left, top, right, bottom, inner horizontal, inner
 * vertical; setCellBorder turns it into one black MatteBorder per cell through
 * getCellBorder(String). Button handlers build a new string from the stored one and pass it back
 * through setCellBorder, and getCellBorder() reads a string back from the cells' insets.
 * setCellBorder must run once before reverseBorder, buttons 2 to 9 or getCellBorder() are used,
 * since they start from border or from the cells' MatteBorders.
 */
package com.rx.qreport.designer.formatset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class BorderPanel extends JPanel {
    /**
     * Preview cells indexed [row][column], created in jbInit and given their borders by
     * setCellBorder.
     */
    JPanel[][] panels = null;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Grid size is fixed at construction; getCellBorder() reads panels[rows - 1][columns - 1], so
     * both are expected to be at least 1.
     */
    private int rows = 1;
    private int columns = 1; //表格行列数

    /**
     * Selectors for reverseBorder, each picking one character of the border string: LEFT 0, TOP 1,
     * RIGHT 2, BOTTOM 3, HINSIDE 4, VINSIDE 5.
     */
    private final static short TOP = 1;//上边框
    private final static short LEFT = 2;//左边框
    private final static short RIGHT = 3;//右边框
    private final static short BOTTOM = 4;//下边框
    private final static short HINSIDE = 5;//水平内横
    private final static short VINSIDE = 6;//垂直内竖

    /**
     * Last string applied by setCellBorder, null until then; every toggle except button 1 derives
     * its new string from it.
     */
    String border; //边框格式方案

    /**
     * Builds the whole layout at once; an exception from jbInit is only printed, so the caller
     * still receives a panel even if setup stopped part way.
     */
    public BorderPanel(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places buttons 1-3 north, 4-6 west, 7-9 south, the cell grid in the centre and an 8-pixel
     * strut east, then fills the grid. Side strips are 27 pixels because a 25-pixel button plus a
     * 1-pixel flow gap on each side gives 25 + 1 + 1 = 27, leaving the west strip room for one
     * button per line so its three buttons stack vertically.
     */
    private void jbInit() throws Exception {
        border1 = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray);
        component1 = Box.createHorizontalStrut(8);
        this.setMaximumSize(new Dimension(100, 100));
        this.setMinimumSize(new Dimension(100, 100));
        this.setPreferredSize(new Dimension(100, 100));
        this.setLayout(borderLayout1);
        jButton1.setMaximumSize(new Dimension(25, 25));
        jButton1.setMinimumSize(new Dimension(25, 25));
        jButton1.setPreferredSize(new Dimension(25, 25));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new BorderPanel_jButton1_actionAdapter(this));
        jButton2.setMaximumSize(new Dimension(25, 25));
        jButton2.setMinimumSize(new Dimension(25, 25));
        jButton2.setPreferredSize(new Dimension(25, 25));
        jButton2.setText("jButton2");
        jButton2.addActionListener(new BorderPanel_jButton2_actionAdapter(this));
        // Buttons 3, 5 and 8 act on inner lines, so they start disabled and are enabled at the end
        // only when the grid has inner lines of that kind.
        jButton3.setEnabled(false);
        jButton3.setMaximumSize(new Dimension(25, 25));
        jButton3.setMinimumSize(new Dimension(25, 25));
        jButton3.setPreferredSize(new Dimension(25, 25));
        jButton3.setText("jButton3");
        jButton3.addActionListener(new BorderPanel_jButton3_actionAdapter(this));
        jButton4.setMaximumSize(new Dimension(25, 25));
        jButton4.setMinimumSize(new Dimension(25, 25));
        jButton4.setPreferredSize(new Dimension(25, 25));
        jButton4.setText("jButton4");
        jButton4.addActionListener(new BorderPanel_jButton4_actionAdapter(this));
        jButton5.setEnabled(false);
        jButton5.setMaximumSize(new Dimension(25, 25));
        jButton5.setMinimumSize(new Dimension(25, 25));
        jButton5.setPreferredSize(new Dimension(25, 25));
        jButton5.setText("jButton5");
        jButton5.addActionListener(new BorderPanel_jButton5_actionAdapter(this));
        jButton6.setMaximumSize(new Dimension(25, 25));
        jButton6.setMinimumSize(new Dimension(25, 25));
        jButton6.setPreferredSize(new Dimension(25, 25));
        jButton6.setText("jButton6");
        jButton6.addActionListener(new BorderPanel_jButton6_actionAdapter(this));
        jPanel2.setLayout(flowLayout1);
        jPanel2.setMaximumSize(new Dimension(27, 0));
        jPanel2.setMinimumSize(new Dimension(27, 0));
        jPanel2.setPreferredSize(new Dimension(27, 0));
        jButton7.setMaximumSize(new Dimension(25, 25));
        jButton7.setMinimumSize(new Dimension(25, 25));
        jButton7.setPreferredSize(new Dimension(25, 25));
        jButton7.setText("jButton7");
        jButton7.addActionListener(new BorderPanel_jButton7_actionAdapter(this));
        jButton8.setEnabled(false);
        jButton8.setMaximumSize(new Dimension(25, 25));
        jButton8.setMinimumSize(new Dimension(25, 25));
        jButton8.setPreferredSize(new Dimension(25, 25));
        jButton8.setText("jButton8");
        jButton8.addActionListener(new BorderPanel_jButton8_actionAdapter(this));
        jButton9.setMaximumSize(new Dimension(25, 25));
        jButton9.setMinimumSize(new Dimension(25, 25));
        jButton9.setPreferredSize(new Dimension(25, 25));
        jButton9.setText("jButton9");
        jButton9.addActionListener(new BorderPanel_jButton9_actionAdapter(this));
        jPanel3.setMaximumSize(new Dimension(0, 27));
        jPanel3.setMinimumSize(new Dimension(0, 27));
        jPanel3.setPreferredSize(new Dimension(0, 27));
        jPanel3.setLayout(flowLayout2);
        flowLayout2.setHgap(1);
        flowLayout2.setVgap(1);
        flowLayout1.setHgap(1);
        flowLayout1.setVgap(1);
        jPanel1.setMaximumSize(new Dimension(0, 27));
        jPanel1.setMinimumSize(new Dimension(0, 27));
        jPanel1.setPreferredSize(new Dimension(0, 27));
        jPanel1.setLayout(flowLayout3);
        flowLayout3.setHgap(1);
        flowLayout3.setVgap(1);
        jPanel4.setLayout(gridLayout1);
        jPanel4.setMinimumSize(new Dimension(0, 0));
        jPanel4.setPreferredSize(new Dimension(0, 0));
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        jPanel1.add(jButton3, null);
        this.add(jPanel2, BorderLayout.WEST);
        jPanel2.add(jButton4, null);
        jPanel2.add(jButton5, null);
        jPanel2.add(jButton6, null);
        this.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButton7, null);
        jPanel3.add(jButton8, null);
        jPanel3.add(jButton9, null);
        this.add(jPanel4, BorderLayout.CENTER);
        this.add(component1, BorderLayout.EAST);

        // Cells are added row by row, matching GridLayout's left-to-right, top-to-bottom fill, so
        // panels[i][j] is the cell shown at row i, column j.
        panels = new JPanel[rows][columns];
        gridLayout1.setRows(rows);
        gridLayout1.setColumns(columns);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                panels[i][j] = new JPanel();
                jPanel4.add(panels[i][j]);
            }
        }

        // More than one row means an inner horizontal line exists for button 5; button 3 switches
        // both inner kinds, so either condition enables it.
        if (rows > 1) {
            jButton5.setEnabled(true);
            jButton3.setEnabled(true);
        }

        // Likewise, more than one column gives an inner vertical line for button 8.
        if (columns > 1) {
            jButton8.setEnabled(true);
            jButton3.setEnabled(true);
        }
    }

    /**
     * Stores the string as the new state and replaces each cell's border with the one computed for
     * its position; the string must meet the length rules of getCellBorder(String).
     */
    public void setCellBorder(String border) { //设置表格样式
        this.border = border;

        Border[][] borders = getCellBorder(border);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                panels[i][j].setBorder(borders[i][j]);
                // Refreshes the cell so the new border is drawn.
                panels[i][j].updateUI();
            }
        }
    }

    /**
     * Each digit is a line thickness in pixels. Characters 0-3 are always parsed, character 4 only
     * when rows > 1, and the rest from character 5 only when columns > 1, so a one-row grid
     * ignores whatever sits at position 4. Inner lines go only on a cell's bottom and right, with
     * top and left set to 0 away from the outer edge, so a shared line is not drawn twice.
     */
    private Border[][] getCellBorder(String border) {
        Border[][] borders = new Border[rows][columns];

        short left = (short) Integer.parseInt(border.substring(0, 1));
        short top = (short) Integer.parseInt(border.substring(1, 2));
        short right = (short) Integer.parseInt(border.substring(2, 3));
        short bottom = (short) Integer.parseInt(border.substring(3, 4));
        // -1 marks an inner line that does not exist, which makes the loop fall back to the outer
        // bottom or right.
        short hinside = -1, vinside = -1;

        if (rows > 1)
            hinside = (short) Integer.parseInt(border.substring(4, 5));
        if (columns > 1)
            vinside = (short) Integer.parseInt(border.substring(5));

        // Example, 2 x 2 grid with "111101" (hinside 0, vinside 1): [0][0] gets top 1, bottom 0,
        // left 1, right 1; [0][1] top 1, bottom 0, left 0, right 1; [1][0] top 0, bottom 1, left
        // 1, right 1; [1][1] top 0, bottom 1, left 0, right 1.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                short t = 1, b = 1, l = 1, r = 1;

                //顶行
                if (i == 0) {
                    t = top;

                    // With one row hinside is -1, so the single row also takes the outer bottom.
                    if (hinside >= 0)
                        b = hinside;
                    else
                        b = bottom;
                } else { //中行和底行
                    t = 0;
                    // A middle row ends with the inner line, the last row with the outer bottom.
                    b = (i == rows - 1) ? bottom : hinside;
                }

                //首列
                if (j == 0) {
                    l = left;

                    if (vinside >= 0)
                        r = vinside;
                    else
                        r = right;
                } else {
                    l = 0;
                    r = (j == columns - 1) ? right : vinside;
                }

                // BorderFactory takes top, left, bottom, right, which differs from the string's
                // left, top, right, bottom order.
                borders[i][j] = BorderFactory.createMatteBorder(t, l, b, r, Color.black);
            }
        }

        return borders;
    }

    /**
     * Flips the one character chosen by type and reapplies the result, e.g. TOP on "111111" gives
     * "101111". border must already be set and type must be one of the six constants.
     */
    public void reverseBorder(short type) { //反向指定位置的边框
        String newBorder = null;

        if (type == LEFT)
            newBorder = new StringBuffer().append(reverse(border.substring(0, 1))).append(border.substring(1)).
                   toString();
        else if (type == TOP)
            newBorder = new StringBuffer().append(border.substring(0, 1)).
                   append(reverse(border.substring(1, 2))).append(border.substring(2)).toString();
        else if (type == RIGHT)
            newBorder = new StringBuffer().append(border.substring(0, 2)).
                   append(reverse(border.substring(2, 3))).append(border.substring(3)).toString();
        else if (type == BOTTOM)
            newBorder = new StringBuffer().append(border.substring(0, 3)).
                   append(reverse(border.substring(3, 4))).append(border.substring(4)).toString();
        else if (type == HINSIDE)
            newBorder = new StringBuffer().append(border.substring(0, 4)).
                   append(reverse(border.substring(4, 5))).append(border.substring(5)).
                   toString();
        else if (type == VINSIDE)
            newBorder = new StringBuffer().append(border.substring(0, 5)).
                   append(reverse(border.substring(5))).toString();

        setCellBorder(newBorder);
    }

    private String reverse(String a) { //取相反值
        // Any character other than "0" becomes "0", so a thickness such as 2 is switched off,
        // while "0" becomes "1".
        return a.equals("0") ? "1" : "0";
    }

    /**
     * Rebuilds the state string from the cells: left and top from the top-left cell, right and
     * bottom from the bottom-right cell, and the inner lines from the top-left cell's bottom and
     * right, where getCellBorder(String) put the inner values. A missing inner line is written as
     * a space, giving "1111  " for a 1 x 1 grid; getCellBorder(String) never parses those
     * positions.
     */
    public String getCellBorder() {
        String borderLeft = String.valueOf(((javax.swing.border.MatteBorder) panels[0][0].
                                           getBorder()).getBorderInsets().left);
        String borderTop = String.valueOf(((javax.swing.border.MatteBorder) panels[0][0].getBorder()).
                                          getBorderInsets().top);
        String borderRight = String.valueOf(((javax.swing.border.MatteBorder) panels[rows - 1][columns - 1].
                                             getBorder()).getBorderInsets().right);
        String borderBottom = String.valueOf(((javax.swing.border.MatteBorder) panels[rows - 1][columns - 1].
                                              getBorder()).getBorderInsets().bottom);
        String borderHInside = " ";
        String borderVInside = " ";

        if (rows > 1)
            borderHInside = String.valueOf(((javax.swing.border.MatteBorder) panels[0][0].
                                            getBorder()).getBorderInsets().bottom);
        if (columns > 1)
            borderVInside = String.valueOf(((javax.swing.border.MatteBorder) panels[0][0].
                                            getBorder()).getBorderInsets().right);

        return new StringBuffer(borderLeft).append(borderTop).append(borderRight).append(borderBottom).
               append(borderHInside).append(borderVInside).toString();
    }


    /**
     * Buttons, strips and layouts wired together in jbInit; jPanel4 holds the cell grid through
     * gridLayout1.
     */
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    JButton jButton6 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton7 = new JButton();
    JButton jButton8 = new JButton();
    JButton jButton9 = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    JPanel jPanel4 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    Border border1;
    Component component1;

    /**
     * The west buttons toggle horizontal lines from top to bottom: button 4 the top edge, 5 the
     * inner horizontal line, 6 the bottom edge.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        reverseBorder(TOP);
    }

    void jButton5_actionPerformed(ActionEvent e) {
        reverseBorder(HINSIDE);
    }

    void jButton6_actionPerformed(ActionEvent e) {
        reverseBorder(BOTTOM);
    }

    /**
     * The south buttons toggle vertical lines from left to right: button 7 the left edge, 8 the
     * inner vertical line, 9 the right edge.
     */
    void jButton7_actionPerformed(ActionEvent e) {
        reverseBorder(LEFT);
    }

    void jButton8_actionPerformed(ActionEvent e) {
        reverseBorder(VINSIDE);
    }

    void jButton9_actionPerformed(ActionEvent e) {
        reverseBorder(RIGHT);
    }

    /**
     * Switches the four outer edges together: all off when they are exactly "1111", otherwise all
     * on, so a mixed "1011" becomes "1111"; the inner characters are kept.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        String newBorder = border.substring(0, 4);

        if (newBorder.equals("1111")) {
            setCellBorder(new StringBuffer("0000").append(border.substring(4)).toString());
        } else {
            setCellBorder(new StringBuffer("1111").append(border.substring(4)).toString());
        }
    }

    /**
     * Clears every line; characters 4 and 5 are set to 0 even where they are not parsed.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        setCellBorder("000000");
    }

    /**
     * Switches both inner lines together: "11" becomes "00", anything else becomes "11", and the
     * four outer characters are kept.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        String newBorder = border.substring(4);

        if (newBorder.equals("11")) {
            setCellBorder(new StringBuffer(border.substring(0, 4)).
                          append("00").toString());
        } else {
            setCellBorder(new StringBuffer(border.substring(0, 4)).
                          append("11").toString());
        }
    }
}
