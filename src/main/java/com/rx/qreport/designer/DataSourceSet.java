/*
 * Runs a Swing dialog for editing the report model's data sources. The dialog shows a list of
 * source names, an expression editor, and three field lists that are filled by drag and drop. init
 * copies the source names out of the parent frame's model, so setParent must be called before it.
 * The add, modify, save and delete buttons move a source between the model, dsNameList and the
 * form, and dsId, currDSId, update and isNewSave record which source the form stands for. Checking
 * an expression replaces its placeholders and @ functions with sample values and adds a 1=2
 * condition. It then asks a back-end service for column names and lists them as the source's
 * fields.
 */
package com.rx.qreport.designer;

import com.rx.framework.jdbc.MetaData;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Layout: panel1 holds jPanel3 at the north and the button row jPanel2 in the centre. jPanel3 puts
 * the source list on the west and jPanel8 in the centre, and jPanel8 stacks the expression panel
 * above the field panel.
 */
public class DataSourceSet extends JDialog {
    JPanel panel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JTextArea dsExps = new JTextArea();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    JPanel jPanel7 = new JPanel();
    JList dsList = new JList();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel10 = new JPanel();
    Border border1;
    Border border2;
    Border border3;
    Border border4;
    Border border5;
    Border bordera;
    Border borderb;
    Border border6;
    TitledBorder titledBorder2;
    Border border7;
    Border border8;
    Border borderc;
    Border border10;
    Border border11;
    Border border12;
    Border border13;
    Border border14;
    Border border15;
    Border border16;
    Border border17;
    BorderLayout borderLayout3 = new BorderLayout();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel12 = new JPanel();
    Border borderd;
    Border border19;
    TitledBorder titledBorder1;
    Border border20;
    JPanel jPanel1 = new JPanel();
    JLabel jLabel3 = new JLabel();
    JList sltFields = new JList(new DefaultListModel());
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JLabel lable1 = new JLabel();
    JList dmnFields = new JList(new DefaultListModel());
    JLabel jLabel5 = new JLabel();
    JList msrFields = new JList(new DefaultListModel());
    Border border21;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jsp1 = new JScrollPane();
    JScrollPane jsp2 = new JScrollPane();
    JScrollPane jsp3 = new JScrollPane();
    JScrollPane jsp4 = new JScrollPane();
    JScrollPane jsp5=new JScrollPane();
    /**
     * Starts as a fresh Model and is replaced in init by the parent frame's model; every save and
     * delete writes to whichever Model is held here.
     */
    Model model = new Model();
    MainFrame parentFrame;
    /**
     * Names in the same order as the model's data set list. updateDsProp reads the model by list
     * index, so the two orders must stay aligned.
     */
    DefaultListModel dsNameList = new DefaultListModel();
    /**
     * Whatever getDataSetArray returned at init time; updateDS finds the source to edit by
     * scanning this list rather than the model.
     */
    ArrayList dsArrayList = null;
    /**
     * Name of the entry last clicked in dsList or loaded by the modify button. Clearing the form
     * does not reset it.
     */
    String dsId = "";
    /**
     * True until a save on a freshly cleared form adds a source with a non-blank expression. After
     * that, further saves replace that source instead of adding another.
     */
    boolean isNewSave = true;
    /**
     * Name given by the most recent addNewDS; a repeated save of a new source removes this name
     * and adds the source again.
     */
    String currDSId = "";
    /**
     * Shared by every list listener in the dialog: any drag sets it, and the first release handler
     * that runs clears it and re-enables its list.
     */
    boolean dragged;
    /**
     * Set by the modify button and cleared by clearing the form; while true, save edits the source
     * named by dsId in place.
     */
    boolean update = false;
    long clickTime;
    JButton jButton6 = new JButton();
    Border border9;
    BorderLayout borderLayout2=new BorderLayout();
    BorderLayout borderLayout5=new BorderLayout();
    BorderLayout borderLayout6=new BorderLayout();
    BorderLayout borderLayout7=new BorderLayout();
    BorderLayout borderLayout8=new BorderLayout();
    JPanel jPanel11=new JPanel();
    GridLayout gridLayout4=new GridLayout();
    JPanel jPanel5=new JPanel();
    /**
     * Index 0 lists variables and index 1 lists functions. initVarList and the jList1 drop handler
     * both branch on this index, so the item order matters.
     */
    JComboBox jComboBox1=new JComboBox(new String[]{"变量列表","函数列表"});
    DefaultListModel varListModel = new DefaultListModel();
    /**
     * Source of drag-and-drop insertions into the expression text; its entries come from
     * initVarList.
     */
    JList jList1=new JList(varListModel);
    JScrollPane jsp6=new JScrollPane();
    BorderLayout borderLayout4=new BorderLayout();
    JButton jButton7=new JButton();

