/*
 * Edits the properties of one column in the report's current body area. These are a calculation
 * expression built from pieces in a formula panel, a flag for merging repeated cells, and an
 * optional conditional-format monitor with a comparison, value, colours, font, alignment and
 * scope. setParent must be called before init, because init reads the selected column and its
 * stored ColumnProperty through the parent frame. init then either seeds one blank measure text or
 * parses the stored expression back into measure, number and fixed-text pieces. The toolbar
 * handlers add further pieces, drawing unique names from the shared counter count, and the OK
 * handler writes the panel's formula and monitor back into the body area. Pieces of one bracket or
 * function share a D-prefixed name with -1, -2 or -3 suffixes, and both the parser and the buttons
 * follow this scheme.
 */
package com.rx.qreport.designer;

import com.borland.jbcl.control.FontChooser;
import com.rx.qreport.designer.formulaset.ColorComboBox;
import com.rx.qreport.designer.formulaset.FieldPanel;
import com.rx.qreport.designer.formulaset.FieldPanelComponentPropertyChangeListener;
import com.rx.qreport.designer.formulaset.FormulaPanel;
import com.rx.qreport.designer.formulaset.FormulaPanelComponentSelectionListener;
import com.rx.qreport.designer.formulaset.InputText;
import com.rx.qreport.designer.formulaset.MeasureText;
import com.rx.qreport.designer.formulaset.NumberText;
import com.rx.qreport.designer.formulaset.PropertySet;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.ColumnProperty;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Field;
import com.rx.qreport.model.Monitor;
import com.rx.swing.spread.grid.DefaultSelectionModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The listeners created at the end of jbInit are handed this dialog, and the public getters below
 * give them the formula panel, the field panel and the selected component name.
 */
