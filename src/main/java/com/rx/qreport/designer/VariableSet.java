/*
 * A Swing dialog that lists a report model's variables in a table and edits one variable at a time
 * in a form beside it. After setParent, init loads the parent frame's Model and fills the table.
 * The edit button loads the selected row into the form, and save validates the form and then
 * either appends a new Variable or overwrites the loaded one in both the model and the table. The
 * data-source combo switches between a free-text expression, used as SQL or as a field list, and a
 * two-column value table. The field names found by the verify button are dragged between three
 * lists to set a select-type variable's transfer and display fields.
 */
package com.rx.qreport.designer;

import com.rx.framework.jdbc.MetaData;
import com.rx.qreport.designer.table.CustomTableModel;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Its handlers share state through fields: variable is the Variable in the form, bAddNew chooses
 * between appending and overwriting on save, and the DefaultListModels of the three JLists carry
 * field names from the verify step through to save.
 */
public class VariableSet extends JDialog {
	JPanel panel1 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	TitledBorder titledBorder2;

	/**
	 * Each row pairs a stored code with the label shown in varDataType. Row order must match that
	 * combo's items, because doSave reads the code by selected index and loadVariable finds the
	 * index by code.
	 */
	String[][] dataType = { { Variable.STRING, "文本" }, 
			{ Variable.DATE, "日期" },
			{ Variable.NUMBER, "数字" } 
	};

	/**
	 * Pairs input-type codes with varInput's labels in the same order as the combo items. Row 0,
	 * the select type, is the one that makes doSave require transfer and display fields.
	 */
	String[][] inputType = { { Variable.SELECT_VARIABLE, "选择" }, 
			{ Variable.INPUT_VARIABLE, "输入" },
			{ Variable.CUSTOM_VARIABLE, "自定义" } 
	};

	/**
	 * Pairs source codes with varData's labels in combo order. Index 0 is the SQL query, index 1
	 * is manual input through the value table, and index 2 is an external field list typed as
	 * text.
	 */
	String[][] dataSource = { { Variable.QUERY_DB_VARIABLE, "查询数据库" }, 
			{ Variable.MANUAL_INPUT_VARIABLE, "手工输入" },
			{ Variable.EXTERNAL_DATA_VARIABLE, "外部数据" } 
	};

	/**
	 * True while the form describes a new variable, so save creates one and appends it. False
	 * after a row was loaded or saved; save then overwrites the row that holds the loaded
	 * variable's code.
	 */
	boolean bAddNew = true;
	/**
	 * Set from the selected row by the edit and delete handlers, and replaced by a new Variable
	 * when save runs with bAddNew true. doSave reads its id whenever bAddNew is false, so it must
	 * be set in that state.
	 */
	Variable variable;
	JPanel jPanel7 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JComboBox varInput = new JComboBox<>(new String[] { "选择", "输入", "自定义" });
	JTextField varName = new JTextField();
	JComboBox varDataType = new JComboBox<>(new String[] { "文本", "日期", "数字" });
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField varCode = new JTextField();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel7 = new JLabel();
	FlowLayout flowLayout4 = new FlowLayout();
	JPanel jPanel8 = new JPanel();
	JLabel jLabel6 = new JLabel();
	JTextArea varStr = new JTextArea();
	JComboBox varData = new JComboBox<>(new String[] { "查询数据库", "手工输入", "外部数据" });
	JLabel jLabel5 = new JLabel();
	/**
	 * Column headers of the variable table. They are added in init just before jTable1.setModel.
	 */
	Vector valLable = new Vector<>();
	Vector valArray = new Vector<>();
	CustomTableModel tableModel = new CustomTableModel(valArray, valLable);
	JTable jTable1 = new JTable();
	JScrollPane jScrollPane1 = new JScrollPane();

	/**
	 * Replaced in init by the model's variable array and only read to build the table rows.
	 */
	ArrayList valList = new ArrayList<>();
	JButton jButton6 = new JButton();
	Border border5;
	Border border6;
	Border border9;
	JButton jButton7 = new JButton();
	JLabel jLabel9 = new JLabel();
	Border border1;

	/**
	 * Holds at most one name, because the drop handler refuses a second one. doSave stores only
	 * its first element as the display field.
	 */
	JList showFields = new JList<>(new DefaultListModel());
	/**
	 * Transfer fields in list order. doSave copies them into a String array.
	 */
	JList trsfFields = new JList<>(new DefaultListModel());
	/**
	 * Candidate field names from the verify step. Dragging out of this list copies the name and
	 * leaves it in place.
	 */
	JList allFields = new JList<>(new DefaultListModel());

	/**
	 * Set when a list starts a drag. The release handler reads it to re-enable the source list and
	 * then clears it.
	 */
	boolean dragged;

	JScrollPane jScrollPane2 = new JScrollPane();

	Vector aLable = new Vector<>();
	Vector aArray = new Vector<>();

	/**
	 * Value table for the manual-input source with the columns column1 and column2. doSave joins
	 * its rows into the source expression and loadVariable splits them back out.
	 */
	DefaultTableModel aTableModel = new DefaultTableModel(aArray, aLable);
	JTable jTable2 = new JTable();
	JScrollPane jScrollPane3 = new JScrollPane(jTable2);
	FlowLayout flowLayout2 = new FlowLayout();
	JButton delBtn = new JButton();
	JButton addBtn = new JButton();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	Border border2;
	Border border3;
	Border border4;
	Border border10;
	Border border11;
	Border border12;
	Border border13;
	Border border14;
	Border border15;
	BorderLayout borderLayout8 = new BorderLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	JScrollPane jsp1 = new JScrollPane();
	JScrollPane jsp2 = new JScrollPane();
	JScrollPane jsp3 = new JScrollPane();
	JButton jButton8 = new JButton();
	/**
	 * A placeholder until init replaces it with the parent frame's model. Every later lookup and
	 * edit goes through that shared instance.
	 */
	Model model = new Model();
	MainFrame parentFrame;