    /**
     * If jbInit throws, the trace is printed and the dialog is left with whatever was built before
     * the failure.
     */
    public DataSourceSet(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DataSourceSet() {
        this(null, "", false);
    }

    /**
     * Must be called before init and before the combo box changes, because both reach the parent
     * frame through this field.
     */
    public void setParent(MainFrame frame) {
        parentFrame = frame;
    }

    /**
     * Appends each source name to dsNameList without clearing it first, so every call adds the
     * names again. It then fills the variable list from the parent frame's report model.
     */
    public void init() {
        model = parentFrame.model;
        dsArrayList = model.getDataSetArray();
        for (int dsIndex = 0; dsIndex < dsArrayList.size(); dsIndex++) {
            dsNameList.addElement( ( (DataSource) dsArrayList.get(dsIndex)).
                                  getDataSetName());
        }
        initVarList();
    }

    /**
     * Builds every border, sizes and fonts the components, nests the panels and attaches the
     * listeners. It runs once from the constructor.
     */
    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED,
                                   Color.white, Color.lightGray);
        border2 = new EtchedBorder(EtchedBorder.RAISED,
                                   Color.white, Color.lightGray);
        border3 = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        border4 = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        border5 = BorderFactory.createLineBorder(Color.white, 1);
        // Etched titled frame with 6-pixel padding, used around the expression panel jPanel4.
        bordera = BorderFactory.createCompoundBorder(new TitledBorder(new
                EtchedBorder(EtchedBorder.LOWERED,
                             Color.white,
                             new Color(134, 134, 134)), "数据源属性",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("宋体", 0, 12)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // Same style of frame, used around the source list panel jPanel7.
        borderc = BorderFactory.createCompoundBorder(new TitledBorder(new
                EtchedBorder(EtchedBorder.LOWERED,
                             Color.white,
                             new Color(134, 134, 134)), "数据源列表",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("宋体", 0, 12)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // Same style of frame, used around the field panel jPanel10.
        borderd = BorderFactory.createCompoundBorder(new TitledBorder(new
                EtchedBorder(EtchedBorder.LOWERED, Color.white,
                             new Color(134, 134, 134)), "字段设定", 0, 0,
                new Font("宋体", 0, 12)), BorderFactory.createEmptyBorder(6, 6, 6, 6));
        borderb = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        border6 = BorderFactory.createLineBorder(SystemColor.controlLtHighlight,
                1);
        titledBorder2 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
        border7 = BorderFactory.createLineBorder(SystemColor.controlLtHighlight,
                2);
        border8 = BorderFactory.createEmptyBorder();
        border10 = BorderFactory.createCompoundBorder(new EtchedBorder(
                EtchedBorder.RAISED, Color.white, Color.lightGray),
                BorderFactory.createEmptyBorder(2, 2, 2, 2));
        border11 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        border12 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border13 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border14 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border15 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border16 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border17 = BorderFactory.createLineBorder(Color.white, 1);
        border19 = new EtchedBorder(EtchedBorder.RAISED,
                                    Color.white, Color.orange);
        border20 = BorderFactory.createCompoundBorder(titledBorder1,
                BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border21 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border9 = BorderFactory.createCompoundBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color(134, 134, 134)),
                BorderFactory.createEmptyBorder(6, 10, 6, 10));
        panel1.setLayout(borderLayout1);
        panel1.setFont(new Font("宋体", 0, 12));
        panel1.setMaximumSize(new Dimension(450, 470));
        panel1.setMinimumSize(new Dimension(450, 470));
        panel1.setPreferredSize(new Dimension(450, 470));
        jPanel2.setFont(new Font("宋体", 0, 12));
        jPanel2.setBorder(border21);
        jPanel2.setMaximumSize(new Dimension(450, 30));
        jPanel2.setMinimumSize(new Dimension(450, 30));
        jPanel2.setPreferredSize(new Dimension(450, 30));
        jPanel2.setToolTipText("");
        dsExps.setFont(new java.awt.Font("宋体", 0, 12));
        dsExps.setBorder(BorderFactory.createEtchedBorder());
        dsExps.setText("");
        dsExps.setLineWrap(true);
        dsExps.setWrapStyleWord(true);
        jButton1.setFont(new Font("宋体", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(100, 25));
        jButton1.setMinimumSize(new Dimension(100, 25));
        jButton1.setPreferredSize(new Dimension(100, 25));
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);
        jButton1.setText("检验数据源");
        jButton1.addActionListener(new DataSourceSet_jButton1_actionAdapter(this));
        jPanel4.setFont(new Font("宋体", 0, 12));
        jPanel4.setBorder(bordera);
        jPanel4.setDebugGraphicsOptions(0);
        jPanel4.setMaximumSize(new Dimension(290, 150));
        jPanel4.setMinimumSize(new Dimension(290, 150));
        jPanel4.setOpaque(true);
        jPanel4.setPreferredSize(new Dimension(290, 150));
        jPanel4.setRequestFocusEnabled(true);
        jPanel4.setLayout(borderLayout8);
        jButton2.setFont(new Font("宋体", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setContentAreaFilled(false);
        jButton2.setText("删除");
        jButton2.addActionListener(new DataSourceSet_jButton2_actionAdapter(this));
        jButton3.setFont(new Font("宋体", 0, 12));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setMaximumSize(new Dimension(50, 25));
        jButton3.setMinimumSize(new Dimension(50, 25));
        jButton3.setPreferredSize(new Dimension(50, 25));
        jButton3.setContentAreaFilled(false);
        jButton3.setText("保存");
        jButton3.addActionListener(new DataSourceSet_jButton3_actionAdapter(this));
        jButton4.setFont(new Font("宋体", 0, 12));
        jButton4.setBorder(BorderFactory.createEtchedBorder());
        jButton4.setMaximumSize(new Dimension(50, 25));
        jButton4.setMinimumSize(new Dimension(50, 25));
        jButton4.setPreferredSize(new Dimension(50, 25));
        jButton4.setContentAreaFilled(false);
        jButton4.setText("修改");
        jButton4.addActionListener(new DataSourceSet_jButton4_actionAdapter(this));
        jButton5.setFont(new Font("宋体", 0, 12));
        jButton5.setBorder(BorderFactory.createEtchedBorder());
        jButton5.setMaximumSize(new Dimension(50, 25));
        jButton5.setMinimumSize(new Dimension(50, 25));
        jButton5.setPreferredSize(new Dimension(50, 25));
        jButton5.setContentAreaFilled(false);
        jButton5.setText("添加");
        jButton5.addActionListener(new DataSourceSet_jButton5_actionAdapter(this));
        jPanel3.setFont(new Font("宋体", 0, 12));
        jPanel3.setBorder(border4);
        jPanel3.setMaximumSize(new Dimension(450, 420));
        jPanel3.setMinimumSize(new Dimension(450, 420));
        jPanel3.setPreferredSize(new Dimension(450, 420));
        jPanel3.setLayout(borderLayout3);
        jPanel7.setLayout(borderLayout2);
        jPanel8.setLayout(gridLayout4);
        dsList.setBackground(Color.white);
        dsList.setFont(new Font("宋体", 0, 12));
        dsList.setBorder(null);
        // The list shows dsNameList directly, so adding or removing names there updates it without
        // any further call.
        dsList.setModel(dsNameList);
        dsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dsList.addMouseListener(new DataSourceSet_dsList_mouseAdapter(this));
        jPanel7.setFont(new Font("宋体", 0, 12));
        jPanel7.setBorder(borderc);
        jPanel7.setMaximumSize(new Dimension(120, 400));
        jPanel7.setMinimumSize(new Dimension(120, 400));
        jPanel7.setPreferredSize(new Dimension(120, 400));
        jPanel8.setBorder(border11);
        jPanel8.setMaximumSize(new Dimension(300, 400));
        jPanel8.setMinimumSize(new Dimension(300, 400));
        jPanel8.setPreferredSize(new Dimension(300, 400));
        jPanel10.setLayout(gridLayout2);
        jPanel10.setFont(new Font("宋体", 0, 12));
        jPanel10.setBorder(borderd);
        jPanel10.setMaximumSize(new Dimension(290, 235));
        jPanel10.setMinimumSize(new Dimension(290, 235));
        jPanel10.setPreferredSize(new Dimension(290, 235));
        // One row of two columns: the all-fields list on the left, and on the right the column
        // holding the dimension and measure lists.
        gridLayout2.setColumns(2);
        gridLayout2.setHgap(5);
        gridLayout2.setRows(1);
        gridLayout2.setVgap(5);
        jLabel3.setFont(new Font("宋体", 0, 12));
        jLabel3.setMaximumSize(new Dimension(200, 15));
        jLabel3.setMinimumSize(new Dimension(200, 15));
        jLabel3.setPreferredSize(new Dimension(200, 15));
        jLabel3.setToolTipText("");
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("所有字段");
        sltFields.setFont(new Font("宋体", 0, 12));
        sltFields.setBorder(null);
        sltFields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // All three field lists share the same drag and release listeners. A drag disables the
        // list being dragged until the release re-enables it.
        sltFields.addMouseMotionListener(new ListMouseMotionListener());
        sltFields.addMouseListener(new ListMouseListener());
        jPanel1.setMaximumSize(new Dimension(145, 220));
        jPanel1.setMinimumSize(new Dimension(145, 220));
        jPanel1.setPreferredSize(new Dimension(145, 220));
        jPanel1.setLayout(borderLayout5);
        jPanel12.setLayout(gridLayout1);
        // Two rows: the dimension list above the measure list.
        gridLayout1.setRows(2);
        lable1.setFont(new Font("宋体", 0, 12));
        lable1.setHorizontalAlignment(SwingConstants.CENTER);
        lable1.setText("维度字段");
        jLabel5.setFont(new Font("宋体", 0, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("指标字段");
        dmnFields.setFont(new Font("宋体", 0, 12));
        dmnFields.setBorder(null);
        dmnFields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dmnFields.addMouseMotionListener(new ListMouseMotionListener());
        dmnFields.addMouseListener(new ListMouseListener());
        msrFields.setFont(new Font("宋体", 0, 12));
        msrFields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        msrFields.addMouseMotionListener(new ListMouseMotionListener());
        msrFields.addMouseListener(new ListMouseListener());
        jPanel9.setFont(new Font("宋体", 0, 12));
        jPanel9.setMaximumSize(new Dimension(130, 90));
        jPanel9.setMinimumSize(new Dimension(130, 90));
        jPanel9.setPreferredSize(new Dimension(130, 90));
        jPanel9.setLayout(borderLayout7);
        jPanel6.setMaximumSize(new Dimension(130, 90));
        jPanel6.setMinimumSize(new Dimension(130, 90));
        jPanel6.setPreferredSize(new Dimension(130, 90));
        jPanel6.setLayout(borderLayout6);
        jPanel12.setMaximumSize(new Dimension(130, 220));
        jPanel12.setMinimumSize(new Dimension(130, 220));
        jPanel12.setPreferredSize(new Dimension(130, 220));
        jButton6.setFont(new Font("宋体", 0, 12));
        jButton6.setBorder(BorderFactory.createEtchedBorder());
        jButton6.setMaximumSize(new Dimension(150, 25));
        jButton6.setMinimumSize(new Dimension(150, 25));
        jButton6.setPreferredSize(new Dimension(150, 25));
        jButton6.setContentAreaFilled(false);
        jButton6.setText("数据维度对应");
        jButton6.addActionListener(new DataSourceSet_jButton6_actionAdapter(this));
        jPanel11.setMaximumSize(new Dimension(110, 35));
        jPanel11.setPreferredSize(new Dimension(110, 35));
        // One column of two rows: the expression panel above the field panel.
        gridLayout4.setColumns(1);
        gridLayout4.setRows(2);
        jsp1.setBorder(BorderFactory.createEtchedBorder());
        jsp2.setBorder(BorderFactory.createEtchedBorder());
        jsp3.setBorder(BorderFactory.createEtchedBorder());
        jsp4.setBorder(BorderFactory.createEtchedBorder());
        jsp5.setBorder(null);
        jsp6.setBorder(null);
        borderLayout2.setVgap(5);
        this.setFont(new Font("宋体", 0, 12));
        jComboBox1.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox1.setMaximumSize(new Dimension(80, 25));
        jComboBox1.setMinimumSize(new Dimension(80, 25));
        jComboBox1.setPreferredSize(new Dimension(80, 25));
        jComboBox1.setRequestFocusEnabled(false);
        jPanel5.setFont(new java.awt.Font("Dialog", 0, 12));
        jPanel5.setMaximumSize(new Dimension(120, 25));
        jPanel5.setMinimumSize(new Dimension(120, 25));
        jPanel5.setPreferredSize(new Dimension(120, 25));
        jPanel5.setLayout(borderLayout4);
        borderLayout8.setHgap(5);
        borderLayout8.setVgap(0);
        jList1.setFont(new java.awt.Font("宋体", 0, 12));
        jList1.setBorder(BorderFactory.createEtchedBorder());
        jButton7.setFont(new Font("宋体", 0, 12));
        jButton7.setBorder(BorderFactory.createEtchedBorder());
        jButton7.setMaximumSize(new Dimension(50, 25));
        jButton7.setMinimumSize(new Dimension(50, 25));
        jButton7.setPreferredSize(new Dimension(50, 25));
        jButton7.setContentAreaFilled(false);
        jButton7.setFocusPainted(true);
        jButton7.setText("关闭");
        jButton7.addActionListener(new DataSourceSet_jButton7_actionAdapter(this));
        this.getContentPane().add(panel1);
        // Inside jPanel4 the check button sits at the south, the variable and function picker at
        // the west, and the expression scroller jsp5 in the centre.
        jPanel4.add(jPanel11, BorderLayout.SOUTH);
        jPanel11.add(jButton1, null);
        jPanel4.add(jPanel5,BorderLayout.WEST);
        jPanel5.add(jComboBox1,BorderLayout.NORTH);
        jPanel5.add(jsp6,BorderLayout.CENTER);
        jsp6.getViewport().add(jList1);
        jsp5.getViewport().add(dsExps);
        // jsp5 is the only direct child of jPanel4 that is a JScrollPane. jsp6 sits inside
        // jPanel5, so a drop over the picker finds jPanel5 and inserts nothing.
        jPanel4.add(jsp5, BorderLayout.CENTER);
        jPanel8.add(jPanel4, null);
        jPanel8.add(jPanel10, null);
        jPanel2.add(jButton5, null);
        jPanel2.add(jButton4, null);
        jPanel2.add(jButton3, null);
        jPanel2.add(jButton2, null);
        jPanel2.add(jButton7, null);
        panel1.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jPanel7, BorderLayout.WEST);
        jsp1.getViewport().add(dsList);
        jPanel7.add(jsp1, null);
        jPanel7.add(jButton6, BorderLayout.SOUTH);
        jPanel3.add(jPanel8, BorderLayout.CENTER);
        jsp2.getViewport().add(sltFields);
        jPanel1.add(jsp2, BorderLayout.CENTER);
        jPanel10.add(jPanel1, null);
        jPanel1.add(jLabel3, BorderLayout.NORTH);
        jPanel10.add(jPanel12, null);
        jsp3.getViewport().add(dmnFields);
        jPanel6.add(jsp3, BorderLayout.CENTER);
        jsp4.getViewport().add(msrFields);
        jPanel9.add(jsp4, BorderLayout.CENTER);
        jPanel12.add(jPanel6, null);
        jPanel6.add(lable1, BorderLayout.NORTH);
        jPanel12.add(jPanel9, null);
        jPanel9.add(jLabel5, BorderLayout.NORTH);
        panel1.add(jPanel2, BorderLayout.CENTER);
        // Each selection change fires a DESELECTED event and a SELECTED event. Acting only on
        // SELECTED rebuilds the list once per change.
        jComboBox1.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange()==ItemEvent.SELECTED){
                    initVarList();
                }
            }
        });
        // jList1 shares the drag listener but gets its own release handler. A drop from it
        // therefore inserts text into the expression and is never tested against the field lists.
        jList1.addMouseMotionListener(new ListMouseMotionListener());
        jList1.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            // Text is inserted at the expression's caret, not at the drop point. For example,
            // variable entry "X" becomes "{$X}" and function entry "Left( , )" becomes "@Left( ,
            // )".
            public void mouseReleased(MouseEvent e) {
                if (dragged) {
                    ( (JList) e.getSource()).setEnabled(true);
                    dragged = false;
                }
                JList source = (JList) e.getSource();
                if (source.getSelectedIndex() == -1) {
                    return;
                }
                // The event point is converted from the list's coordinates to the expression
                // panel's and looked up there. Text is inserted only when that lookup lands on a
                // component whose class is exactly JScrollPane; a subclass would not match.
                Point p = SwingUtilities.convertPoint(source, e.getPoint(), jPanel4);
                Component c = jPanel4.getComponentAt(p);
                if (c == null) {
                    return;
                }
                if (c.getClass().getName().equals("javax.swing.JScrollPane")) {
                	if(jComboBox1.getSelectedIndex()==0)
                		dsExps.insert(new StringBuffer("{$").append(source.getSelectedValue()).append("}").toString(), dsExps.getCaretPosition());
                	else
                		dsExps.insert(new StringBuffer("@").append(source.getSelectedValue()).toString(), dsExps.getCaretPosition());
                }
            }

            public void mouseEntered(MouseEvent e)
            {}

            public void mouseExited(MouseEvent e)
            {}
        });
    }

    /**
     * Starts a new source by clearing the form; nothing is written to the model until save.
     */
    void jButton5_actionPerformed(ActionEvent e) {
        initDataSource();
    }

    /**
     * Empties the expression and all three field lists and resets both flags, so the next save
     * takes the add-new path.
     */
    private void initDataSource(){
        dsExps.setText("");
        ( (DefaultListModel)sltFields.getModel()).removeAllElements();
        ( (DefaultListModel)dmnFields.getModel()).removeAllElements();
        ( (DefaultListModel)msrFields.getModel()).removeAllElements();
        update = false;
        isNewSave = true;
    }

    /**
     * Works only on a source picked by clicking dsList or loaded by modify, because dsId is set
     * nowhere else.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        if (dsId.trim().length() > 0) {
            if (JOptionPane.showConfirmDialog(this,
                "确定删除选定的数据源吗？", "确认", JOptionPane.YES_NO_OPTION) ==
                JOptionPane.YES_OPTION) {
                // The source is removed from both the model and the name list before the form is
                // cleared.
                removeDSFromList(dsId);
                initDataSource();
            }
        }
        else {
            JOptionPane.showMessageDialog(this, "请先选择数据源！", "提示",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Removes by name from the model, then removes the first equal entry from dsNameList.
     * Resetting the model to the same object keeps the list bound to it.
     */
    public void removeDSFromList(String dsId){
        model.removeDataSet(dsId);
        dsNameList.removeElement(dsId);
        dsList.setModel(dsNameList);
    }

    /**
     * update is set before the selection check, so it stays true even when no row is selected. The
     * next save then takes the update branch for whatever dsId already holds.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        update = true;
        int dsIdx = dsList.getSelectedIndex();
        if (dsIdx >= 0) {
            dsId = (String) dsNameList.elementAt(dsIdx);
            updateDsProp(dsIdx);
        }
    }

    /**
     * Reads the source by list index from the model and copies its dimension and measure fields
     * into the lists. It clears the all-fields list, and queryMetaData then refills it from the
     * expression. A blank expression only shows the empty-expression message and leaves all-fields
     * empty.
     */
    public void updateDsProp(int dsIdx)
    {
        DataSource theDS = model.getDataSet(dsIdx);
        dsExps.setText(theDS.getExpression());
        ArrayList dmnList = theDS.getDimensionFields();
        ArrayList msrList = theDS.getMeasureFields();
        ( (DefaultListModel)sltFields.getModel()).removeAllElements();
        ( (DefaultListModel)dmnFields.getModel()).removeAllElements();
        ( (DefaultListModel)msrFields.getModel()).removeAllElements();
        DefaultListModel dmnModel = (DefaultListModel) dmnFields.getModel();
        if (dmnList.size() > 0) {
            for (int i = 0; i < dmnList.size(); i++) {
                dmnModel.addElement( (String) dmnList.get(i));
            }
        }
        DefaultListModel msrModel = (DefaultListModel) msrFields.getModel();
        if (msrList.size() > 0) {
            for (int i = 0; i < msrList.size(); i++) {
                msrModel.addElement( (String) msrList.get(i));
            }
        }
        queryMetaData();
    }

    /**
     * Save refuses only when both the dimension and measure lists are empty. The completion
     * message is shown whenever that check passes, even if no branch changed the model, for
     * example when the expression is blank or the named source is gone.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        DefaultListModel dmnModel = ( (DefaultListModel) dmnFields.getModel());
        DefaultListModel msrModel = ( (DefaultListModel) msrFields.getModel());
        if ( (dmnModel.getSize() + msrModel.getSize()) == 0) {
            JOptionPane.showMessageDialog(this, "请选择维度字段或指标字段！", "提示",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            if (update) //被修改过
            {
                if (model.isExistDataSet(dsId)) {
                    updateDS(dsId);
                }
            }
            else { //新增
                // Example: the first save of a new form adds DS0 (if that name is free) and
                // records it in currDSId. The second save removes DS0 and adds it again, and the
                // name search picks DS0 once more because it was just freed.
                if (!isNewSave && dsExps.getText().trim().length() > 0) { //已保存过，先移除再重新加入
                    dsId = currDSId;
                    removeDSFromList(dsId);
                    /**
                     * 重新加入列表
                     */
                    addNewDS();
                }
                else { //首次保存
                    // isNewSave becomes false only once addNewDS has added a source; a blank
                    // expression adds nothing.
                    addNewDS();
                    isNewSave = isNewSave && dsExps.getText().trim().length() == 0;
                }
            }
            JOptionPane.showMessageDialog(this, "保存完毕！", "提示", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Copies the list contents first and then looks for the first source whose name equals dsId,
     * ignoring case. It overwrites that source's expression and clears and refills its dimension
     * and measure lists in place. If no name matches, nothing changes.
     */
    private void updateDS(String dsId) {
        String dsExp = dsExps.getText();
        ArrayList dmnField = new ArrayList();
        ArrayList msrField = new ArrayList();
        DefaultListModel dmnModel = ( (DefaultListModel) dmnFields.getModel());
        if (dmnModel.getSize() > 0) {
            for (int dIdx = 0; dIdx < dmnModel.getSize(); dIdx++) {
                dmnField.add( (String) dmnModel.getElementAt(dIdx));
            }
        }
        DefaultListModel msrModel = ( (DefaultListModel) msrFields.getModel());
        if (msrModel.getSize() > 0) {
            for (int mIdx = 0; mIdx < msrModel.getSize(); mIdx++) {
                msrField.add( (String) msrModel.getElementAt(mIdx));
            }
        }

        for (int vIdx = 0; vIdx < dsArrayList.size(); vIdx++) {
            DataSource theDS = (DataSource) dsArrayList.get(vIdx);
            if (theDS.getDataSetName().equalsIgnoreCase(dsId)) {
                theDS.setExpression(dsExp);
                ArrayList dmnList = theDS.getDimensionFields();
                dmnList.clear();
                for (int i = 0; i < dmnField.size(); i++) {
                    dmnList.add( (String) dmnField.get(i));
                }
                ArrayList msrList = theDS.getMeasureFields();
                msrList.clear();
                for (int i = 0; i < msrField.size(); i++) {
                    msrList.add( (String) msrField.get(i));
                }
                return;
            }
        }
    }

    /**
     * Does nothing for a blank expression. Otherwise it takes the lowest unused name DS0, DS1 and
     * so on, adds that name to the list, and adds a new DataSource holding the expression and both
     * field lists to the model.
     */
    private void addNewDS() {
        if (dsExps.getText().trim().length() > 0) {
            String dsExp = dsExps.getText();
            //检查是否存在,如果存在则循环不存在下的名字
            String dsName = "";
            int i = 0;
            while (true) {
                // Example: with DS0 and DS2 present, i stops at 1 and the new name is DS1.
                if (!model.isExistDataSet("DS" + i)) {
                    break;
                }
                else {
                    i++;
                }
            }
            dsName = "DS" + i;
            currDSId = dsName;
            //加入列表
            dsNameList.addElement(dsName);
            dsList.setModel(dsNameList);

            DataSource theDS = new DataSource();
            theDS.setDataSetName(dsName);
            theDS.setExpression(dsExp);
            DefaultListModel dmnModel = ( (DefaultListModel) dmnFields.getModel());
            if (dmnModel.getSize() > 0) {
                for (int dIdx = 0; dIdx < dmnModel.getSize(); dIdx++) {
                    theDS.addDimensionField( (String) dmnModel.elementAt(dIdx));
                }
            }
            DefaultListModel msrModel = ( (DefaultListModel) msrFields.getModel());
            if (msrModel.getSize() > 0) {
                for (int mIdx = 0; mIdx < msrModel.getSize(); mIdx++) {
                    theDS.addMeasureField( (String) msrModel.elementAt(mIdx));
                }
            }
            model.addDataSet(theDS);
        }
    }

    /**
     * Takes a point in screen coordinates and returns the field list it falls in, testing
     * sltFields first, then dimensions, then measures. It returns null when the point is in none
     * of them. Every edge counts as inside.
     */
    private JList getDraggedOverObject(int x, int y){
        int pointX = (int)sltFields.getLocationOnScreen().getX();
        int pointY = (int)sltFields.getLocationOnScreen().getY();
        int width = (int)sltFields.getSize().getWidth();
        int height = (int)sltFields.getSize().getHeight();
        if (pointX <= x &&
            pointX + width >= x &&
            pointY <= y &&
            pointY + height >= y
            ) {
            return sltFields;
        }
        pointX = (int)dmnFields.getLocationOnScreen().getX();
        // Adding the viewport's scroll offset moves the list's on-screen top back to the visible
        // top of the scroller. Example: a viewport top at screen y 300 scrolled by 40 puts the
        // list at 260, and 260 + 40 gives 300 again; the height tested is the scroll pane's.
        pointY = (int)(dmnFields.getLocationOnScreen().getY()+jsp3.getViewport().getViewPosition().getY());
        width = (int)jsp3.getWidth();
        height = (int)jsp3.getHeight();
        if (pointX <= x &&
            pointX + width >= x &&
            pointY <= y &&
            pointY + height >= y
            ) {
            return dmnFields;
        }
        pointX = (int) msrFields.getLocationOnScreen().getX();
        pointY = (int) (msrFields.getLocationOnScreen().getY() +
                        jsp4.getViewport().getViewPosition().getY());
        width = (int) jsp4.getWidth();
        height = (int) jsp4.getHeight();
        if (pointX <= x &&
            pointX + width >= x &&
            pointY <= y &&
            pointY + height >= y
            ) {
            return msrFields;
        }
        return null;
    }

    /**
     * Marks that a drag is in progress and disables the list it started in. The release handlers
     * use the flag to re-enable that list.
     */
    private class ListMouseMotionListener implements MouseMotionListener{
        ListMouseMotionListener(){
        }
        public void mouseDragged(MouseEvent e) {
            dragged = true;
            ((JList)e.getSource()).setEnabled(false);
        }
        public void mouseMoved(MouseEvent e) {
        }

    }

    private class ListMouseListener implements MouseListener {
        ListMouseListener() {
        }
        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        /**
         * The release point is turned into screen coordinates by adding the source list's screen
         * origin to the event's list-relative point. getDraggedOverObject then tests that point
         * against each field list.
         */
        public void mouseReleased(MouseEvent e) {
            if (dragged) {
                ((JList) e.getSource()).setEnabled(true);
                dragged = false;
            }
            JList target, source = (JList) e.getSource();
            target = getDraggedOverObject(e.getX() + (int) source.getLocationOnScreen().getX(),
                                      e.getY() + (int) source.getLocationOnScreen().getY());
            if (target == null) {
                return;
            }
            // A drop back onto the list it came from does nothing, so a plain click never moves an
            // item.
            if (target == source) {
                return;
            }
            int index = source.getSelectedIndex();
            if (index == -1) {
                return;
            }
            DefaultListModel sourceListModel = (DefaultListModel) source.
                                               getModel();
            DefaultListModel targetListModel = (DefaultListModel) target.
                                               getModel();
            // A name is copied only into a list that lacks it, and never into all-fields. It is
            // removed from the source unless the source is all-fields. So all-fields to dimensions
            // copies, dimensions to measures moves, and dimensions to all-fields just removes.
            if (!targetListModel.contains(sourceListModel.getElementAt(index))) {
                if(target != sltFields){
                    targetListModel.addElement(sourceListModel.getElementAt(index));
                }
            }
            if (source != sltFields) {
                sourceListModel.removeElementAt(index);
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

    }

    /**
     * Runs the same column query that loading a source for modification triggers.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        queryMetaData();
    }

    /**
     * Shows an error and stops when the expression is blank. Otherwise it replaces placeholders,
     * evaluates @ functions, adds a 1=2 condition so the statement returns no rows, and sends it
     * to the service for column metadata.
     */
    private void queryMetaData(){
        DefaultListModel listModel = ((DefaultListModel)sltFields.getModel());
        String sql = dsExps.getText();
        if (sql == null || sql.trim().equals("")) {
            JOptionPane.showMessageDialog(null,
                                          "数据表达式不能为空！",
                                          "错误", JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            try {
                // Each pass takes the first {$...} placeholder. For "V(a)" the variable is looked
                // up as "V". Number variables become 0, date variables become a fixed date text,
                // and unknown or other types become empty. The loop ends because each pass removes
                // every copy of that placeholder.
                String variableExp = getParam(sql, "{$", "}");
                while (!variableExp.equals("")) {
                    String variableID = variableExp;
                    String subFieldName = getParam(variableExp, "(", ")");
                    if (!subFieldName.equals("")) {
                        variableID = variableExp.substring(0,
                            variableExp.indexOf("("));
                    }
                    Variable var = model.getVariable(variableID);
                    if (var == null) {
                        sql = replace(sql, new StringBuffer("{$").append(
                            variableExp).append("}").toString(), "");
                    }
                    else {
                        if (var.getDataType().equals(Variable.NUMBER)) {
                            sql = replace(sql,
                                          new StringBuffer("{$").append(
                                variableExp).append("}").toString(), "0");
                        }
                        else if (var.getDataType().equals(Variable.DATE)) {
                            sql = replace(sql,
                                          new StringBuffer("{$").append(
                                variableExp).append("}").toString(),
                                          "2000-01-01");
                        }
                        else {
                            sql = replace(sql, new StringBuffer("{$").append(
                                variableExp).append("}").toString(), "");
                        }
                    }
                    variableExp = getParam(sql, "{$", "}");
                }
                // Any @function call still left after dealFunction is removed by the loop below.
                sql = dealFunction(sql);
                variableExp = getParam(sql, "@", ")");
                while (!variableExp.equals("")) {
                    sql = replace(sql, new StringBuffer("@")
                                  .append(variableExp)
                                  .append(")").toString(), "");
                    variableExp = getParam(sql, "@", ")");
                }
                int whereIndex, groupIndex, orderIndex,fetchIndex;
                // The keywords are matched as lowercase whole words outside quotes and outside all
                // parentheses, so a subquery's own keywords are ignored.
                whereIndex = topLevelIndexOf(sql, "where");
                groupIndex = topLevelIndexOf(sql, "group");
                orderIndex = topLevelIndexOf(sql, "order");
                fetchIndex = topLevelIndexOf(sql, "fetch");
                // The condition goes before the first of group, order or fetch that is found, in
                // that order of preference, or at the end if none is found. Example: "select a
                // from t group by a" becomes "select a from t  where 1 = 2 group by a".
                if (whereIndex > -1) { //有where
                    if (groupIndex > -1) {
                        sql = new StringBuffer(sql.substring(0, groupIndex)).append(" and 1 = 2 ").append(sql.
                            substring(groupIndex)).toString();
                    }
                    else if (orderIndex > -1) {
                        sql = new StringBuffer(sql.substring(0, orderIndex)).append(" and 1 = 2 ").append(sql.
                            substring(orderIndex)).toString();
                    }
                    else if (fetchIndex > -1) {
                        sql = new StringBuffer(sql.substring(0, fetchIndex)).append(" and 1 = 2 ").append(sql.
                            substring(fetchIndex)).toString();
                    }
                    else {
                        sql = new StringBuffer(sql).append(" and 1=2 ").toString();
                    }
                }
                else { //无where
                    if (groupIndex > -1) {
                        sql = new StringBuffer(sql.substring(0, groupIndex)).append(" where 1 = 2 ").append(sql.
                            substring(groupIndex)).toString();
                    }
                    else if (orderIndex > -1) {
                        sql = new StringBuffer(sql.substring(0, orderIndex)).append(" where 1 = 2 ").append(sql.
                            substring(orderIndex)).toString();
                    }
                    else if (fetchIndex > -1) {
                        sql = new StringBuffer(sql.substring(0, fetchIndex)).append(" where 1 = 2 ").append(sql.
                            substring(fetchIndex)).toString();
                    }
                    else {
                        sql = new StringBuffer(sql).append(" where 1=2 ").toString();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, new StringBuffer("SQL错误：").append(e.getMessage()).toString(), "错误", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // The request carries the rewritten statement under "sql" and the command
            // "getMetaData". Any exception from the call shows a communication error and stops.
            HashMap map = new HashMap();
            HashMap mapOut = null;
            map.put("sql", sql);
            map.put("command", "getMetaData");
            try {
                mapOut = ServeEntry.doService(map);

            }
            catch (Exception ex) {
                JOptionPane.showMessageDialog(null,
                                              "系统错误：与后台服务通信出错！",
                                              "错误", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // A response without "ok" is shown as a statement error using its "message" text.
            // Otherwise the "MetaData" column names replace the all-fields list.
            Object ok = mapOut.get("ok");
            if (ok == null) {
                String message = (String) mapOut.get("message");
                JOptionPane.showMessageDialog(null,
                                              new StringBuffer("数据源语句错误:")
                                              .append(message).toString(),
                                              "错误", JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                List metaList = (List) mapOut.get("MetaData");
                // A missing or empty column list leaves the previous all-fields entries in place.
                if (metaList != null && metaList.size() > 0) {
                    listModel.clear();
                    for (int i = 0; i < metaList.size(); i++) {
                        MetaData meta = (MetaData) metaList.get(i);
                        listModel.addElement(meta.getColumnName());
                    }
                }
            }
        }
    }

    private String dealFunction(String text) throws Exception{
        if(text.indexOf("@")==-1) return text;
        String function = getParam(text, "@", ")");
        while(!function.equals("")){
            int index = function.indexOf("@");
            while(index>-1){
                function = function.substring(index+1);
                index = function.indexOf("@");
            }
            index = function.indexOf("(");
            if(index==-1){
                throw new Exception(new StringBuffer("错误的函数配置:@")
                                    .append(function).append(")").toString());
            }
            // The parameter is everything after "(" with ")" excluded, and it is not trimmed. The
            // unfilled template "Left( , )" gives " , ", whose parse fails and stops the check
            // with an error.
            String param = function.substring(index+1);
            String[] paramArray = param.split(",");
            String value="";
            if(function.startsWith("Int")){
                int temp;
                try{
                    temp = Integer.parseInt(param);
                }catch(Exception e){
                    throw new Exception(new StringBuffer(
                        "函数[@Int]错误的函数参数[").append(param).append("]")
                                        .toString());
                }
                value = String.valueOf(temp);
            }else
            if(function.startsWith("Right")){
                if(paramArray.length==1){
                    throw new Exception(new StringBuffer(
                        "函数[@Right]错误的参数个数[")
                                        .append(param).append("]").toString());
                }
                int temp;
                try{
                    temp = Integer.parseInt(paramArray[1]);
                }catch(Exception e){
                    throw new Exception(new StringBuffer(
                        "函数[@Right]错误的参数[").append(paramArray[1]).append("]")
                                        .toString());
                }
                // Right and Left return empty when the text is shorter than the count. Example:
                // Right(abcdef,2) gives "ef" and Left(abcdef,3) gives "abc".
                if(paramArray[0].length()<temp){
                    value = "";
                }else{
                    value = paramArray[0].substring(paramArray[0].length()-temp);
                }
            }else
            if(function.startsWith("Left")){
                if(paramArray.length==1){
                    throw new Exception(new StringBuffer(
                        "函数@Left错误的参数个数[")
                                        .append(param).append("]").toString());
                }
                int temp;
                try{
                    temp = Integer.parseInt(paramArray[1]);
                }catch(Exception e){
                    throw new Exception(new StringBuffer(
                        "函数@Left错误的参数[").append(paramArray[1]).append("]")
                                        .toString());
                }
                if(paramArray[0].length()<temp){
                    value = "";
                }else{
                    value = paramArray[0].substring(0,temp);
                }
            }else
            if(function.startsWith("Add")){
                if(paramArray.length==1){
                    throw new Exception(new StringBuffer(
                        "函数@Add错误的参数个数[")
                                        .append(param).append("]").toString());
                }
                int tmp1,tmp2;
                try{
                    tmp1 = Integer.parseInt(paramArray[0]);
                    tmp2 = Integer.parseInt(paramArray[1]);
                    value = String.valueOf(tmp1+tmp2);
                }catch(Exception e){
                    throw new Exception(new StringBuffer(
                        "函数@Add错误的参数[").append(param).append("]")
                                        .toString());
                }
            }else
            if(function.startsWith("Date")){
                // Date gives its first argument with single quotes removed, or a fixed default
                // date text when that argument is blank.
                if(paramArray[0].trim().equals("")){
                    value = "1900-1-1";
                }else{
                    value = replace(paramArray[0],"'","");
                }
            }else
            if(function.startsWith("Month")){
                value = "01";
            }else
            if(function.startsWith("LastDayOfMonth")){
                value = "1900-1-31";
            }else
            if(function.startsWith("DaysOfMonth")||function.startsWith("DaysOfYear")){
                value = "31";
            }else
            if(function.startsWith("LastPeriod")){
                // LastPeriod gives one fixed value when the argument contains "-" and another when
                // it is six characters long. Any other argument leaves the value empty.
                if(paramArray[0].indexOf("-")>-1){
                    value = "2006-1-1";
                }else
                if(paramArray[0].length()==6){
                    value = "200601";
                }
            }else
            if(function.startsWith("Serial")){
                // The value becomes the first argument followed by each number that parses, so
                // Serial(A,1,9) gives "A9". A parse failure keeps the last value that was set.
                int start=0,end = 0;
                value = paramArray[0];
                try{
                    start = Integer.parseInt(paramArray[1]);
                    value = new StringBuffer(paramArray[0]).append(start).toString();
                    end = Integer.parseInt(paramArray[2]);
                    value = new StringBuffer(paramArray[0]).append(end).toString();
                }catch(Exception e){}
            }
            text = replace(text, new StringBuffer("@").append(function).append(
                ")").toString(),
                           value);
            function = getParam(text, "@", ")");
        }
        return text;
    }

    /**
     * Replaces every occurrence, searching again from the start of the text after each
     * replacement.
     */
    private String replace(String text, String target, String replacement) {
        int pos = text.indexOf(target);
        while (pos >= 0) {
            text = String.valueOf(new StringBuffer(text.substring(0, pos)).
                                  append(replacement).
                                  append(text.substring(target.length() + pos)));
            pos = text.indexOf(target);
        }
        return text;
    }

    /**
     * Returns the text between the first left marker and the first right marker at or after it, or
     * "" when either marker is missing. For example, "a{$X}b{$Y}" with "{$" and "}" gives "X". An
     * empty body also gives "", so callers cannot tell it from a missing marker.
     */
    private String getParam(String str, String left, String right) {
        int i = str.indexOf(left);
        if (i == -1) {
            return "";
        }
        int j = str.indexOf(right, i);
        if (j == -1) {
            return "";
        }
        String result = str.substring(i + left.length(), j);
        return result;
    }

    /**
     * Scans the whole string, toggling quote state on each single quote and tracking bracket depth
     * outside quotes. It returns the last whole-word match at depth zero, or -1. Example: in
     * "select a from t where x in (select b from u where c=1)" only the first "where" counts.
     */
    private int topLevelIndexOf(String sql, String word) {
        int depth = 0;
        int found = -1;
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                quoted = !quoted;
            }
            else if (!quoted && ch == '(') {
                depth++;
            }
            else if (!quoted && ch == ')') {
                depth--;
            }
            else if (!quoted && depth == 0 && sql.startsWith(word, i)
                     && (i == 0 || !Character.isJavaIdentifierPart(sql.charAt(i - 1)))
                     && (i + word.length() == sql.length()
                         || !Character.isJavaIdentifierPart(sql.charAt(i + word.length())))) {
                found = i;
            }
        }
        return found;
    }

    /**
     * Only a click that leaves a row selected updates dsId; this is what delete and save in update
     * mode then act on.
     */
    void dsList_mouseClicked(MouseEvent e) {
        int idxSlt = dsList.getSelectedIndex();
        if (idxSlt >= 0) {
            dsId = (String)dsNameList.elementAt(idxSlt);
        }

    }

    void jButton6_actionPerformed(ActionEvent e) {
        addDataSetRelation();
    }

    /**
     * Opens the relation dialog centred over this one, for example at x = (450 - 300) / 2 + 100 =
     * 175 for a 300-wide dialog over this one at x 100. Without a selected source it only shows a
     * prompt.
     */
    private void addDataSetRelation() {
        if (dsList.getSelectedIndex() >= 0) {
            DSRelationSet dsRSelect = new DSRelationSet(this,
                "数据维度关系设置", true);
            Dimension dlgSize = dsRSelect.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dsRSelect.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dsRSelect.show();
        }
        else {
            JOptionPane.showMessageDialog(this, "请选择数据源！", "提示",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Index 0 lists the report model's variables. A non-custom variable with more than one
     * transfer field gives one entry per field, for example "V(a)" and "V(b)"; any other variable
     * gives its id alone. Index 1 lists fixed function templates.
     */
    private void initVarList(){
        int index = jComboBox1.getSelectedIndex();
        varListModel.removeAllElements();
        if(index==0){
            ArrayList varArray = parentFrame.getReportModel().getVariableArray();
            for(int i=0;i<varArray.size();i++){
                Variable var = (Variable)varArray.get(i);
                            if(!var.getType().equals(Variable.CUSTOM_VARIABLE)&&var.getTransferField().length>1){
                                    for(int j=0;j<var.getTransferField().length;j++){
                                            varListModel.addElement(new StringBuffer(String.valueOf(var.getId())).append("(").append(var.getTransferField()[j]).append(")").toString());
                                    }
                            }else{
                            varListModel.addElement(var.getId());
                            }
            }
        }else{
        	varListModel.addElement("Int( )");
        	varListModel.addElement("Left( , )");
        	varListModel.addElement("Right( , )");
        	varListModel.addElement("Add( , )");
        	varListModel.addElement("Date()");
        	varListModel.addElement("Month()");
        	varListModel.addElement("LastDayOfMonth()");
        }
    }

    /**
     * Closing only disposes the dialog; saves and deletes were already written to the model when
     * they happened.
     */
    void jButton7_actionPerformed(ActionEvent e) {
        dispose();
    }

}