public class ColumnPropertySet
    extends JDialog
    implements PropertySet {
    /**
     * Root panel in the content pane; its BorderLayout puts the toolbar at north, the editing area
     * in the centre and the OK, delete and cancel row at south, and jbInit fixes it at 400 by 320.
     */
    JPanel panel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Toolbar row of formula buttons, laid out by flowLayout1 with left alignment and no gaps.
     */
    JPanel jPanel3 = new JPanel();
    /**
     * Splits the centre into two equal columns: the formula and field panels on the left, the
     * monitor settings on the right.
     */
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    /**
     * Holds the monitor controls in a left-aligned flow, so the order of the add calls in jbInit
     * is their on-screen order; the fixed-width struts add horizontal space between groups.
     */
    JPanel jPanel7 = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JButton jButton10 = new JButton();
    JButton jButton6 = new JButton();
    JButton jButton5 = new JButton();
    Component component1;
    JButton jButton13 = new JButton();
    JButton jButton8 = new JButton();
    JButton jButton4 = new JButton();
    Component component5;
    JButton jButton12 = new JButton();
    JButton jButton11 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton9 = new JButton();
    BorderLayout borderLayout3 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel4 = new JLabel();
    Component component4;
    JLabel jLabel3 = new JLabel();
    /**
     * Vertical alignment choices: top, middle, bottom. Index 0 to 2 is turned into a constant by
     * getMonitorVAlign and recovered by getMonitorVAlignBoxSelectedIndex, so the order here must
     * stay in step with both methods.
     */
    JComboBox jComboBox3 = new JComboBox(new String[] {"顶端对齐", "中间对齐", "底端对齐"});
    JLabel jLabel2 = new JLabel();
    /**
     * Horizontal alignment choices: left, centre, right. They map through getMonitorAlign and
     * getMonitorAlignBoxSelectedIndex by index, so this order must match theirs.
     */
    JComboBox jComboBox2 = new JComboBox(new String[] {"左对齐", "中间对齐", "右对齐"});
    JTextField jTextField2 = new JTextField();
    Component component2;
    JButton jButton15 = new JButton();
    JButton jButton16 = new JButton();
    ColorComboBox colorComboBox1 = new ColorComboBox();
    ColorComboBox colorComboBox2 = new ColorComboBox();
    JLabel jLabel6 = new JLabel();
    Component component3;
    /**
     * Monitor comparison operators. Saving reads the selected text, while loading picks an index
     * through getMonitorOperatorBoxSelectedIndex, which assumes this exact order from >= at 0 to <
     * at 4.
     */
    JComboBox jComboBox1 = new JComboBox(new String[] {">=", "<=", "=", ">", "<"});
    FlowLayout flowLayout4 = new FlowLayout();
    /**
     * Turns the monitor on. Its state decides in the OK handler whether a Monitor is stored or
     * removed, and monitorModeCheck enables the monitor controls to match.
     */
    JCheckBox jCheckBox1 = new JCheckBox();
    JLabel jLabel5 = new JLabel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jLabel9 = new JLabel();
    Component component6;
    /**
     * Monitor scope: single cell, whole row of the area, whole row of the report. It maps by index
     * through getMonitorScope and getMonitorScopeBoxSelectedIndex.
     */
    JComboBox jComboBox7 = new JComboBox(new String[] {"单元格", "区域整行", "报表整行"});

    /**
     * Source of the selected range, the report model and the column tooltips. It stays null until
     * setParent; init, the OK handler and the delete handler all dereference it.
     */
    MainFrame parentFrame = null;
    /**
     * The column property being edited. init loads it, or creates a new ColumnProperty when the
     * column has none, and only the OK handler stores it into the body area.
     */
    ColumnProperty property;
    /**
     * Next number for generated component names such as S3 or D3. init sets it to the number of
     * parsed elements, so names built by the buttons start past every index the parser used.
     */
    int count = 0;
    /**
     * Anchor column captured by init. The OK and delete handlers act on this column even if the
     * selection in the frame changes while the dialog is open.
     */
    int columnNumber;

    /**
     * Name of the formula piece currently selected; it starts empty, and init sets it to the name
     * of the focused measure text.
     */
    String selectedComponentName = "";
    JButton jButton7 = new JButton();
    JButton jButton14 = new JButton();
    /**
     * Merge-repeated-cells flag; init loads it from the property and the OK handler copies it
     * back.
     */
    JCheckBox jCheckBox2 = new JCheckBox();
    FormulaPanel formulaPanel1 = new FormulaPanel();
    FieldPanel fieldPanel1 = new FieldPanel();
    /**
     * Holds the monitor font between loading and saving: init puts a stored monitor's font in, the
     * F button shows the chooser, and OK reads its value.
     */
    FontChooser fontChooser = new FontChooser();

    /**
     * Builds the component tree, then sizes the dialog with pack. An exception during layout is
     * printed and the constructor still returns, possibly with only part of the tree built.
     */
    public ColumnPropertySet(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Creates a dialog with no owner, an empty title and modal set to false.
     */
    public ColumnPropertySet() {
        this(null, "", false);
    }

    /**
     * Must be called before init; every access to the report model and the selection in this class
     * goes through this frame.
     */
    public void setParent(MainFrame frame) {
        this.parentFrame = frame;
    }

    /**
     * 创建属性设置面板
     */
    private void jbInit() throws Exception {
        // Fixed-width struts that separate groups of toolbar buttons and monitor controls; they
        // must exist before the add calls below use them.
        component1 = Box.createHorizontalStrut(25);
        component5 = Box.createHorizontalStrut(25);
        component4 = Box.createHorizontalStrut(30);
        component2 = Box.createHorizontalStrut(60);
        component3 = Box.createHorizontalStrut(30);
        component6 = Box.createHorizontalStrut(30);
        panel1.setLayout(borderLayout1);
        // Font style 1 is bold and 0 is plain: operator buttons use bold 15 point, word buttons
        // plain 12 point. Each square button gets the same minimum, preferred and maximum size of
        // 25 by 25, so the flow layout keeps it square.
        jButton10.setFont(new java.awt.Font("宋体", 1, 15));
        jButton10.setBorder(BorderFactory.createEtchedBorder());
        jButton10.setMaximumSize(new Dimension(25, 25));
        jButton10.setMinimumSize(new Dimension(25, 25));
        jButton10.setContentAreaFilled(false);
        jButton10.setPreferredSize(new Dimension(25, 25));
        jButton10.setText("*");
        jButton10.addActionListener(new
                                    ColumnPropertySet_jButton10_actionAdapter(this));
        jButton6.setFont(new java.awt.Font("宋体", 0, 12));
        jButton6.setBorder(BorderFactory.createEtchedBorder());
        jButton6.setMaximumSize(new Dimension(25, 25));
        jButton6.setMinimumSize(new Dimension(25, 25));
        jButton6.setText("MAX");
        jButton6.addActionListener(new
                                   ColumnPropertySet_jButton6_actionAdapter(this));
        jButton6.setContentAreaFilled(false);
        jButton6.setPreferredSize(new Dimension(25, 25));
        jButton16.setFont(new java.awt.Font("宋体", 0, 12));
        jButton16.setBorder(BorderFactory.createEtchedBorder());
        jButton16.setMaximumSize(new Dimension(25, 25));
        jButton16.setMinimumSize(new Dimension(25, 25));
        jButton16.setText("SUM");
        jButton16.addActionListener(new
                                    ColumnPropertySet_jButton16_actionAdapter(this));
        jButton16.setContentAreaFilled(false);
        jButton16.setPreferredSize(new Dimension(25, 25));
        // The icon is resolved relative to MainFrame's class location. If new.gif is not found,
        // getResource returns null and building the ImageIcon throws, which the constructor's
        // catch prints, and the components after this point are not set up.
        jButton5.setIcon(new ImageIcon(MainFrame.class.getResource("new.gif")));
        jButton5.addActionListener(new
                                   ColumnPropertySet_jButton5_actionAdapter(this));
        jButton5.setFont(new java.awt.Font("宋体", 0, 12));
        jButton5.setBorder(BorderFactory.createEtchedBorder());
        jButton5.setMaximumSize(new Dimension(25, 25));
        jButton5.setMinimumSize(new Dimension(25, 25));
        jButton5.setPreferredSize(new Dimension(25, 25));
        jButton5.setContentAreaFilled(false);
        jButton13.setFont(new java.awt.Font("宋体", 0, 12));
        jButton13.setBorder(BorderFactory.createEtchedBorder());
        jButton13.setMaximumSize(new Dimension(25, 25));
        jButton13.setMinimumSize(new Dimension(25, 25));
        jButton13.setPreferredSize(new Dimension(25, 25));
        jButton13.setContentAreaFilled(false);
        jButton13.setText("ABS");
        jButton13.addActionListener(new
                                    ColumnPropertySet_jButton13_actionAdapter(this));
        // The toolbar is fixed at 25 pixels high but may grow in width up to 32767.
        jPanel3.setBorder(null);
        jPanel3.setMaximumSize(new Dimension(32767, 25));
        jPanel3.setMinimumSize(new Dimension(395, 25));
        jPanel3.setPreferredSize(new Dimension(395, 25));
        jPanel3.setLayout(flowLayout1);
        jButton8.setText("()");
        jButton8.addActionListener(new
                                   ColumnPropertySet_jButton8_actionAdapter(this));
        jButton8.setPreferredSize(new Dimension(25, 25));
        // The action command is "(" while the label is "()"; the bracket handler inserts a matched
        // pair and never reads the command.
        jButton8.setActionCommand("(");
        jButton8.setContentAreaFilled(false);
        jButton8.setMinimumSize(new Dimension(25, 25));
        jButton8.setMaximumSize(new Dimension(25, 25));
        jButton8.setBorder(BorderFactory.createEtchedBorder());
        jButton8.setFont(new java.awt.Font("宋体", 1, 15));
        jButton4.setFont(new java.awt.Font("宋体", 0, 12));
        jButton4.setBorder(BorderFactory.createEtchedBorder());
        jButton4.setMaximumSize(new Dimension(25, 25));
        jButton4.setMinimumSize(new Dimension(25, 25));
        jButton4.setPreferredSize(new Dimension(25, 25));
        jButton4.setContentAreaFilled(false);
        // Same icon lookup as the new-piece button, here for delete.gif.
        jButton4.setIcon(new ImageIcon(MainFrame.class.getResource("delete.gif")));
        jButton4.addActionListener(new
                                   ColumnPropertySet_jButton4_actionAdapter(this));
        jButton12.setText("+");
        jButton12.addActionListener(new
                                    ColumnPropertySet_jButton12_actionAdapter(this));
        jButton12.setPreferredSize(new Dimension(25, 25));
        jButton12.setContentAreaFilled(false);
        jButton12.setFocusPainted(true);
        jButton12.setMinimumSize(new Dimension(25, 25));
        jButton12.setMaximumSize(new Dimension(25, 25));
        jButton12.setBorder(BorderFactory.createEtchedBorder());
        jButton12.setFont(new java.awt.Font("宋体", 1, 15));
        jButton11.setText("-");
        jButton11.addActionListener(new
                                    ColumnPropertySet_jButton11_actionAdapter(this));
        jButton11.setPreferredSize(new Dimension(25, 25));
        jButton11.setContentAreaFilled(false);
        jButton11.setMinimumSize(new Dimension(25, 25));
        jButton11.setMaximumSize(new Dimension(25, 25));
        jButton11.setBorder(BorderFactory.createEtchedBorder());
        jButton11.setFont(new java.awt.Font("宋体", 1, 15));
        jButton3.setFont(new java.awt.Font("宋体", 0, 12));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setMaximumSize(new Dimension(25, 25));
        jButton3.setMinimumSize(new Dimension(25, 25));
        jButton3.setPreferredSize(new Dimension(25, 25));
        jButton3.setContentAreaFilled(false);
        jButton3.setText("MIN");
        jButton3.addActionListener(new
                                   ColumnPropertySet_jButton3_actionAdapter(this));
        jButton9.setText("/");
        jButton9.addActionListener(new
                                   ColumnPropertySet_jButton9_actionAdapter(this));
        jButton9.setPreferredSize(new Dimension(25, 25));
        jButton9.setContentAreaFilled(false);
        jButton9.setMinimumSize(new Dimension(25, 25));
        jButton9.setMaximumSize(new Dimension(25, 25));
        jButton9.setBorder(BorderFactory.createEtchedBorder());
        jButton9.setFont(new java.awt.Font("宋体", 1, 15));
        // One row, two columns with a 2-pixel horizontal gap: jPanel2 on the left, jPanel5 on the
        // right.
        jPanel4.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(2);
        gridLayout1.setRows(1);
        jPanel5.setLayout(borderLayout3);
        jPanel5.setBorder(null);
        jLabel4.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel4.setRequestFocusEnabled(true);
        jLabel4.setText("字体    ");
        jLabel3.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel3.setText("背景颜色");
        jComboBox3.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox3.setBorder(BorderFactory.createEtchedBorder());
        jComboBox3.setMaximumSize(new Dimension(80, 23));
        jComboBox3.setMinimumSize(new Dimension(80, 23));
        jComboBox3.setPreferredSize(new Dimension(80, 23));
        jComboBox3.setRequestFocusEnabled(false);
        // Monitor area: an etched border around a flow layout configured just below through
        // flowLayout4.
        jPanel7.setFont(new java.awt.Font("宋体", 0, 12));
        jPanel7.setBorder(BorderFactory.createEtchedBorder());
        jPanel7.setLayout(flowLayout4);
        jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel2.setText("满足条件");
        jComboBox2.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox2.setBorder(BorderFactory.createEtchedBorder());
        jComboBox2.setMaximumSize(new Dimension(80, 23));
        jComboBox2.setMinimumSize(new Dimension(80, 23));
        jComboBox2.setPreferredSize(new Dimension(80, 23));
        jComboBox2.setRequestFocusEnabled(false);
        jTextField2.setBorder(BorderFactory.createEtchedBorder());
        jTextField2.setMaximumSize(new Dimension(60, 22));
        jTextField2.setMinimumSize(new Dimension(60, 22));
        jTextField2.setPreferredSize(new Dimension(60, 22));
        // The F button opens the font chooser for the monitor font and is sized at 22 by 22 to sit
        // in line with the 22-pixel-high value field.
        jButton15.setText("F");
        jButton15.addActionListener(new
                                    ColumnPropertySet_jButton15_actionAdapter(this));
        jButton15.setBorderPainted(true);
        jButton15.setContentAreaFilled(false);
        jButton15.setFont(new java.awt.Font("宋体", 1, 14));
        jButton15.setBorder(BorderFactory.createEtchedBorder());
        jButton15.setMaximumSize(new Dimension(22, 22));
        jButton15.setMinimumSize(new Dimension(22, 22));
        jButton15.setPreferredSize(new Dimension(22, 22));
        colorComboBox2.setMaximumSize(new Dimension(80, 23));
        colorComboBox2.setMinimumSize(new Dimension(80, 23));
        colorComboBox2.setPreferredSize(new Dimension(80, 23));
        colorComboBox2.setRequestFocusEnabled(false);
        jLabel6.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel6.setBorder(null);
        jLabel6.setText("纵向对齐");
        jComboBox1.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox1.setBorder(BorderFactory.createEtchedBorder());
        jComboBox1.setDebugGraphicsOptions(0);
        jComboBox1.setMaximumSize(new Dimension(32767, 23));
        jComboBox1.setMinimumSize(new Dimension(44, 23));
        jComboBox1.setPreferredSize(new Dimension(44, 23));
        jComboBox1.setRequestFocusEnabled(false);
        jComboBox1.setToolTipText("");
        jComboBox1.setLightWeightPopupEnabled(true);
        colorComboBox1.setMaximumSize(new Dimension(80, 23));
        colorComboBox1.setMinimumSize(new Dimension(80, 23));
        colorComboBox1.setPreferredSize(new Dimension(80, 23));
        colorComboBox1.setRequestFocusEnabled(false);
        // Alignment 0 is FlowLayout.LEFT, so the monitor controls pack from the left with 5-pixel
        // gaps.
        flowLayout4.setAlignment(0);
        flowLayout4.setHgap(5);
        jCheckBox1.setFont(new java.awt.Font("宋体", 0, 12));
        jCheckBox1.setText("设定警示器");
        // The checkbox is watched with a mouse listener whose click handler calls
        // monitorModeCheck.
        jCheckBox1.addMouseListener(new
                                    ColumnPropertySet_jCheckBox1_mouseAdapter(this));
        jLabel5.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel5.setText("横向对齐");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setFont(new java.awt.Font("宋体", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(50, 25));
        jButton1.setMinimumSize(new Dimension(50, 25));
        jButton1.setPreferredSize(new Dimension(50, 25));
        jButton1.setContentAreaFilled(false);
        // OK button; its handler writes the property back and closes the dialog.
        jButton1.setText("确定");
        jButton1.addActionListener(new
                                   ColumnPropertySet_jButton1_actionAdapter(this));
        jButton2.setFont(new java.awt.Font("宋体", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setContentAreaFilled(false);
        // Cancel button; its handler only closes the dialog.
        jButton2.setText("取消");
        jButton2.addActionListener(new
                                   ColumnPropertySet_jButton2_actionAdapter(this));
        // Left alignment with zero gaps makes the 25-pixel toolbar buttons sit edge to edge in a
        // 25-pixel-high row.
        flowLayout1.setAlignment(0);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        // Two stacked rows with a 2-pixel vertical gap: the formula panel above the field panel.
        jPanel2.setLayout(gridLayout2);
        panel1.setMaximumSize(new Dimension(400, 320));
        panel1.setMinimumSize(new Dimension(400, 320));
        panel1.setPreferredSize(new Dimension(400, 320));
        gridLayout2.setColumns(1);
        gridLayout2.setHgap(0);
        gridLayout2.setRows(2);
        gridLayout2.setVgap(2);
        formulaPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setBorder(null);
        jLabel9.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel9.setText("应用范围");
        jComboBox7.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox7.setBorder(BorderFactory.createEtchedBorder());
        jComboBox7.setMaximumSize(new Dimension(80, 23));
        jComboBox7.setMinimumSize(new Dimension(80, 23));
        jComboBox7.setPreferredSize(new Dimension(80, 23));
        jComboBox7.setRequestFocusEnabled(false);
        fieldPanel1.setBorder(BorderFactory.createEtchedBorder());
        jButton7.addActionListener(new
                                   ColumnPropertySet_jButton7_actionAdapter(this));
        // Delete button; its handler removes the whole column property rather than a single
        // formula piece.
        jButton7.setText("删除");
        jButton7.setContentAreaFilled(false);
        jButton7.setPreferredSize(new Dimension(50, 25));
        jButton7.setMinimumSize(new Dimension(50, 25));
        jButton7.setMaximumSize(new Dimension(50, 25));
        jButton7.setBorder(BorderFactory.createEtchedBorder());
        jButton7.setFont(new java.awt.Font("宋体", 0, 12));
        jButton14.setFont(new java.awt.Font("宋体", 0, 12));
        jButton14.setBorder(BorderFactory.createEtchedBorder());
        jButton14.setMaximumSize(new Dimension(25, 25));
        jButton14.setMinimumSize(new Dimension(25, 25));
        jButton14.setPreferredSize(new Dimension(25, 25));
        jButton14.setContentAreaFilled(false);
        jButton14.setText("123");
        jButton14.addActionListener(new
                                    ColumnPropertySet_jButton14_actionAdapter(this));
        jCheckBox2.setFont(new java.awt.Font("宋体", 0, 12));
        jCheckBox2.setText("合并相同单元格");
        // Flow, grid and border layouts place children by the add calls below, so reordering them
        // changes the screen.
        getContentPane().add(panel1);

        // Toolbar order: new measure text, delete piece, a strut, the four arithmetic operators,
        // the bracket pair, a new number, a strut, then MAX, MIN, ABS and SUM.
        jPanel3.add(jButton5, null);
        jPanel3.add(jButton4, null);
        jPanel3.add(component1, null);
        jPanel3.add(jButton12, null);
        jPanel3.add(jButton11, null);
        jPanel3.add(jButton10, null);
        jPanel3.add(jButton9, null);
        jPanel3.add(jButton8, null);
        jPanel3.add(jButton14, null);
        jPanel3.add(component5, null);
        jPanel3.add(jButton6, null);
        jPanel3.add(jButton3, null);
        jPanel3.add(jButton13, null);
        jPanel3.add(jButton16, null);
        // The button row at south reads OK, delete, cancel from left to right.
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton7, null);
        jPanel1.add(jButton2, null);
        panel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel2, null);
        jPanel2.add(formulaPanel1, null);
        jPanel2.add(fieldPanel1, null);
        jPanel4.add(jPanel5, null);
        // Monitor controls in order: merge checkbox, monitor checkbox, condition operator and
        // value, background colour, font colour with its font button, horizontal alignment,
        // vertical alignment and scope.
        jPanel5.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jCheckBox2, null);
        jPanel7.add(jCheckBox1, null);
        jPanel7.add(component2, null);
        jPanel7.add(jLabel2, null);
        jPanel7.add(jComboBox1, null);
        jPanel7.add(jTextField2, null);
        jPanel7.add(jLabel3, null);
        jPanel7.add(colorComboBox1, null);
        jPanel7.add(component3, null);
        jPanel7.add(jLabel4, null);
        jPanel7.add(colorComboBox2, null);
        jPanel7.add(jButton15, null);
        jPanel7.add(jLabel5, null);
        jPanel7.add(jComboBox2, null);
        jPanel7.add(component4, null);
        jPanel7.add(jLabel6, null);
        jPanel7.add(jComboBox3, null);
        jPanel7.add(component6, null);
        jPanel7.add(jLabel9, null);
        jPanel7.add(jComboBox7, null);
        panel1.add(jPanel3, BorderLayout.NORTH);

        // Listeners are attached last, after every component exists. Both get this dialog, so
        // selections in the formula panel and edits in the field panel can reach it through the
        // getters below.
        formulaPanel1.addComponentSelectionListener(new
            FormulaPanelComponentSelectionListener(this));
        fieldPanel1.addComponentPropertyChangeListener(new
            FieldPanelComponentPropertyChangeListener(this));
    }

    /**
     * 记录公式中被选择的组件
     */
    public void setSelectedComponentName(String name) {
        this.selectedComponentName = name;
    }

    /**
     * 获得公式中被选择的组件
     */
    public String getSelectedComponentName() {
        // Returns the empty string until some name has been recorded.
        return this.selectedComponentName;
    }

    public FormulaPanel getFormulaPanel() {
        // Returns the live panel itself, so changes made through it are what the OK handler later
        // saves via getFormula.
        return this.formulaPanel1;
    }

    public FieldPanel getFieldPanel() {
        return this.fieldPanel1;
    }

    /**
     * 初始化公式面板
     * 所有分析公式的方法都在这里
     */
    public void init() {
        // Only the anchor column of the current selection is edited, even when several columns are
        // selected.
        DefaultSelectionModel range = parentFrame.getSelectedRange();
        columnNumber = range.getAnchorColumn();
        // The property belongs to a column of the body area at the model's current index;
        // getDFields and the OK and delete handlers look up the same area.
        int bodyAreaIndex = parentFrame.getReportModel().getCurrentBodyAreaIndex();
        BodyArea bodyArea = (BodyArea) parentFrame.getReportModel().getBodyAreaArray().
            get(bodyAreaIndex);
        // A null result means the column has no stored property yet, which selects the first
        // branch below.
        property = bodyArea.getColumnProperty(columnNumber);
        // 在有公式的情况下，默认选择的公式号
        int selectedMTIndex = -1;

        // For a new column, the panel is seeded with one blank measure text, component 0, and that
        // text is marked for focus. The field panel is offered the area's key column fields as
        // dimension fields.
        if (property == null) { // 如果是新增加属性
            insertNewMT(); // 插入一个度量文本
            selectedMTIndex = 0;
            // 增加度量文本的维度字段
            ArrayList columnFields = getDFields();
            // Only fields whose type is Field.Key_Field become dimension fields; insertNewMT
            // applies the same filter to the measure text itself.
            for (int i = 0; i < columnFields.size(); i++) {
                if (((Field) columnFields.get(i)).getFieldType() ==
                    Field.Key_Field) {
                    fieldPanel1.addDField( ( (Field) columnFields.get(i)).
                                          getFieldName());
                }
            }
            fieldPanel1.setMField(""); // 初始化字段面板输入框
            // The new property is created after the panel is seeded. It stays detached from the
            // body area until OK stores it, and cancel simply drops it.
            property = new ColumnProperty();
        }
        else {
            // The stored expression is rebuilt in two passes. The first scans characters into
            // typed elements: M for a {…} measure text, N for a number, S for an arithmetic
            // operator or a stray ')', D1 and D2 for the opening and closing of a group, and T1,
            // T2 and T3 for the head, comma and closing of a two-argument function. The second
            // pass turns each element into one panel component.
            String expression = property.getExpression();
            ArrayList elementArray = new ArrayList();
            ArrayList operatorArray = new ArrayList();
            // A stored property must carry a non-null expression here, since it is converted to a
            // char array straight away.
            char[] exp = expression.toCharArray();
            boolean isMT = false; // 是解析MeasureText
            boolean isNT = false; // 是解析Number Text
            int indexMTStart = -1; // 记录开始分析MT时的游标
            int indexNTStart = -1; // 记录开始分析NT时的游标
            // Worked trace: {[amt]}+2.5*MAX({[a]},3) scans to M [amt], S +, N 2.5, S *, T1 MAX(, M
            // [a], T2 comma, N 3 and T3 ')'. The 3 is closed by the ')' that follows it, and that
            // same ')' then finds T2 on top of operatorArray.
            for (int i = 0; i < exp.length; i++) {
                // Inside braces every character is skipped until '}', so operators and brackets
                // within a measure text are never parsed. Starting at indexMTStart + 1 drops the
                // '{', and the '}' is excluded.
                if (isMT) {
                    if (exp[i] == '}') {
                        elementArray.add(new String[] {
                                         "M", expression.substring(indexMTStart + 1, i)});
                        isMT = false;
                    }
                }
                else {
                    // A number run continues while each character is a digit or '.', tested one
                    // character at a time with Integer.parseInt. The first other character ends
                    // the run in the catch and is then handled by the checks below, so 2.5* gives
                    // N 2.5 and then S *.
                    if (isNT) {
                        try {
                            if (exp[i] != '.') {
                                Integer.parseInt(String.valueOf(exp[i]));
                            }
                            // A run that reaches the last character is emitted here, because no
                            // later character will close it.
                            if (i == exp.length - 1) {
                                elementArray.add(new String[] {"N", expression.substring(indexNTStart, i + 1)});
                            }
                        }
                        catch (Exception e) {
                            elementArray.add(new String[] {"N", expression.substring(indexNTStart, i)});
                            isNT = false;
                        }
                    }
                    if (exp[i] == '{') {
                        isMT = true;
                        indexMTStart = i;
                    }
                    else if (exp[i] != '+' && exp[i] != '-' && exp[i] != '*' &&
                             exp[i] != '/') {
                        // 识别数字文本NT的开始
                        if (!isNT) {
                            // A digit or '.' starts a new run and skips the checks below via
                            // continue. Any other character makes parseInt throw, and the empty
                            // catch lets it fall through to the bracket and function checks.
                            try {
                                if(exp[i] != '.'){
                                    Integer.parseInt(String.valueOf(exp[i]));
                                }
                                isNT = true;
                                indexNTStart = i;
                                // A number whose first character is the last one in the expression
                                // is emitted at once, because the loop ends before the run branch
                                // above can see it.
                                if (i == exp.length - 1) {
                                    elementArray.add(new String[] {"N", expression.substring(indexNTStart, i + 1)});
                                }
                                continue;
                            }
                            catch (Exception e) {
                            }
                        }
                        // '(' opens a group: a D1 element, with D1 pushed on operatorArray so that
                        // the matching ')' becomes D2.
                        if (exp[i] == '(') {
                            elementArray.add(new String[] {"D1", "("});
                            operatorArray.add("D1");
                        }
                        else if (exp[i] == ')') {
                            // A ")" closes the innermost open entry on operatorArray. If that
                            // entry is a group it becomes D2. If it is a comma, the comma and its
                            // function entry are both removed and the ")" becomes T3. The closing
                            // is only recognised while an entry is open; otherwise the
                            // ")" is emitted as a plain S element.
                            if (operatorArray.size() > 0) {
                                String tmp = (String) operatorArray.get(operatorArray.size() - 1);
                                if (tmp.equals("D1")) {
                                    operatorArray.remove(operatorArray.size() - 1);
                                    elementArray.add(new String[] {"D2", ")"});
                                }
                                else if (tmp.equals("T2")) {
                                    elementArray.add(new String[] {"T3", ")"});
                                    operatorArray.remove(operatorArray.size() - 1);
                                    operatorArray.remove(operatorArray.size() - 1);
                                }
                            }
                            else { // 右括号
                                elementArray.add(new String[] {"S", ")"});
                            }
                        }
                        else if (exp[i] == ',') {
                            // The comma is pushed on top of its function's T1 entry, which is why
                            // the function's closing ')' pops two entries.
                            elementArray.add(new String[] {"T2", String.valueOf(exp[i])});
                            operatorArray.add("T2");
                        }
                        else if (exp[i] == '@') {
                            // '@' starts a five-character token taken whole, the @SUM( text that
                            // the SUM button inserts, and it is treated as a group closed by a
                            // single ')'. i += 4 together with the loop's i++ moves past the
                            // token.
                            elementArray.add(new String[] {"D1",
                                             expression.substring(i, i + 5)});
                            operatorArray.add("D1");
                            i += 4;
                        }
                        else if (exp[i] == 'M') {
                            // 'M' starts a four-character function head, the MAX( or MIN( text
                            // from those buttons. As T1 it expects a comma and then a ')' closing
                            // as T3.
                            elementArray.add(new String[] {"T1",
                                             expression.substring(i, i + 4)});
                            operatorArray.add("T1");
                            i += 3;
                        }
                        else if (exp[i] == 'A') {
                            // 'A' starts a four-character head such as ABS( from the ABS button;
                            // like '(' it is a one-argument group closed by D2.
                            elementArray.add(new String[] {"D1",
                                             expression.substring(i, i + 4)});
                            operatorArray.add("D1");
                            i += 3;
                        }
                    }
                    else {
                        // Arithmetic operators become single S elements.
                        elementArray.add(new String[] {
                                         "S", String.valueOf(exp[i])});
                    }
                }
            }

            // operatorArray is reused as a stack of names: D plus the element index of the opener.
            // A comma or closing piece then gets its opener's name with a -2 or -3 suffix, the
            // same naming the toolbar buttons use.
            operatorArray.clear();
            for (int i = 0; i < elementArray.size(); i++) {
                String[] tmp = (String[]) elementArray.get(i);
                // Each element adds exactly one component, and the element index i is the value
                // later passed to getComponent through selectedMTIndex. Names carry i, for example
                // S1, NT2 or MT0.
                if (tmp[0].equals("S")) {
                    insertIT("S" + i, tmp[1]);
                }
                else {
                    if (tmp[0].equals("N")) {
                        insertNT("NT" + i, tmp[1]);
                    }
                    if (tmp[0].equals("M")) { //处理度量文本
                        String mFieldName;
                        String operator;
                        String values;
                        ArrayList dFields = new ArrayList();
                        // Measure text content is the measure field in brackets, optionally
                        // followed by '?' and ';'-separated conditions, each holding three
                        // bracketed parts: field, operator, values. [amt]?[region][=][east] gives
                        // measure amt and one condition {region, =, east}. A '?' at position 0
                        // does not count as the separator.
                        if (tmp[1].indexOf("?") > 0) {
                            mFieldName = getParam(tmp[1].substring(0,
                                tmp[1].indexOf("?")), "[", "]", 0);
                            tmp[1] = tmp[1].substring(tmp[1].indexOf("?") + 1);
                            String[] formula = tmp[1].split(";");
                            for (int j = 0; j < formula.length; j++) {
                                String fieldName = getParam(formula[j], "[",
                                    "]", 0);
                                operator = getParam(formula[j], "[", "]", 1);
                                values = getParam(formula[j], "[", "]", 2);
                                dFields.add(new String[] {fieldName, operator,
                                            values});
                            }
                        }
                        else {
                            // Without conditions, the first bracketed part is the measure field
                            // and dFields stays empty.
                            mFieldName = getParam(tmp[1], "[", "]", 0);
                        }
                        // The field panel's measure field is overwritten for every measure text.
                        // The first measure text found also supplies the panel's dimension fields
                        // and becomes the piece that receives focus.
                        fieldPanel1.setMField(mFieldName);
                        insertMT("MT" + i, mFieldName, dFields);
                        if (selectedMTIndex == -1) {
                            selectedMTIndex = i;
                            fieldPanel1.setDFields(dFields);
                            fieldPanel1.setMField(mFieldName);
                        }
                    }
                    else if (tmp[0].startsWith("D")) {
                        // A D1 opener gets the name D<i>, is added as D<i>-1, and is pushed so
                        // that its closer can reuse the name.
                        if (tmp[0].substring(1).equals("1")) {
                            String name = "D" + i;
                            insertIT(name + "-1", tmp[1]);
                            operatorArray.add(name);
                        }
                        else { // 右括号
                            // A D2 closer takes its opener's name from the top of the stack, adds
                            // it with -2, and pops it.
                            String name = (String) operatorArray.get(
                                operatorArray.size() - 1);
                            insertIT(name + "-2", tmp[1]);
                            operatorArray.remove(operatorArray.size() - 1);
                        }
                    }
                    else if (tmp[0].startsWith("T")) { //处理函数如max(...,...)
                        // A function head is named like a group opener, so MAX(, its comma and its
                        // ')' share one D<i> name.
                        if (tmp[0].substring(1).equals("1")) {
                            String name = "D" + i;
                            insertIT(name + "-1", tmp[1]);
                            operatorArray.add(name);
                        }
                        else if (tmp[0].substring(1).equals("2")) { // 逗号
                            // A comma reads the name without popping it, because the function's
                            // ')' still needs it.
                            String name = (String) operatorArray.get(
                                operatorArray.size() - 1);
                            insertIT(name + "-2", tmp[1]);
                        }
                        else { // 右括号
                            // The T3 closing takes the name with -3 and pops it, ending the
                            // function.
                            String name = (String) operatorArray.get(
                                operatorArray.size() - 1);
                            insertIT(name + "-3", tmp[1]);
                            operatorArray.remove(operatorArray.size() - 1);
                        }
                    }
                }
            }
            // count starts past every index used above, so S<count> or D<count> names from the
            // toolbar never repeat a parsed name.
            count = elementArray.size();
            // Monitor settings are copied into the controls only when a monitor exists; otherwise
            // the controls keep their defaults and the monitor box stays unchecked.
            Monitor monitor = property.getMonitor();
            jCheckBox2.setSelected(property.isRepeatedCellMerged());
            if (monitor != null) {
                jCheckBox1.setSelected(true);
                jComboBox1.setSelectedIndex(getMonitorOperatorBoxSelectedIndex(monitor.getOperator()));
                jTextField2.setText(monitor.getValue());
                // A stored colour is turned into a combo entry name, with anything unlisted shown
                // as black.
                colorComboBox1.setSelectedColor(getMonitorColorBoxSelectedItem(monitor.getBgColor()));
                colorComboBox2.setSelectedColor(getMonitorColorBoxSelectedItem(monitor.getFontColor()));
                // The stored font goes into the chooser so that OK saves it unchanged unless the
                // user picks another.
                fontChooser.setValue(monitor.getFont());
                jComboBox2.setSelectedIndex(getMonitorAlignBoxSelectedIndex(monitor.getAlign()));
                jComboBox3.setSelectedIndex(getMonitorVAlignBoxSelectedIndex(monitor.getVAlign()));
                jComboBox7.setSelectedIndex(getMonitorScopeBoxSelectedIndex(monitor.getScope()));
            }
        }
        // Focus goes to the chosen measure text, the seeded one or the first parsed one: its focus
        // border is drawn and its name recorded. The cast holds because selectedMTIndex is set
        // only for that seeded text or for an M element.
        if (selectedMTIndex > -1) { // 设置获得焦点的度量文本
            formulaPanel1.setOnFocusComponentName(formulaPanel1.getComponent(
                selectedMTIndex).getName());

            ( (MeasureText) formulaPanel1.getComponent(selectedMTIndex)).
                setFocusBorder();
            setSelectedComponentName(formulaPanel1.getOnFocusComponentName());
        }

        // The field panel receives the full list of selectable fields before it refreshes.
        // monitorModeCheck runs last so the enabled state matches the checkbox state just loaded.
        fieldPanel1.setMFields(getMFields());
        fieldPanel1.updateMTSetup();
        monitorModeCheck();
    }

    /**
     * 根据复选框设置警示器各控件是否可用
     */
    private void monitorModeCheck() {
        // The operator, alignment and scope combos and the font button are enabled or disabled.
        // The value field and both colour boxes are switched between editable and read-only
        // instead, and the merge checkbox is left alone.
        boolean editable = jCheckBox1.isSelected();
        jComboBox1.setEnabled(editable);
        jTextField2.setEditable(editable);
        colorComboBox1.setEditable(editable);
        colorComboBox2.setEditable(editable);
        jButton15.setEnabled(editable);
        jComboBox2.setEnabled(editable);
        jComboBox3.setEnabled(editable);
        jComboBox7.setEnabled(editable);
    }

    /**
     * 插入一个度量文本
     * @param name String 名称
     * @param mField String 度量字段
     * @param dFields ArrayList 维度字段
     */
    private void insertMT(String name, String mField,
                          ArrayList dFields) {
        // The piece is added to the panel first, then given its measure and dimension fields, and
        // update is called last so it sees both.
        MeasureText mt = new MeasureText();
        mt.setName(name);
        formulaPanel1.add(mt);
        mt.setMField(mField);
        mt.setDFields(dFields);
        mt.update();
    }

    /**
     * 插入一个新的度量文本
     */
    private void insertNewMT() {
        // Uses the shared counter, so a new measure text is named S<n> rather than MT<n>. It
        // starts with an empty measure field and every key column field of the current area as a
        // dimension field.
        String name = "S" + (count++);
        MeasureText mt = new MeasureText();
        mt.setName(name);
        mt.setMField("");
        formulaPanel1.add(mt);

        // 增加度量文本的维度字段
        ArrayList columnFields = getDFields();
        for (int i = 0; i < columnFields.size(); i++) {
            if (((Field) columnFields.get(i)).getFieldType() == Field.Key_Field) {
                mt.addDField( ( (Field) columnFields.get(i)).getFieldName());
            }
        }
        mt.update();
    }

    /**
     * For a parsed number: the component is added first, then given its text, then updated.
     */
    private void insertNT(String name, String number) {
        NumberText nt = new NumberText();
        nt.setName(name);
        formulaPanel1.add(nt);
        nt.setNumber(number);
        nt.update();
    }

    /**
     * A new number text gets a counter name and is updated without any number being set.
     */
    private void insertNewNT() {
        String name = "S" + (count++);
        NumberText nt = new NumberText();
        nt.setName(name);
        formulaPanel1.add(nt);
        nt.update();
    }

    /**
     * 插入一个固定文本
     */
    private void insertIT(String name, String text) {
        // Fixed text for operators, brackets, function heads and commas. Its name carries the
        // suffix that ties the parts of one bracket or function together.
        InputText inputText = new InputText(text);
        inputText.setName(name);
        formulaPanel1.add(inputText);
    }

    /**
     * 获得当前数据区域列维度字段
     */
    private ArrayList getDFields() {
        // Returns the current area's column fields unfiltered; both callers keep only those of
        // type Key_Field.
        int bodyAreaIndex = parentFrame.getReportModel().getCurrentBodyAreaIndex();
        BodyArea bodyArea = (BodyArea) parentFrame.getReportModel().getBodyAreaArray().
            get(bodyAreaIndex);
        return bodyArea.getColumnFields();
    }

    /**
     * 获得数据集字段
     * 包含度量字段和维度字段
     */
    private ArrayList getMFields() {
        // Gathers selectable field names from every data set. For areas whose columns are not
        // fixed, the area's row fields are listed once per data set; otherwise the data set's
        // dimension fields are listed. Measure fields are listed for every data set. With more
        // than one data set, dimension and measure names get the data set name and a dot, such as
        // sales.amt, while a single data set gives plain amt; row field names never get a prefix.
        // No data sets give an empty list.
        int bodyAreaIndex = parentFrame.getReportModel().getCurrentBodyAreaIndex();
        ArrayList mFields = new ArrayList();
        ArrayList ds = parentFrame.getReportModel().getDataSetArray();
        for (int i = 0; i < ds.size(); i++) {
            DataSource dataSet = (DataSource) ds.get(i);
            BodyArea bodyArea = (BodyArea) parentFrame.getReportModel().getBodyAreaArray().
                get(bodyAreaIndex);
            if (bodyArea.getAreaType().equals(BodyArea.FIX_ROW_UNFIX_COLUMN) ||
                bodyArea.getAreaType().equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN)) {
                for (int j = 0; j < bodyArea.getRowFields().size(); j++) {
                    mFields.add(( (Field) bodyArea.getRowFields().get(j)).
                                getFieldName());
                }
            }
            else {
                for (int j = 0; j < dataSet.getDimensionFields().size(); j++) {
                    mFields.add(new StringBuffer().append(ds.size() > 1 ?
                        (dataSet.getDataSetName() + ".") :
                        "").append(dataSet.getDimensionFields().get(j)).
                                toString());
                }
            }
            for (int j = 0; j < dataSet.getMeasureFields().size(); j++) {
                mFields.add(new StringBuffer().append(ds.size() > 1 ?
                    (dataSet.getDataSetName() + ".") :
                    "").append(dataSet.getMeasureFields().get(j)).toString());
            }
        }
        return mFields;
    }

    /**
     * 从字符串中取出指定参数的值
     */
    private String getParameterValue(String string, String parameter) {
        // Finds the first occurrence of parameter, skips it plus one separator character, and
        // reads until ';', ']' or the end. For a=1;b=2 and parameter b it starts after "b=" and
        // returns 2. It returns null when the parameter is absent or the value begins with null.
        int index = string.indexOf(parameter);
        if (index == -1) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        char[] chars = string.toCharArray();
        for (int i = index + parameter.length() + 1; i < string.length(); i++) {
            if (chars[i] == ';' || chars[i] == ']') {
                break;
            }
            sb.append(chars[i]);
        }
        String result = new String(sb);
        if (result.startsWith("null")) {
            return null;
        }
        return result;
    }

    /**
     * 分析参数值
     */
    private String getParam(String str, String left, String right, int index) {
        // Finds the occurrence of left numbered by index, counting from 0, then the first right
        // after it, and returns the text between them. For [a][>=][5] with index 1 it moves to the
        // '[' at position 3, finds ']' at 6 and returns >=. It returns the empty string when
        // either delimiter is missing, and null when the text starts with null.
        int i = str.indexOf(left);
        int pos = 0;
        while (pos < index && i > -1) {
            i = str.indexOf(left, i + 1);
            pos++;
        }
        if (i == -1) {
            return "";
        }
        int j = str.indexOf(right, i);
        if (j == -1) {
            return "";
        }

        String result = str.substring(i + 1, j);
        if (result.startsWith("null")) {
            return null;
        }
        return result;
    }

    /**
     * Cancel closes without storing anything, so pieces added in this session are discarded.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Shows the font chooser for the monitor font; the choice is read only when OK is pressed.
     */
    void jButton15_actionPerformed(ActionEvent e) {
        fontChooser.show();
    }

    /**
     * Adds a blank measure text with the current area's key fields as dimension fields.
     */
    void jButton5_actionPerformed(ActionEvent e) { // 新建度量文本
        insertNewMT();
    }

    /**
     * Removes the focused formula piece and empties and repaints the field panel.
     */
    void jButton4_actionPerformed(ActionEvent e) { // 删除选中的组件
        formulaPanel1.removeOnFocusComponent();
        fieldPanel1.removeAll();
        fieldPanel1.updateUI();
    }

    /**
     * Each arithmetic button inserts one fixed-text piece named S<count> and advances the counter.
     */
    void jButton12_actionPerformed(ActionEvent e) {
        String name = "S" + (count++);
        insertIT(name, "+");
    }

    void jButton11_actionPerformed(ActionEvent e) {
        String name = "S" + (count++);
        insertIT(name, "-");

    }

    void jButton10_actionPerformed(ActionEvent e) {
        String name = "S" + (count++);
        insertIT(name, "*");

    }

    void jButton9_actionPerformed(ActionEvent e) {
        String name = "S" + (count++);
        insertIT(name, "/");

    }

    /**
     * Inserts an opening and a closing bracket sharing D<count> with suffixes -1 and -2, the
     * scheme the parser rebuilds. It then moves the panel's cursor index back by one, which places
     * it between the two brackets when the cursor followed the ')'.
     */
    void jButton8_actionPerformed(ActionEvent e) {
        String name = "D" + (count++);
        insertIT(name + "-1", "(");
        insertIT(name + "-2", ")");
        formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 1);
    }

    /**
     * MAX inserts three pieces: MAX( as -1, a comma as -2 and ')' as -3, which the parser later
     * reads as T1, T2 and T3. The head must stay four characters long, since the parser takes 'M'
     * plus three characters. Moving the cursor back two places it right after MAX( when it
     * followed the ')'.
     */
    void jButton6_actionPerformed(ActionEvent e) {
        String name = "D" + (count++);
        insertIT(name + "-1", "MAX(");
        insertIT(name + "-2", ",");
        insertIT(name + "-3", ")");
        formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 2);

    }

    void jButton16_actionPerformed(ActionEvent e) {
        String name = "D" + (count++);
        insertIT(name + "-1", "@SUM(");
        insertIT(name + "-2", ")");
        formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 1);
    }

    /**
     * Same three-piece layout as MAX; MIN( also starts with 'M' and is four characters long, so
     * the parser treats it as a two-argument function too.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        String name = "D" + (count++);
        insertIT(name + "-1", "MIN(");
        insertIT(name + "-2", ",");
        insertIT(name + "-3", ")");
        formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 2);
    }

    /**
     * The parser reads 'A' plus three characters as a group head, so ABS( must stay four
     * characters and is closed by a single ')'.
     */
    void jButton13_actionPerformed(ActionEvent e) {
        String name = "D" + (count++);
        insertIT(name + "-1", "ABS(");
        insertIT(name + "-2", ")");
        formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 1);
    }

    /**
     * Saves into the current area at the column captured by init, so init must have run and set
     * property first. The formula text is read twice, once for the expression and once for the
     * column's tooltip.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        BodyArea bodyArea = (BodyArea) parentFrame.getReportModel().getBodyAreaArray().
            get(parentFrame.getReportModel().getCurrentBodyAreaIndex());
        property.setExpression(formulaPanel1.getFormula());
        Monitor monitor = property.getMonitor();
        if (jCheckBox2.isSelected()) {
            property.setRepeatedCellMerged(true);
        } else {
          property.setRepeatedCellMerged(false);
        }

        // With the monitor box checked, the existing monitor is updated in place or a new one is
        // created. Unchecked, the monitor is removed.
        if (jCheckBox1.isSelected()) {
            if (monitor == null) {
                monitor = new Monitor();
            }

            // The operator is saved from the selected text, the colours through getMonitorColor,
            // which gives null for a name it does not list, and alignment and scope from combo
            // indices.
            monitor.setOperator(getMonitorOperatorValue( (String)
                jComboBox1.getSelectedItem()));
            monitor.setValue(jTextField2.getText());
            monitor.setBgColor(getMonitorColor(colorComboBox1.getSelectedColor()));
            monitor.setFontColor(getMonitorColor(colorComboBox2.getSelectedColor()));
            monitor.setFont(fontChooser.getValue());
            monitor.setAlign(getMonitorAlign(jComboBox2.getSelectedIndex()));
            monitor.setVAlign(getMonitorVAlign(jComboBox3.getSelectedIndex()));
            monitor.setScope(getMonitorScope(jComboBox7.getSelectedIndex()));
            property.setMonitor(monitor);
        } else {
            property.setMonitor(null);
        }
        // The property is stored on the area only after every field is set, and the dialog closes.
        bodyArea.setColumnProperty(columnNumber, property);
        parentFrame.setColumnPropertyToolTipText(columnNumber,
                                                 formulaPanel1.getFormula());
        this.dispose();
    }

    /**
     * 获得选择的比较运算符对应的常量，如
     * >=,<=,=...
     */
    private String getMonitorOperatorValue(String selectedItem) {
        // Any text other than the first four operators maps to Operator_Less, the last combo
        // entry.
        if (selectedItem.equals(">=")) {
            return Monitor.Operator_More_Equal;
        }
        else if (selectedItem.equals("<=")) {
            return Monitor.Operator_Less_Equal;
        }
        else if (selectedItem.equals("=")) {
            return Monitor.Operator_Equal;
        }
        else if (selectedItem.equals(">")) {
            return Monitor.Operator_More;
        }
        else {
            return Monitor.Operator_Less;
        }
    }

    /**
     * 获得比较运算符对应的选择项索引
     */
    private int getMonitorOperatorBoxSelectedIndex(String operatorValue) {
        // Index order matches the entries of jComboBox1; any value other than the first four
        // symbols selects index 4, the < entry.
        if (operatorValue.equals(">=")) {
            return 0;
        }
        else if (operatorValue.equals("<=")) {
            return 1;
        }
        else if (operatorValue.equals("=")) {
            return 2;
        }
        else if (operatorValue.equals(">")) {
            return 3;
        }
        else {
            return 4;
        }
    }

    /**
     * 获得警示器应用范围的常量
     */
    private String getMonitorScope(int selectedIndex) {
        // Index 0 is cell and 1 is area row; any other index, including -1 for no selection, is
        // report row.
        if (selectedIndex == 0) {
            return Monitor.Scope_Cell;
        }
        else if (selectedIndex == 1) {
            return Monitor.Scope_BodyArea_Row;
        }
        else {
            return Monitor.Scope_Report_Row;
        }
    }

    /**
     * 获得警示器应用范围对应的下拉框的索引
     */
    private int getMonitorScopeBoxSelectedIndex(String scope) {
        // Inverse of getMonitorScope; a scope it does not recognise selects index 2.
        if (scope.equals(Monitor.Scope_Cell)) {
            return 0;
        }
        else if (scope.equals(Monitor.Scope_BodyArea_Row)) {
            return 1;
        }
        else {
            return 2;
        }
    }

    /**
     * 获得对齐方式的常量
     */
    private String getMonitorAlign(int selectedIndex) {
        // Index 0 is left and 1 is centre; any other index gives right.
        if (selectedIndex == 0) {
            return Monitor.Align_Left;
        }
        else if (selectedIndex == 1) {
            return Monitor.Align_Center;
        }
        else {
            return Monitor.Align_Right;
        }
    }

    /**
     * 获得对齐方式对应的选择项索引
     */
    private int getMonitorAlignBoxSelectedIndex(String align) {
        // Inverse of getMonitorAlign; an unknown value selects index 2, right.
        if (align.equals(Monitor.Align_Left)) {
            return 0;
        }
        else if (align.equals(Monitor.Align_Center)) {
            return 1;
        }
        else {
            return 2;
        }
    }

    /**
     * 获得垂直对齐方式的常量
     */
    private String getMonitorVAlign(int selectedIndex) {
        // Index 0 is top and 1 is centre; any other index gives bottom.
        if (selectedIndex == 0) {
            return Monitor.VAlign_Top;
        }
        else if (selectedIndex == 1) {
            return Monitor.VAlign_Center;
        }
        else {
            return Monitor.VAlign_Bottom;
        }
    }

    /**
     * 获得垂直对齐方式对应的选择项索引
     */
    private int getMonitorVAlignBoxSelectedIndex(String valign) {
        // Inverse of getMonitorVAlign; an unknown value selects index 2, bottom.
        if (valign.equals(Monitor.VAlign_Top)) {
            return 0;
        }
        else if (valign.equals(Monitor.VAlign_Center)) {
            return 1;
        }
        else {
            return 2;
        }
    }

    /**
     * 获取颜色常量
     */
    private Color getMonitorColor(String colorName) {
        // Maps a combo entry name to the matching java.awt.Color constant. An unlisted name gives
        // null, which the OK handler then stores on the monitor.
        if (colorName.equals(ColorComboBox.Color_BLACK)) {
            return Color.BLACK;
        }
        else if (colorName.equals(ColorComboBox.Color_BLUE)) {
            return Color.BLUE;
        }
        else if (colorName.equals(ColorComboBox.Color_CYAN)) {
            return Color.CYAN;
        }
        else if (colorName.equals(ColorComboBox.Color_DarkGray)) {
            return Color.DARK_GRAY;
        }
        else if (colorName.equals(ColorComboBox.Color_GRAY)) {
            return Color.GRAY;
        }
        else if (colorName.equals(ColorComboBox.Color_GREEN)) {
            return Color.GREEN;
        }
        else if (colorName.equals(ColorComboBox.Color_LightGray)) {
            return Color.LIGHT_GRAY;
        }
        else if (colorName.equals(ColorComboBox.Color_MAGENTA)) {
            return Color.MAGENTA;
        }
        else if (colorName.equals(ColorComboBox.Color_ORANGE)) {
            return Color.ORANGE;
        }
        else if (colorName.equals(ColorComboBox.Color_PINK)) {
            return Color.PINK;
        }
        else if (colorName.equals(ColorComboBox.Color_RED)) {
            return Color.RED;
        }
        else if (colorName.equals(ColorComboBox.Color_White)) {
            return Color.WHITE;
        }
        else if (colorName.equals(ColorComboBox.Color_YELLOW)) {
            return Color.YELLOW;
        }
        else {
            return null;
        }
    }

    /**
     * 获取颜色对应的选择项常量
     */
    private String getMonitorColorBoxSelectedItem(Color color) {
        // Colors are compared by value, so a colour read back from a stored monitor is recognised.
        // An unlisted colour, or null, falls back to black.
        if (Color.BLACK.equals(color)) {
            return ColorComboBox.Color_BLACK;
        }
        else if (Color.BLUE.equals(color)) {
            return ColorComboBox.Color_BLUE;
        }
        else if (Color.CYAN.equals(color)) {
            return ColorComboBox.Color_CYAN;
        }
        else if (Color.DARK_GRAY.equals(color)) {
            return ColorComboBox.Color_DarkGray;
        }
        else if (Color.GRAY.equals(color)) {
            return ColorComboBox.Color_GRAY;
        }
        else if (Color.GREEN.equals(color)) {
            return ColorComboBox.Color_GREEN;
        }
        else if (Color.LIGHT_GRAY.equals(color)) {
            return ColorComboBox.Color_LightGray;
        }
        else if (Color.MAGENTA.equals(color)) {
            return ColorComboBox.Color_MAGENTA;
        }
        else if (Color.ORANGE.equals(color)) {
            return ColorComboBox.Color_ORANGE;
        }
        else if (Color.PINK.equals(color)) {
            return ColorComboBox.Color_PINK;
        }
        else if (Color.RED.equals(color)) {
            return ColorComboBox.Color_RED;
        }
        else if (Color.WHITE.equals(color)) {
            return ColorComboBox.Color_White;
        }
        else if (Color.YELLOW.equals(color)) {
            return ColorComboBox.Color_YELLOW;
        }
        else {
            return ColorComboBox.Color_BLACK;
        }
    }

    /**
     * Re-evaluates which monitor controls are usable after each click on the monitor checkbox.
     */
    void jCheckBox1_mouseClicked(MouseEvent e) {
        monitorModeCheck();
    }

    /**
     * Delete removes the column's property from the current area without confirmation and clears
     * its tooltip, using the column captured by init.
     */
    void jButton7_actionPerformed(ActionEvent e) {
        BodyArea bodyArea = (BodyArea) parentFrame.getReportModel().getBodyAreaArray().
            get(parentFrame.getReportModel().getCurrentBodyAreaIndex());
        bodyArea.setColumnProperty(columnNumber, null);
        parentFrame.setColumnPropertyToolTipText(columnNumber, "");
        this.dispose();
    }

    /**
     * Adds a number text with a counter name and no number set.
     */
    void jButton14_actionPerformed(ActionEvent e) { // 新建数字文本
        insertNewNT();
    }

}