	/**
	 * Builds the widgets with jbInit and then sizes the dialog with pack. An exception is printed
	 * and not rethrown, so the constructor still returns.
	 */
	public VariableSet(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No owner, an empty title and non-modal.
	 */
	public VariableSet() {
		this(null, "", false);
	}

	/**
	 * Must run before init, because init reads parentFrame.model without a null check.
	 */
	public void setParent(MainFrame frame) {
		this.parentFrame = frame;
	}

	/**
	 * Each call adds the five headers and all variable rows again. The second table gets the
	 * headers column1 and column2, the same names that showDataTable offers as draggable fields.
	 */
	public void init() {
		
		model = parentFrame.model;
		valList = model.getVariableArray();

		valLable.addElement("代码");
		valLable.addElement("提示");
		valLable.addElement("输入类型");
		valLable.addElement("数据类型");
		valLable.addElement("数据来源");
		jTable1.setModel(tableModel);
		
		aLable.addElement("column1");
		aLable.addElement("column2");
		jTable2.setModel(aTableModel);
		
		initValue();
	}

	/**
	 * Sets fonts, fixed sizes and listeners, then nests the panels. panel1 gets the form and
	 * editors at the north, the variable table in the center and the button row at the south.
	 */
	private void jbInit() throws Exception {
		border5 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 6, 6, 6));
		border6 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 6, 6, 6));
		border9 = BorderFactory.createCompoundBorder(new EtchedBorder(0,
				Color.white, Color.lightGray), BorderFactory.createEmptyBorder(
				6, 6, 6, 6));
		border1 = BorderFactory.createEmptyBorder(6, 6, 6, 6);
		border2 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border3 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border4 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border10 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border11 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border12 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border13 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border14 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		border15 = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(134,
						134, 134)), BorderFactory.createEmptyBorder(6, 10, 6,
						10));
		// pack() in the constructor uses preferred sizes, so panel1's 580x420 largely sets the
		// dialog's size.
		panel1.setLayout(borderLayout8);
		panel1.setMaximumSize(new Dimension(580, 420));
		panel1.setMinimumSize(new Dimension(580, 420));
		panel1.setPreferredSize(new Dimension(580, 420));
		jPanel2.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel2.setMaximumSize(new Dimension(600, 35));
		jPanel2.setMinimumSize(new Dimension(600, 35));
		jPanel2.setPreferredSize(new Dimension(600, 35));
		jPanel3.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel3.setDebugGraphicsOptions(0);
		jPanel3.setMaximumSize(new Dimension(0, 240));
		jPanel3.setMinimumSize(new Dimension(0, 240));
		jPanel3.setOpaque(true);
		jPanel3.setPreferredSize(new Dimension(0, 240));
		jPanel3.setVerifyInputWhenFocusTarget(true);
		jPanel3.setLayout(borderLayout9);
		jButton1.setFont(new java.awt.Font("宋体", 0, 12));
		jButton1.setBorder(BorderFactory.createEtchedBorder());
		jButton1.setMaximumSize(new Dimension(50, 25));
		jButton1.setMinimumSize(new Dimension(50, 25));
		jButton1.setPreferredSize(new Dimension(50, 25));
		jButton1.setContentAreaFilled(false);
		jButton1.setText("修改");
		jButton1
				.addActionListener(new VariableSet_jButton1_actionAdapter(this));
		jButton2.setFont(new java.awt.Font("宋体", 0, 12));
		jButton2.setBorder(BorderFactory.createEtchedBorder());
		jButton2.setMaximumSize(new Dimension(50, 25));
		jButton2.setMinimumSize(new Dimension(50, 25));
		jButton2.setPreferredSize(new Dimension(50, 25));
		jButton2.setContentAreaFilled(false);
		jButton2.setText("保存");
		jButton2
				.addActionListener(new VariableSet_jButton2_actionAdapter(this));
		jButton3.setFont(new java.awt.Font("宋体", 0, 12));
		jButton3.setBorder(BorderFactory.createEtchedBorder());
		jButton3.setMaximumSize(new Dimension(50, 25));
		jButton3.setMinimumSize(new Dimension(50, 25));
		jButton3.setPreferredSize(new Dimension(50, 25));
		jButton3.setContentAreaFilled(false);
		jButton3.setText("删除");
		jButton3
				.addActionListener(new VariableSet_jButton3_actionAdapter(this));
		jScrollPane1
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setFont(new java.awt.Font("宋体", 0, 12));
		jScrollPane1.setAutoscrolls(true);
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane1.setMaximumSize(new Dimension(0, 150));
		jScrollPane1.setMinimumSize(new Dimension(0, 150));
		jScrollPane1.setOpaque(true);
		jScrollPane1.setPreferredSize(new Dimension(0, 150));
		jTable1.setFont(new java.awt.Font("宋体", 0, 12));
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.getTableHeader().setFont(new java.awt.Font("宋体", 0, 12));
		jButton6.setContentAreaFilled(false);
		borderLayout9.setHgap(5);
		borderLayout9.setVgap(0);
		jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane3.setBorder(BorderFactory.createEtchedBorder());
		borderLayout8.setVgap(5);
		allFields.setBorder(null);
		showFields.setBorder(null);
		showFields.setMaximumSize(new Dimension(0, 0));
		showFields.setMinimumSize(new Dimension(0, 0));
		showFields.setPreferredSize(new Dimension(0, 0));
		trsfFields.setBorder(null);
		jsp1.setBorder(BorderFactory.createEtchedBorder());
		jsp3.setBorder(BorderFactory.createEtchedBorder());
		jsp2.setBorder(BorderFactory.createEtchedBorder());
		borderLayout4.setHgap(0);
		borderLayout4.setVgap(0);
		jPanel9.setBorder(null);
		jButton7.setContentAreaFilled(false);
		addBtn.setContentAreaFilled(false);
		delBtn.setContentAreaFilled(false);
		jButton8.setFont(new java.awt.Font("宋体", 0, 12));
		jButton8.setBorder(BorderFactory.createEtchedBorder());
		jButton8.setMaximumSize(new Dimension(50, 25));
		jButton8.setMinimumSize(new Dimension(50, 25));
		jButton8.setPreferredSize(new Dimension(50, 25));
		jButton8.setContentAreaFilled(false);
		jButton8.setFocusPainted(true);
		jButton8.setText("关闭");
		jButton8
				.addActionListener(new VariableSet_jButton8_actionAdapter(this));
		varInput.setRequestFocusEnabled(false);
		varDataType.setRequestFocusEnabled(false);
		varData.setRequestFocusEnabled(false);
		varName.setFont(new java.awt.Font("宋体", 0, 12));
		varCode.setFont(new java.awt.Font("宋体", 0, 12));
		
		jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane3.setFont(new java.awt.Font("宋体", 0, 12));
		jScrollPane3.setAutoscrolls(true);
		jScrollPane3.setMaximumSize(new Dimension(190, 160));
		jScrollPane3.setMinimumSize(new Dimension(190, 160));
		jScrollPane3.setPreferredSize(new Dimension(190, 160));
		jTable2.setFont(new java.awt.Font("宋体", 0, 12));
		jTable2.setMinimumSize(new Dimension(170, 135));
		jTable2.setPreferredSize(new Dimension(170, 135));
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable2.getTableHeader().setFont(new java.awt.Font("宋体", 0, 12));
		jTable2.setAutoscrolls(false);
		jTable2.setMaximumSize(new Dimension(170, 135));
		jLabel4.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel4.setMaximumSize(new Dimension(50, 25));
		jLabel4.setMinimumSize(new Dimension(50, 25));
		jLabel4.setPreferredSize(new Dimension(50, 25));
		jLabel4.setText("输入类型");
		jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel2.setForeground(Color.black);
		jLabel2.setMaximumSize(new Dimension(50, 25));
		jLabel2.setMinimumSize(new Dimension(50, 25));
		jLabel2.setOpaque(false);
		jLabel2.setPreferredSize(new Dimension(50, 25));
		jLabel2.setText("提示");
		varName.setBorder(BorderFactory.createEtchedBorder());
		varName.setMaximumSize(new Dimension(100, 23));
		varName.setMinimumSize(new Dimension(100, 23));
		varName.setPreferredSize(new Dimension(100, 23));
		varName.setMargin(new Insets(1, 1, 1, 1));
		varName.setText("");
		jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel1.setMaximumSize(new Dimension(50, 25));
		jLabel1.setMinimumSize(new Dimension(50, 25));
		jLabel1.setPreferredSize(new Dimension(50, 25));
		jLabel1.setText("代码");
		jLabel3.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel3.setMaximumSize(new Dimension(50, 25));
		jLabel3.setMinimumSize(new Dimension(50, 25));
		jLabel3.setPreferredSize(new Dimension(50, 25));
		jLabel3.setText("数据类型");
		varCode.setBorder(BorderFactory.createEtchedBorder());
		varCode.setMaximumSize(new Dimension(100, 23));
		varCode.setMinimumSize(new Dimension(100, 23));
		varCode.setOpaque(true);
		varCode.setPreferredSize(new Dimension(100, 23));
		varCode.setText("");
		jLabel8.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel8.setMaximumSize(new Dimension(50, 15));
		jLabel8.setMinimumSize(new Dimension(50, 15));
		jLabel8.setPreferredSize(new Dimension(50, 15));
		jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel8.setText("显示字段");
		jLabel7.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel7.setMaximumSize(new Dimension(50, 15));
		jLabel7.setMinimumSize(new Dimension(50, 15));
		jLabel7.setPreferredSize(new Dimension(50, 15));
		jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel7.setText("传入字段");
		jPanel7.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setMaximumSize(new Dimension(180, 250));
		jPanel7.setMinimumSize(new Dimension(180, 250));
		jPanel7.setOpaque(true);
		jPanel7.setPreferredSize(new Dimension(180, 250));
		jPanel7.setLayout(flowLayout4);
		jPanel9.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel9.setMaximumSize(new Dimension(190, 190));
		jPanel9.setMinimumSize(new Dimension(190, 190));
		jPanel9.setPreferredSize(new Dimension(190, 190));
		jPanel9.setLayout(borderLayout4);
		varInput.setFont(new java.awt.Font("宋体", 0, 12));
		varInput.setBorder(null);
		varInput.setMaximumSize(new Dimension(100, 25));
		varInput.setMinimumSize(new Dimension(100, 25));
		varInput.setPreferredSize(new Dimension(100, 25));
		varDataType.setFont(new java.awt.Font("宋体", 0, 12));
		varDataType.setBorder(null);
		varDataType.setMaximumSize(new Dimension(100, 25));
		varDataType.setMinimumSize(new Dimension(100, 25));
		varDataType.setPreferredSize(new Dimension(100, 25));
		jPanel8.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel8.setBorder(BorderFactory.createEtchedBorder());
		jPanel8.setMaximumSize(new Dimension(200, 200));
		jPanel8.setMinimumSize(new Dimension(200, 200));
		jPanel8.setOpaque(true);
		jPanel8.setPreferredSize(new Dimension(200, 200));
		jPanel8.setRequestFocusEnabled(true);
		jPanel8.setLayout(flowLayout2);
		jLabel6.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel6.setMaximumSize(new Dimension(75, 15));
		jLabel6.setMinimumSize(new Dimension(75, 15));
		jLabel6.setPreferredSize(new Dimension(75, 15));
		jLabel6.setText("数据源表达式");
		varStr.setFont(new java.awt.Font("宋体", 0, 12));
		varStr.setBorder(null);
		varStr.setMaximumSize(new Dimension(190, 80));
		varStr.setMinimumSize(new Dimension(190, 80));
		varStr.setPreferredSize(new Dimension(190, 80));
		varStr.setText("");
		varStr.setLineWrap(true);
		varStr.setRows(0);
		varStr.setWrapStyleWord(true);
		jLabel5.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel5.setMaximumSize(new Dimension(50, 25));
		jLabel5.setMinimumSize(new Dimension(50, 25));
		jLabel5.setPreferredSize(new Dimension(50, 25));
		jLabel5.setText("数据来源");
		varData.setFont(new java.awt.Font("宋体", 0, 12));
		varData.setMaximumSize(new Dimension(100, 25));
		varData.setMinimumSize(new Dimension(100, 25));
		varData.setPreferredSize(new Dimension(100, 25));
		varData.addActionListener(new VariableSet_varData_actionAdapter(this));

		jButton6.setFont(new java.awt.Font("宋体", 0, 12));
		jButton6.setBorder(BorderFactory.createEtchedBorder());
		jButton6.setMaximumSize(new Dimension(50, 25));
		jButton6.setMinimumSize(new Dimension(50, 25));
		jButton6.setPreferredSize(new Dimension(50, 25));
		jButton6.setActionCommand("添加");
		jButton6.setBorderPainted(true);
		jButton6.setText("添加");
		jButton6.addActionListener(new VariableSet_jButton6_actionAdapter(this));
		jButton7.setFont(new java.awt.Font("宋体", 0, 12));
		jButton7.setBorder(BorderFactory.createEtchedBorder());
		jButton7.setMaximumSize(new Dimension(100, 25));
		jButton7.setMinimumSize(new Dimension(100, 25));
		jButton7.setPreferredSize(new Dimension(100, 25));
		jButton7.setMargin(new Insets(2, 5, 2, 5));
		jButton7.setText("验证数据源");
		jButton7
				.addActionListener(new VariableSet_jButton7_actionAdapter(this));
		jLabel9.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel9.setMaximumSize(new Dimension(50, 15));
		jLabel9.setMinimumSize(new Dimension(50, 15));
		jLabel9.setPreferredSize(new Dimension(50, 15));
		jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel9.setText("维字段");
		showFields.setFont(new java.awt.Font("宋体", 0, 12));
		showFields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// All three lists share the same two listener classes, so a drag from any list to any
		// other ends in ListMouseListener.mouseReleased.
		showFields.addMouseMotionListener(new ListMouseMotionListener());
		showFields.addMouseListener(new ListMouseListener());
		trsfFields.setFont(new java.awt.Font("宋体", 0, 12));
		trsfFields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		trsfFields.addMouseMotionListener(new ListMouseMotionListener());
		trsfFields.addMouseListener(new ListMouseListener());
		allFields.setFont(new java.awt.Font("宋体", 0, 12));
		allFields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		allFields.addMouseMotionListener(new ListMouseMotionListener());
		allFields.addMouseListener(new ListMouseListener());
		
		jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane2.setFont(new java.awt.Font("宋体", 0, 12));
		jScrollPane2.setMaximumSize(new Dimension(190, 160));
		jScrollPane2.setMinimumSize(new Dimension(190, 160));
		jScrollPane2.setPreferredSize(new Dimension(190, 160));
		delBtn.setFont(new java.awt.Font("宋体", 0, 12));
		delBtn.setBorder(BorderFactory.createEtchedBorder());
		delBtn.setMaximumSize(new Dimension(65, 25));
		delBtn.setMinimumSize(new Dimension(65, 25));
		delBtn.setPreferredSize(new Dimension(65, 25));
		delBtn.setText("删除行");
		delBtn
				.addMouseListener(new VariableSet_delBtn_mouseAdapter(this));
		addBtn.setFont(new java.awt.Font("宋体", 0, 12));
		addBtn.setBorder(BorderFactory.createEtchedBorder());
		addBtn.setMaximumSize(new Dimension(65, 25));
		addBtn.setMinimumSize(new Dimension(65, 25));
		addBtn.setPreferredSize(new Dimension(65, 25));
		addBtn.setText("添加行");
		addBtn
				.addMouseListener(new VariableSet_addBtn_mouseAdapter(this));
		jPanel10.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel10.setMaximumSize(new Dimension(0, 100));
		jPanel10.setMinimumSize(new Dimension(0, 100));
		jPanel10.setOpaque(true);
		jPanel10.setPreferredSize(new Dimension(0, 100));
		jPanel10.setLayout(borderLayout5);
		jPanel11.setLayout(borderLayout6);
		jPanel12.setLayout(borderLayout7);
		jPanel11.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel11.setMaximumSize(new Dimension(170, 35));
		jPanel11.setMinimumSize(new Dimension(170, 35));
		jPanel11.setPreferredSize(new Dimension(170, 35));
		jPanel12.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel12.setMaximumSize(new Dimension(0, 90));
		jPanel12.setMinimumSize(new Dimension(0, 90));
		jPanel12.setPreferredSize(new Dimension(0, 90));

		jScrollPane1.getViewport().add(jTable1, null);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jButton6, null);
		jPanel2.add(jButton1, null);
		jPanel2.add(jButton2, null);
		jPanel2.add(jButton3, null);
		jPanel2.add(jButton8, null);
		panel1.add(jPanel3, BorderLayout.NORTH);
		getContentPane().add(panel1, null);
		jPanel7.add(jLabel1, null);
		jPanel7.add(varCode, null);
		jPanel7.add(jLabel2, null);
		jPanel7.add(varName, null);
		jPanel7.add(jLabel4, null);
		jPanel7.add(varInput, null);
		jPanel7.add(jLabel3, null);
		jPanel7.add(varDataType, null);
		jPanel7.add(jLabel5, null);
		jPanel7.add(varData, null);
		jPanel8.add(jLabel6, null);
		jPanel8.add(jScrollPane2);
		jScrollPane2.getViewport().add(varStr, null);
		jPanel8.add(jScrollPane3);
		jScrollPane3.getViewport().add(jTable2);
		jPanel8.add(jButton7, null);
		jPanel8.add(addBtn);
		jPanel8.add(delBtn);
		// jPanel3 puts the code, prompt and type form at the west, the source editor in the center
		// and the three field lists at the east.
		jPanel3.add(jPanel7, BorderLayout.WEST);
		jPanel3.add(jPanel8, BorderLayout.CENTER);
		jPanel3.add(jPanel9, BorderLayout.EAST);
		// Inside jPanel9 the candidate list (jPanel10) sits at the north, the display list in the
		// center and the transfer list at the south.
		jPanel9.add(jPanel11, BorderLayout.CENTER);
		jPanel11.add(jLabel8, BorderLayout.NORTH);
		jsp2.getViewport().add(showFields);
		jPanel11.add(jsp2, BorderLayout.CENTER);
		jPanel10.add(jLabel9, BorderLayout.NORTH);
		jsp1.getViewport().add(allFields, null);
		jPanel10.add(jsp1, BorderLayout.CENTER);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTable1, null);
		jPanel9.add(jPanel12, BorderLayout.SOUTH);
		jPanel12.add(jLabel7, BorderLayout.NORTH);
		jsp3.getViewport().add(trsfFields);
		jPanel12.add(jsp3, BorderLayout.CENTER);
		jPanel9.add(jPanel10, BorderLayout.NORTH);
	}

	/**
	 * Adds one table row per model variable in model order. doSave's overwrite depends on that
	 * order, because it uses a row index as the model position. It then shows the expression
	 * layout, which matches varData's initial index 0.
	 */
	private void initValue() {
		for (int varSize = 0; varSize < valList.size(); varSize++) {
			Variable theVal = (Variable) valList.get(varSize);
			addValToList(theVal);
		}
		jScrollPane2.setVisible(true);
		addBtn.setVisible(false);
		delBtn.setVisible(false);
		jTable2.setVisible(false);
		jScrollPane3.setVisible(false);
	}

	/**
	 * The row holds id, prompt and the three labels found by getName. A code missing from its
	 * lookup table gives a null cell.
	 */
	private void addValToList(Variable variable) {
		Vector rowVec = new Vector<>();
		rowVec.addElement(variable.getId());
		rowVec.addElement(variable.getPrompt());
		rowVec.addElement(getName(inputType, variable.getType()));
		rowVec.addElement(getName(dataType, variable.getDataType()));
		rowVec.addElement(getName(dataSource, variable.getSourceType()));
		tableModel.addRow(rowVec);
	}

	/**
	 * Writes into the currently selected row, so the caller must select the right row first, as
	 * doSave does.
	 */
	private void updateVarList(Variable variable) {
		int index = jTable1.getSelectedRow();
		tableModel.setValueAt(variable.getId(), index, 0);
		tableModel.setValueAt(variable.getPrompt(), index, 1);
		tableModel.setValueAt(getName(inputType, variable.getType()), index, 2);
		tableModel.setValueAt(getName(dataType, variable.getDataType()), index,
				3);
		tableModel.setValueAt(
				getName(dataSource, variable.getSourceType()), index, 4);
	}

	void jButton5_actionPerformed(ActionEvent e) {
		removeValFromList();
	}

	/**
	 * Looks up the variable by the code in column 0 of the selected row and does nothing when no
	 * row is selected. bAddNew is cleared after loading so the next save overwrites this variable.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		int rowSlt = jTable1.getSelectedRow();
		if (rowSlt == -1) {
			return;
		} else {
			variable = model.getVariable((String) tableModel.getValueAt(rowSlt, 0));
			loadVariable();
			bAddNew = false;
		}
	}

	/**
	 * Loads the selected variable into the form before asking, so the form shows what would be
	 * deleted. On yes it removes the variable from model and table and resets the form to
	 * new-variable mode. On no the loaded values stay in the form and bAddNew keeps its earlier
	 * value.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		int rowSlt = jTable1.getSelectedRow();
		if (rowSlt == -1) {
			return;
		} else {
			variable = model.getVariable((String) tableModel.getValueAt(rowSlt, 0));
			loadVariable();
			if (JOptionPane.showConfirmDialog(this,
					"确定删除选定变量吗？", "确认", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION) {
				removeSingleValFromList();
				initVariable();
			}
		}
	}

	/**
	 * 保存逻辑
	 */
	private void doSave() throws Exception {
		String varId = varCode.getText().trim();
		// A blank or whitespace-only code is rejected. jButton2_actionPerformed shows the
		// exception message.
		if (varId.equals("")) {
			throw new Exception("变量代码不能为空！");
		}
		
		//判断变量代码是否重复
		if ((!bAddNew && varId.equals(variable.getId()))||!model.isExistVariable(varId)) {
			// Taken before setId replaces the id, because the overwrite branch must find the row
			// that still shows the old code.
			String oldId = bAddNew ? null : variable.getId();
			// Only a new variable gets a fresh object. When editing, the loaded Variable is
			// changed in place by the setters below.
			if(bAddNew) {
				variable = new Variable();
			}
			variable.setId(varId);
			variable.setPrompt(varName.getText());
			variable.setType(inputType[varInput.getSelectedIndex()][0]);
			variable.setDataType(dataType[varDataType.getSelectedIndex()][0]);
			// Checked after setType, so the rule reads the type just chosen. A select-type
			// variable needs at least one transfer field and one display field.
			if(trsfFields.getModel().getSize()==0&&variable.getType().equals(Variable.SELECT_VARIABLE)) {
				throw new Exception("请选择传入字段！");
			}
			if(showFields.getModel().getSize()==0&&variable.getType().equals(Variable.SELECT_VARIABLE)) {
				throw new Exception("请选择显示字段！");
			}
			
			String sourceStr = "";
			// Manual input joins the value-table rows as "c1;c2" separated by "~". For example,
			// rows (A,1) and (B,2) become "A;1~B;2", one blank row becomes ";", and zero rows
			// leave "".
			if(varData.getSelectedIndex()==1) {
				int rCount = aTableModel.getRowCount();
				if(rCount>1) {
					for(int i=0;i<rCount-1;i++) {
						sourceStr = sourceStr+((String)aTableModel.getValueAt(i,0)).trim() +";"+((String)aTableModel.getValueAt(i,1)).trim()+"~";
					}
					sourceStr = sourceStr+((String)aTableModel.getValueAt(rCount-1,0)).trim() +";"+((String)aTableModel.getValueAt(rCount-1,1)).trim();
				}
				if(rCount==1) {
					sourceStr = sourceStr+((String)aTableModel.getValueAt(0,0)).trim() +";"+((String)aTableModel.getValueAt(0,1)).trim();
				}
			}else {
				// Every other source stores the trimmed text area, whether SQL or a field list.
				sourceStr = varStr.getText().trim();
			}
			variable.setSourceType(dataSource[varData.getSelectedIndex()][0]);
			variable.setSourceExpression(sourceStr);
			
			DefaultListModel trsfModel = (DefaultListModel)trsfFields.getModel();
			int tSize = trsfModel.getSize();
			// With an empty list setTransferField is not called, so an edited variable keeps
			// whatever transfer fields it already had.
			if(tSize >0) {
				String[] trfStr = new String[tSize];
				for (int tIdx = 0; tIdx < tSize; tIdx++) {
					trfStr[tIdx]=(String)trsfModel.getElementAt(tIdx);
				}
				variable.setTransferField(trfStr);
			}
			
			DefaultListModel dispModel = (DefaultListModel)showFields.getModel();
			// Only element 0 is read. The drop handler keeps showFields at one entry.
			if(dispModel.getSize()>0) {
				variable.setDisplayField((String)dispModel.getElementAt(0));
			}

			// After the first save bAddNew is false and variable holds the new id, so the next
			// save on the same form takes the overwrite branch and finds this row by that id.
			if (bAddNew) {
				model.addVariable(variable);
				addValToList(variable);
				bAddNew = false;
			} else {
				// Linear search for the row whose column 0 equals the old code. If none matches,
				// index ends at the row count and setRowSelectionInterval throws
				// IllegalArgumentException, which jButton2 shows as a message.
				int index = 0;
				while (index < tableModel.getRowCount() && !oldId.equals(tableModel.getValueAt(index, 0))) {
					index++;
				}
				jTable1.setRowSelectionInterval(index, index);
	
				// The row holding the variable's previous code is selected, and its index is used as
				// the position in the model. This holds while rows stay in model order.
				model.setVariable(variable, index);
				updateVarList(variable);
			}
		} else {
			// Reached when the code belongs to another variable, or when a new variable reuses an
			// existing code.
			throw new Exception("变量代码重复，请重新输入！");
		}
	}

	/**
	 * Exact, case-sensitive match on the code column. Returns -1 when absent, and
	 * setSelectedIndex(-1) then leaves the combo with no selection.
	 */
	private int getSelectedIndex(String[][] data, String id) {
		int index = -1;
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equals(id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Reverse lookup from a label to its code, returning the first match or null.
	 */
	private String getId(String[][] data, String name) {
		String id = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i][1].equals(name)) {
				id = data[i][0];
				break;
			}
		}
		return id;
	}

	/**
	 * Case-insensitive match on the code column, unlike getSelectedIndex. So a code that differs
	 * only in case still gets a label in the table but no selection in the form. Returns null when
	 * nothing matches.
	 */
	private String getName(String[][] data, String id) {
		String name = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i][0].equalsIgnoreCase(id)) {
				name = data[i][1];
				break;
			}
		}
		return name;
	}

	/**
	 * Removes by the loaded variable's id from the model and by the selected row's index from the
	 * table. The delete handler loads the variable from that same row, which keeps the two in
	 * step. With no selected row, removeRow(-1) would throw.
	 */
	public void removeSingleValFromList() {
		model.removeVariable(variable.getId());
		tableModel.removeRow(jTable1.getSelectedRow());
	}

	public void removeValFromList() {
	}

	/**
	 * The success message appears only when doSave returns normally. Any exception, including the
	 * validation messages doSave throws, is printed and its message shown in an information
	 * dialog.
	 */
	public void jButton2_actionPerformed(ActionEvent e) {
		try {
			doSave();
			JOptionPane.showMessageDialog(this, "保存完毕！", "提示", 
					JOptionPane.INFORMATION_MESSAGE);
		}catch(Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, 
					ex.getMessage(), 
					"提示", 
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Fills the form from variable, and the combos take their indexes from getSelectedIndex.
	 */
	public void loadVariable() {
		varCode.setText(variable.getId());
		varName.setText(variable.getPrompt());
		varInput.setSelectedIndex(getSelectedIndex(inputType,
				variable.getType()));
		varDataType.setSelectedIndex(getSelectedIndex(dataType,
				variable.getDataType()));
		varData.setSelectedIndex(getSelectedIndex(dataSource,
				variable.getSourceType()));

		
		// The manual-input source puts its pairs back into the value table and leaves the text
		// area untouched.
		if(variable.getSourceType().equalsIgnoreCase(Variable.MANUAL_INPUT_VARIABLE)) {
			// The count is read once and row 0 removed that many times, because the table shrinks
			// on each removal.
			int iCount = aTableModel.getRowCount();
			for(int j=0;j<iCount;j++) {
				aTableModel.removeRow(0);
			}
			// Each "~" piece becomes one row from its first and last ";" parts. For example,
			// "A;1~B;2" gives (A,1) and (B,2), a piece "C" with no ";" gives (C,C), and an empty
			// expression gives one row ("","").
			String[] sourceEx = variable.getSourceExpression().split("~");
			for(int i=0;i<sourceEx.length;i++) {
				String[] valPair = new String[2];
				valPair[0] = sourceEx[i].split(";")[0];
				valPair[1] = sourceEx[i].split(";")[sourceEx[i].split(";").length-1];
				Vector tArray = new Vector<>();
				tArray.add(valPair[0]);
				tArray.add(valPair[1]);
				aTableModel.addRow(tArray);
			}
		} else {
			// The other sources restore the text and re-run the matching verify step. Index 0
			// queries column metadata and any other index splits the text. Both query methods
			// clear the display and transfer lists, so they must run before those lists are
			// refilled below.
			varStr.setText(variable.getSourceExpression());
			((DefaultListModel)allFields.getModel()).removeAllElements();
			if(varData.getSelectedIndex()==0) {
				queryMetaData();
			} else {
				queryExternalField();
			}			
		}
		
		
		// Appends to whatever the list holds. In the manual-input branch the list is not cleared
		// here first.
		DefaultListModel trsfModel = (DefaultListModel)trsfFields.getModel();
		String[] trfStr =  variable.getTransferField();
		if(trfStr!=null) {
			for (int tIdx = 0; tIdx < trfStr.length; tIdx++) {
				trsfModel.addElement(trfStr[tIdx]);
			}
		}
		
		DefaultListModel dispModel = (DefaultListModel)showFields.getModel();
		String vdispField =  variable.getDisplayField();
		if(vdispField!=null&&vdispField.length()>0) {
			dispModel.addElement(variable.getDisplayField());
		}
	}

	/**
	 * The add button clears the form so the next save creates a new variable.
	 */
	void jButton6_actionPerformed(ActionEvent e) {
		initVariable();
	}

	/**
	 * Resets the form fields and the three lists to defaults and sets new-variable mode. Rows in
	 * the value table are not cleared here.
	 */
	private void initVariable() {
		varCode.setText("");
		varName.setText("");
		varInput.setSelectedIndex(0);
		varDataType.setSelectedIndex(0);
		varData.setSelectedIndex(0);
		varStr.setText("");
		((DefaultListModel)showFields.getModel()).removeAllElements();
		((DefaultListModel)trsfFields.getModel()).removeAllElements();
		((DefaultListModel)allFields.getModel()).removeAllElements();
		bAddNew = true;
	}

	/**
	 * The verify button is hidden in the value-table layout, so this runs for index 0 (SQL) or 2
	 * (field list).
	 */
	void jButton7_actionPerformed(ActionEvent e) {
		if(varData.getSelectedIndex()==0) {
			queryMetaData();
		} else {
			queryExternalField();
		}		
	}	

	/**
	 * Clears all three lists, adds an always-false condition to the SQL and sends it to the
	 * service, so the query returns no rows but still reports its columns. The column names then
	 * fill allFields.
	 */
	private void queryMetaData() {
		DefaultListModel listModel = (DefaultListModel)allFields.getModel();
		listModel.removeAllElements();
		DefaultListModel showListModel = (DefaultListModel)showFields.getModel();
		showListModel.removeAllElements();
		DefaultListModel trsListModel = (DefaultListModel)trsfFields.getModel();
		trsListModel.removeAllElements();

		String sql = varStr.getText();		
		// Returns after the message with all lists already cleared.
		if (sql == null || sql.trim().equals("")) {
			JOptionPane.showMessageDialog(null, "数据表达式不能为空！",
					"错误", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Keyword detection is case-sensitive and uses the first whole-word "where", "group by" and
		// "order by" outside quotes and parentheses, so a subquery's own keywords are ignored. The
		// condition goes before "group" if present, otherwise before "order",
		// otherwise at the end. For example, "select a from t order by a" becomes "select a from t
		// where 1 = 2 order by a".
		int groupIdx = keywordIndex(sql, "group\\s+by");
		int orderIdx = keywordIndex(sql, "order\\s+by");
		// An existing top-level where is extended with "and". For example, "select a from t where
		// b=1 group by a" becomes "select a from t where b=1  and 1 = 2 group by a".
		if (keywordIndex(sql, "where") > -1) {
			if (groupIdx > -1) {
				sql = new StringBuffer().append(
						sql.substring(0, groupIdx)).append(
						" and 1 = 2 ").append(
						sql.substring(groupIdx)).toString();
			} else if (orderIdx > -1) {
				sql = new StringBuffer().append(
						sql.substring(0, orderIdx)).append(
						" and 1 = 2 ").append(
						sql.substring(orderIdx)).toString();
			} else {
				// With no group or order clause the condition is appended, so "select a from t
				// where b=1" becomes "select a from t where b=1 and 1=2 ".
				sql = new StringBuffer().append(sql).append(" and 1=2 ")
						.toString();
			}
		} else {
			if (groupIdx > -1) {
				sql = new StringBuffer().append(
						sql.substring(0, groupIdx)).append(
						" where 1 = 2 ").append(
						sql.substring(groupIdx)).toString();
			} else if (orderIdx > -1) {
				sql = new StringBuffer().append(
						sql.substring(0, orderIdx)).append(
						" where 1 = 2 ").append(
						sql.substring(orderIdx)).toString();
			} else {
				// For example, "select a from t" becomes "select a from t where 1=2 ".
				sql = new StringBuffer().append(sql).append(" where 1=2 ")
						.toString();
			}
		}
		// The request is a map with the rewritten SQL under "sql" and the operation name
		// "getMetaData" under "command".
		HashMap map = new HashMap<>();
		HashMap mapOut = null;
		map.put("sql", sql);
		map.put("command", "getMetaData");
		try {
			// A thrown exception is reported as a statement error and leaves allFields empty.
			mapOut = ServeEntry.doService(map);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null,
					"数据源语句错误，重新输入！",
					"错误", JOptionPane.INFORMATION_MESSAGE);
			ex.printStackTrace();
			return;
		}

		/**
		 * 从返回的信息中解析是否出错
		 */
		Object ok = mapOut.get("ok");
		if (ok != null) {
			// When "ok" is present, "MetaData" holds MetaData objects whose column names are added
			// in list order.
			List metaList = (List)mapOut.get("MetaData");
			for(int i=0;i<metaList.size();i++) {
				MetaData meta =(MetaData) metaList.get(i);
				listModel.addElement(meta.getColumnName());
			}
		} else {
			// Without "ok", the reply's "message" is appended to the error text.
			String message = (String) mapOut.get("message");
			JOptionPane.showMessageDialog(null,
					new StringBuffer().append("数据源语句错误:").append(message)
							.toString(), "错误", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Tries each whole-word regex match in turn and scans the text before it. Each single quote
	 * toggles the quoted state and each unquoted parenthesis changes the depth. The first match at
	 * depth 0 outside quotes wins, and -1 means none. In "select * from (select b from t where
	 * c=1) x where d=2" the first "where" is at depth 1 and skipped, so the second one is
	 * returned.
	 */
	private int keywordIndex(String sql, String word) {
		Matcher m = Pattern.compile("\\b" + word + "\\b").matcher(sql);
		while (m.find()) {
			int depth = 0;
			boolean quoted = false;
			for (int i = 0; i < m.start(); i++) {
				char ch = sql.charAt(i);
				if (ch == '\'') quoted = !quoted;
				else if (!quoted && ch == '(') depth++;
				else if (!quoted && ch == ')') depth--;
			}
			if (depth == 0 && !quoted) return m.start();
		}
		return -1;
	}

	/**
	 * Clears all three lists, then uses the text as a field list.
	 */
	private void queryExternalField() {
		DefaultListModel listModel = (DefaultListModel)allFields.getModel();
		listModel.removeAllElements();
		DefaultListModel showListModel = (DefaultListModel)showFields.getModel();
		showListModel.removeAllElements();
		DefaultListModel trsListModel = (DefaultListModel)trsfFields.getModel();
		trsListModel.removeAllElements();

		String fieldString = varStr.getText();
		if (fieldString.trim().equals("")) {
			JOptionPane.showMessageDialog(null, "外部数据列表不能为空！",
					"错误", JOptionPane.INFORMATION_MESSAGE);
		} else {
			// Any comma makes the comma the only separator, and otherwise ";" is used. So "a,b;c"
			// yields "A" and "B;C". Pieces are uppercased but not trimmed, so "a, b" yields "A"
			// and " B", and String.split drops trailing empty pieces.
			String splitter = ";";
			if (fieldString.indexOf(",") > -1) {
				splitter = ",";
			}
			String[] result = fieldString.split(splitter);

			for (int i = 0; i < result.length; i++) {
				listModel.addElement(result[i].toUpperCase());
			}
		}
	}
	
	/**
	 * Disables the source list while it is dragged. A disabled list ignores mouse input, so its
	 * selected index stays on the item being carried.
	 */
	private class ListMouseMotionListener implements MouseMotionListener {
		ListMouseMotionListener(){}

		public void mouseDragged(MouseEvent e) {
			dragged = true;
			((JList) e.getSource()).setEnabled(false);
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

		public void mouseReleased(MouseEvent e) {
			// Runs on every release, including a plain click. A click ends on its own list and
			// returns below when target equals source.
			if (dragged) {
				((JList) e.getSource()).setEnabled(true);
				dragged = false;
			}

			JList source = (JList) e.getSource();
			// find the list under the release point
			JList target = getDraggedOverObject(e.getX()
					+ (int) source.getLocationOnScreen().getX(), e.getY()
					+ (int) source.getLocationOnScreen().getY());

			if (target == null)
				return; // no target object to note.
			if (target == source)
				return; // ignore dragging in the same field.

			// get the index of the selected SOURCE item.
			int index = source.getSelectedIndex();

			DefaultListModel sourceListModel = (DefaultListModel) source
					.getModel();
			DefaultListModel targetListModel = (DefaultListModel) target
					.getModel();

			// add the new object to the target list
			if (target != showFields) {
				// For the candidate and transfer lists, a name is added only if that list lacks
				// it. It is removed from its source unless the source is allFields. For example,
				// dragging "ID" from allFields to trsfFields copies it, while dragging it back
				// moves it out of trsfFields even when allFields already has it.
				if (index != -1 && !targetListModel.contains(sourceListModel.getElementAt(index))) {
					targetListModel.addElement(sourceListModel.getElementAt(index));
				}
				// remove the object from the source list.
				if (index != -1 && source != allFields) {			
					sourceListModel.removeElementAt(index);
				}
			} else { // 显示字段必须唯一
				// The display list accepts a drop only while empty. A second name is refused with
				// a message and left in its source.
				if(targetListModel.getSize()==0) { 
					if (index != -1) {
						targetListModel.addElement(sourceListModel.getElementAt(index));
						// remove the object from the source list.
						if (source != allFields) {			
							sourceListModel.removeElementAt(index);
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, "显示字段必须唯一！",
							"提示", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}
	
	/**
	 * Hit-tests screen coordinates against each list's screen origin and its scroll pane's width
	 * and height, edges included. Lists are checked in the order allFields, showFields,
	 * trsfFields, the first hit wins, and null means the point is outside all three.
	 */
	private JList getDraggedOverObject(int x, int y) {
		
		int pointX = (int) allFields.getLocationOnScreen().getX();
		int pointY = (int) allFields.getLocationOnScreen().getY();
		int width = (int) jsp1.getSize().getWidth();
		int height = (int) jsp1.getSize().getHeight();
		if (pointX <= x && pointX + width >= x && pointY <= y
				&& pointY + height >= y) {
			return allFields;
		}
		pointX = (int) showFields.getLocationOnScreen().getX();
		// A scrolled list's screen origin moves up by the viewport's view Y. Adding that Y back
		// gives the top of the visible area.
		pointY = (int) (showFields.getLocationOnScreen().getY() + jsp2.getViewport()
				.getViewPosition().getY());
		width = (int) jsp2.getSize().getWidth();
		height = (int) jsp2.getSize().getHeight();
		if (pointX <= x && pointX + width >= x && pointY <= y
				&& pointY + height >= y) {
			return showFields;
		}
		pointX = (int) trsfFields.getLocationOnScreen().getX();
		pointY = (int) (trsfFields.getLocationOnScreen().getY() + jsp3.getViewport()
				.getViewPosition().getY());
		width = (int) jsp3.getSize().getWidth();
		height = (int) jsp3.getSize().getHeight();
		if (pointX <= x && pointX + width >= x && pointY <= y
				&& pointY + height >= y) {
			return trsfFields;
		}
		return null;
	}

	/**
	 * Index 2 (external data) uses the same expression layout as index 0.
	 * Both branches clear all three field lists.
	 */
	void varData_actionPerformed(ActionEvent e) {
		// Index 1 (manual input) swaps in the value table. Any other index, such as -1 with
		// nothing selected, changes nothing.
		int sltIdx = varData.getSelectedIndex();
		if(sltIdx==0 || sltIdx==2) {
			showDataSource();	
		} else if(sltIdx==1) {
			showDataTable();
		}
	}

	/**
	 * Shows the text area and verify button and hides the value table and its row buttons.
	 */
	private void showDataSource() {
		((DefaultListModel)showFields.getModel()).removeAllElements();
		((DefaultListModel)trsfFields.getModel()).removeAllElements();
		((DefaultListModel)allFields.getModel()).removeAllElements();
		jScrollPane2.setVisible(true);
		varStr.setVisible(true);
		jButton7.setVisible(true);
		addBtn.setVisible(false);
		delBtn.setVisible(false);
		jTable2.setVisible(false);
		jScrollPane3.setVisible(false);
		// updateUI re-installs the panel's UI delegate, and that also revalidates and repaints it
		// so the visibility changes are laid out.
		jPanel8.updateUI();
	}

	private void showDataTable() {
		((DefaultListModel)showFields.getModel()).removeAllElements();
		((DefaultListModel)trsfFields.getModel()).removeAllElements();
		((DefaultListModel)allFields.getModel()).removeAllElements();
		DefaultListModel listModel = (DefaultListModel)allFields.getModel();
		
		int iCount = aTableModel.getRowCount();
		// Removes rows from the last to the first, so each index stays valid while the table
		// shrinks.
		for(int j=iCount-1;j>=0;j--) {
			aTableModel.removeRow(j);
		}
		
		// Offers the value table's two column names as candidate fields, so manual-input variables
		// can still be given transfer and display fields by dragging.
		Vector fldVec = new Vector<>();
		fldVec.addElement("column1");
		fldVec.addElement("column2");
		for(int i=0;i<fldVec.size();i++) {
			listModel.addElement(fldVec.get(i));
		}		
		
		jScrollPane2.setVisible(false);
		jTable2.setVisible(true);
		jScrollPane3.setVisible(true);
		jButton7.setVisible(false);
		addBtn.setVisible(true);
		delBtn.setVisible(true);
		jPanel8.updateUI();
	}

	/**
	 * Appends a blank pair. doSave trims the cells, so a row left blank is saved as ";".
	 */
	void addBtn_mousePressed(MouseEvent e) {
		Vector aVec = new Vector<>();
		aVec.addElement("");
		aVec.addElement("");
		aTableModel.addRow(aVec);
	}

	void delBtn_mousePressed(MouseEvent e) {
		// With no row selected getSelectedRow returns -1 and nothing is removed.
		if(jTable2.getSelectedRow()>=0) {
			aTableModel.removeRow(jTable2.getSelectedRow());
		}
	}

	
	/**
	 * Closes the dialog. Saved edits are already in the shared model, and unsaved form values are
	 * dropped.
	 */
	void jButton8_actionPerformed(ActionEvent e) {
		this.dispose();
	}
	
}
