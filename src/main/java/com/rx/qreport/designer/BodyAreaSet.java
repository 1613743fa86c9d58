/*
 * Edits one report body area in a dialog: its row and column bounds, its layout type, and either
 * its row and column fields or, for the two reference types, a text expression. After setParent,
 * init takes the model's current body area or builds one from the sheet selection, then fills the
 * controls. Fields move by mouse drag between a cached per-dataset list of dimension fields and
 * two tables, and row or column labels drag into the expression box. Radio clicks write the type
 * to the area at once through changeUI. Bounds, fields and expression are written only on confirm,
 * and cancel or closing restores the type saved at init.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.JComponentCellEditor;
import com.rx.qreport.designer.table.PropertyComboBox;
import com.rx.qreport.designer.table.PropertyLabelText;
import com.rx.qreport.designer.table.RendererTable;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Field;
import com.rx.qreport.model.Model;
import com.rx.swing.spread.grid.DefaultSelectionModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 表体区域设定
 * 
 */
public class BodyAreaSet extends JDialog {
	// 界面变量
	JPanel jPanel3 = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JTextField jTextField1 = new JTextField();
	/**
	 * Fixed-width horizontal struts, created in jbInit, that space the four bound labels and text
	 * boxes in the top panel.
	 */
	Component component1, component2, component3, component4, component5,component6;
	JLabel jLabel2 = new JLabel();
	JTextField jTextField2 = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField jTextField3 = new JTextField();
	JLabel jLabel4 = new JLabel();
	JTextField jTextField4 = new JTextField();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel4 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel8 = new JLabel();
	/**
	 * Shows the dimension fields of the dataset chosen in the combo box; changeListFields replaces
	 * this empty model with a cached one from listModelArray.
	 */
	JList allFieldsList = new JList(new DefaultListModel());
	/**
	 * Holds "[A]", "[B]"… column labels or "[1]", "[2]"… row labels for the reference types;
	 * changeUI puts it in the left scroll pane in place of allFieldsList.
	 */
	JList allColumnsList = new JList(new DefaultListModel());
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel10 = new JPanel();
	JLabel jLabel9 = new JLabel();
	JComboBox jComboBox1 = new JComboBox();
	JPanel jPanel7 = new JPanel();
	GridLayout gridLayout2 = new GridLayout();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JRadioButton jRadioButton1 = new JRadioButton();
	JRadioButton jRadioButton2 = new JRadioButton();
	JRadioButton jRadioButton3 = new JRadioButton();
	JRadioButton jRadioButton4 = new JRadioButton();
	JRadioButton jRadioButton5 = new JRadioButton();
	JTextArea jTextArea1 = new JTextArea();
	/**
	 * Row-field table. Each row holds the field name, a PropertyLabelText for the total flag and
	 * its text, and a PropertyComboBox whose selected index is saved as the field type; table2
	 * below has the same three columns for column fields.
	 */
	RendererTable table1 = new RendererTable(
			new EditableTableModel(
					new String[] { "主栏字段", "汇总","字段类型" }, 0));
	RendererTable table2 = new RendererTable(
			new EditableTableModel(
					new String[] { "宾栏字段", "汇总","字段类型" }, 0));
	JScrollPane jsp1 = new JScrollPane();
	JScrollPane jsp2 = new JScrollPane();
	JScrollPane jsp3 = new JScrollPane();
	JScrollPane jsp4 = new JScrollPane();
	/**
	 * Set by the motion listeners when a drag starts and cleared by the release handlers, which
	 * re-enable the component the drag disabled.
	 */
	boolean dragged;// 拖动标志
	BodyArea bodyArea;
	/**
	 * One slot per dataset, in the order of the model's dataset list and the combo box. A slot
	 * stays null until changeListFields builds that dataset's list model; after that, drags add to
	 * and remove from the cached model directly.
	 */
	ArrayList listModelArray = new ArrayList();
	MainFrame parentFrame;
	JRadioButton jRadioButton6 = new JRadioButton();
	/**
	 * The area type at init time; radio clicks overwrite the area's type immediately, so cancel
	 * and window closing write this back.
	 */
	String oldAreaType;

	/**
	 * Builds and lays out the controls only; no model data is read here, so setParent and then
	 * init must run before the dialog is shown.
	 */
	public BodyAreaSet(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public BodyAreaSet() {
		this(null, "", false);
	}

	/**
	 * Must be called before init, which reads the report model, the sheet selection and the sheet
	 * size from this frame.
	 */
	public void setParent(MainFrame frame) {
		this.parentFrame = frame;
	}

	/**
	 * A true flag means the dialog was opened to add a column reference: a new area starts as
	 * COLUMN_REFERENCE and only the two reference radio buttons are offered. When the model's
	 * current index is not -1, the area object from the model's list is edited in place.
	 */
	public void init(boolean flag) {
		Model model = parentFrame.getReportModel();
		// 如果当前没有选中的区域,则使用选择的矩形的大小
		if (model.getCurrentBodyAreaIndex() == -1) {
			DefaultSelectionModel dsm = parentFrame.getSelectedRange();
			// The new area's bounds are the first and last selected row and column of the sheet
			// selection.
			bodyArea = new BodyArea(dsm.getFirstSelectedRow(), dsm.getLastSelectedRow(), dsm
					.getFirstSelectedColumn(), dsm.getLastSelectedColumn());
			if (flag)// 如果选中的是添加列引用,则表示类型为COLUMN_REFERENCE
				bodyArea.setAreaType(BodyArea.COLUMN_REFERENCE);
		} else {
			bodyArea = (BodyArea) model.getBodyAreaArray().get(
					model.getCurrentBodyAreaIndex());
		}
		oldAreaType = bodyArea.getAreaType();
		// Closing through the window's close box bypasses jButton2, so this listener performs the
		// same type restore.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				bodyArea.setAreaType(oldAreaType);
			}
		});
		DataSource ds;
		// Adds every dataset name to the combo and reserves a null cache slot for each, so from
		// here on listModelArray.size() equals the dataset count.
		for (int i = 0; i < model.getDataSetArray().size(); i++) {
			ds = (DataSource) model.getDataSetArray().get(i);
			jComboBox1.addItem(ds.getDataSetName());
			listModelArray.add(null);
		}
		// With a single dataset, the combo and its label are never added and no item listener is
		// attached, so the field list always shows dataset 0.
		if (model.getDataSetArray().size() > 1) {// 多数据集
			jPanel2.add(jPanel10, BorderLayout.NORTH);
			jPanel10.add(jLabel9, null);
			jPanel10.add(jComboBox1, null);
			jComboBox1.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						int index = jComboBox1.getSelectedIndex();
						changeListFields(index);
					}
				}
			});
		}
		jTextField1.setText(String.valueOf(bodyArea.getRowStart()));
		jTextField2.setText(String.valueOf(bodyArea.getRowEnd()));
		jTextField3.setText(String.valueOf(bodyArea.getColumnStart()));
		jTextField4.setText(String.valueOf(bodyArea.getColumnEnd()));
		// An empty old type never equals the new one, so changeUI always builds the right-hand
		// panels here: the field list and tables for ordinary types, the label list and expression
		// box for reference types.
		this.changeUI("", bodyArea.getAreaType());
		initButtonGroup();
		this.initColumnsList();
		if (flag) {// 如果是引用处理
			// Rebuilds the radio panel as a two-row grid holding only the two reference buttons;
			// the other four stay in buttonGroup1 but are no longer shown.
			jPanel7.removeAll();
			gridLayout2.setRows(2);
			jPanel7.add(jRadioButton5);
			jPanel7.add(jRadioButton6);
			jPanel7.updateUI();

		} else {
			// Ordinary mode fills both tables from the area's saved fields and shows dataset 0's
			// list. That list leaves out any field already among the area's saved fields, so a
			// field is not both listed and in a table.
			this.initTableFields();
			changeListFields(0);
		}
	}

	/**
	 * Sets fonts, sizes and listeners, then nests the panels: bounds row on top, radio buttons on
	 * the left, a split pane in the center and the confirm and cancel buttons at the bottom. The
	 * split pane holds the field list on the left and, on the right, the tables or the expression
	 * box. The right half stays empty until changeUI fills it.
	 */
	private void jbInit() throws Exception {
		jPanel9.setLayout(borderLayout5);
		// 初始化界面
		jPanel1.setMaximumSize(new Dimension(400, 64));
		jPanel1.setMinimumSize(new Dimension(400, 64));
		jPanel1.setPreferredSize(new Dimension(400, 64));
		jPanel9.setMaximumSize(new Dimension(500, 350));
		jPanel9.setMinimumSize(new Dimension(500, 350));
		jPanel9.setPreferredSize(new Dimension(500, 350));
		jLabel9.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel9.setText("数据集");
		jComboBox1.setFont(new java.awt.Font("宋体", 0, 12));
		jButton1.setFont(new java.awt.Font("宋体", 0, 12));
		jButton1.setBorder(BorderFactory.createEtchedBorder());
		jButton1.setMaximumSize(new Dimension(50, 25));
		jButton1.setMinimumSize(new Dimension(50, 25));
		jButton1.setPreferredSize(new Dimension(50, 25));
		jButton1.setBorderPainted(true);
		jButton1.setContentAreaFilled(false);
		jButton1.addActionListener(new BodyAreaSet_jButton1_actionAdapter(this));
		jButton2.setFont(new java.awt.Font("宋体", 0, 12));
		jButton2.setBorder(BorderFactory.createEtchedBorder());
		jButton2.setMaximumSize(new Dimension(50, 25));
		jButton2.setMinimumSize(new Dimension(50, 25));
		jButton2.setPreferredSize(new Dimension(50, 25));
		jButton2.setContentAreaFilled(false);
		jButton2.addActionListener(new BodyAreaSet_jButton2_actionAdapter(this));
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setMaximumSize(new Dimension(110, 1));
		jPanel7.setMinimumSize(new Dimension(110, 1));
		jPanel7.setPreferredSize(new Dimension(110, 1));
		jPanel7.setLayout(gridLayout2);
		gridLayout2.setColumns(1);
		gridLayout2.setHgap(0);
		gridLayout2.setRows(6);
		jRadioButton1.setFont(new java.awt.Font("宋体", 0, 12));
		jRadioButton1.setText("定行定列");
		jRadioButton1.addActionListener(new BodyAreaSet_jRadioButton1_actionAdapter(
				this));
		jRadioButton2.setFont(new java.awt.Font("宋体", 0, 12));
		jRadioButton2.setText("不定行定列");
		jRadioButton2.addActionListener(new BodyAreaSet_jRadioButton2_actionAdapter(
				this));
		jRadioButton3.setFont(new java.awt.Font("宋体", 0, 12));
		jRadioButton3.setText("定行不定列");
		jRadioButton3.addActionListener(new BodyAreaSet_jRadioButton3_actionAdapter(
				this));
		jRadioButton4.setFont(new java.awt.Font("宋体", 0, 12));
		jRadioButton4.setVerifyInputWhenFocusTarget(true);
		jRadioButton4.setRolloverEnabled(false);
		jRadioButton4.setText("不定行不定列");
		jRadioButton4.setVerticalAlignment(SwingConstants.CENTER);
		jRadioButton4.setVerticalTextPosition(SwingConstants.CENTER);
		jRadioButton4.addActionListener(new BodyAreaSet_jRadioButton4_actionAdapter(
				this));
		table1.setFont(new java.awt.Font("宋体", 0, 12));
		table1.getTableHeader().setFont(new java.awt.Font("宋体", 0, 12));
		table1.getTableHeader().setPreferredSize(new Dimension(200, 25));
		table1.setDefaultRenderer(JComponent.class, new JComponentCellRenderer());
		table1.setDefaultEditor(JComponent.class, new JComponentCellEditor());
		table1.setRowHeight(22);
		table2.setFont(new java.awt.Font("宋体", 0, 12));
		table2.getTableHeader().setFont(new java.awt.Font("宋体", 0, 12));
		table2.getTableHeader().setPreferredSize(new Dimension(200, 25));
		table2.setRowHeight(22);
		table2.setDefaultRenderer(JComponent.class, new JComponentCellRenderer());
		table2.setDefaultEditor(JComponent.class, new JComponentCellEditor());
		setResizable(false);
		jRadioButton5.setFont(new java.awt.Font("宋体", 0, 12));
		jRadioButton5.setText("跨列引用");
		jRadioButton5.addActionListener(new BodyAreaSet_jRadioButton5_actionAdapter(
				this));
		jsp1.setBorder(BorderFactory.createEtchedBorder());
		jsp2.setBorder(BorderFactory.createEtchedBorder());
		jsp3.setBorder(BorderFactory.createEtchedBorder());
		jTextArea1.setFont(new java.awt.Font("宋体", 0, 12));
		jsp4.setBorder(BorderFactory.createEtchedBorder());
		jRadioButton6.setFont(new java.awt.Font("宋体", 0, 12));
		jRadioButton6.setText("跨行引用");
		jRadioButton6
				.addActionListener(new BodyAreaSet_jRadioButton6_actionAdapter(this));

		// 处理按钮的切换
		buttonGroup1.add(jRadioButton1);
		buttonGroup1.add(jRadioButton2);
		buttonGroup1.add(jRadioButton3);

		// 放置各个控件
		getContentPane().add(jPanel9, BorderLayout.CENTER);
		getContentPane().setSize(500,350);
		component1 = Box.createHorizontalStrut(70);
		component2 = Box.createHorizontalStrut(70);
		component3 = Box.createHorizontalStrut(40);
		component4 = Box.createHorizontalStrut(40);
		component5 = Box.createHorizontalStrut(40);
		component6 = Box.createHorizontalStrut(40);
		jButton1.setText("确定");
		jButton2.setText("取消");
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel1.setText("起始行号");
		jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel2.setText("截至行号");
		jLabel3.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel3.setText("起始列号");
		jTextField3.setMaximumSize(new Dimension(100, 23));
		jTextField3.setMinimumSize(new Dimension(100, 23));
		jTextField3.setPreferredSize(new Dimension(100, 23));
		jTextField1.setMaximumSize(new Dimension(100, 23));
		jTextField1.setMinimumSize(new Dimension(100, 23));
		jTextField1.setPreferredSize(new Dimension(100, 23));
		jTextField2.setMaximumSize(new Dimension(100, 23));
		jTextField2.setMinimumSize(new Dimension(100, 23));
		jTextField2.setPreferredSize(new Dimension(100, 23));
		jLabel4.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel4.setText("截至列号");
		jTextField4.setMaximumSize(new Dimension(100, 23));
		jTextField4.setMinimumSize(new Dimension(100, 23));
		jTextField4.setPreferredSize(new Dimension(100, 23));
		jPanel4.setLayout(gridLayout1);
		jPanel2.setLayout(borderLayout6);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);
		jPanel5.setLayout(borderLayout1);
		jPanel6.setLayout(borderLayout2);
		setFont(new java.awt.Font("宋体", 0, 12));
		setTitle("表体区域设置");
		jLabel8.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel8.setBorder(BorderFactory.createEtchedBorder());
		jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel8.setText("维表字段");
		allFieldsList.setFont(new java.awt.Font("宋体", 0, 12));
		allColumnsList.setFont(new java.awt.Font("宋体", 0, 12));
		jPanel8.setLayout(borderLayout4);

		// 添加各个控件
		jPanel3.add(jButton1, null);
		jPanel3.add(jButton2, null);
		jPanel9.add(jPanel7, BorderLayout.WEST);
		jPanel7.add(jRadioButton1, null);
		jPanel7.add(jRadioButton2, null);
		jPanel7.add(jRadioButton3, null);
		jPanel7.add(jRadioButton4, null);
		jPanel7.add(jRadioButton5, null);
		jPanel7.add(jRadioButton6, null);
		jPanel9.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(component3, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(jTextField1, null);
		jPanel1.add(component1, null);// 横向空隙
		jPanel1.add(jLabel2, null);
		jPanel1.add(jTextField2, null);
		jPanel1.add(component4, null);
		jPanel1.add(component5, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(jTextField3, null);
		jPanel1.add(component2, null);
		jPanel1.add(jLabel4, null);
		jPanel1.add(jTextField4, null);
		jPanel1.add(component6, null);
		jPanel9.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPanel2, JSplitPane.LEFT);
		jSplitPane1.add(jPanel4, JSplitPane.RIGHT);
		jsp2.getViewport().add(table1);
		jPanel9.add(jPanel3, BorderLayout.SOUTH);
		jsp3.getViewport().add(table2);
		jPanel2.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jLabel8, BorderLayout.NORTH);
		jPanel8.add(jsp1, BorderLayout.CENTER);
		jsp4.getViewport().add(jTextArea1, null);
		// 拖放监听
		jSplitPane1.setDividerLocation(140);
		// Every list and table gets a motion listener that disables it during a drag and a release
		// listener that finds the drop target by comparing screen coordinates in
		// getDraggedOverObject.
		allFieldsList.addMouseMotionListener(new DefaultMouseMotionListener());
		allFieldsList.addMouseListener(new ListMouseListener());
		allColumnsList.addMouseMotionListener(new DefaultMouseMotionListener());
		allColumnsList.addMouseListener(new ListMouseListener());
		table1.addMouseListener(new TableMouseListener());
		table1.addMouseMotionListener(new DefaultMouseMotionListener());
		table2.addMouseListener(new TableMouseListener());
		table2.addMouseMotionListener(new DefaultMouseMotionListener());
		// Buttons four to six join the same group as the first three, so all six are mutually
		// exclusive.
		buttonGroup1.add(jRadioButton4);
		buttonGroup1.add(jRadioButton5);
		buttonGroup1.add(jRadioButton6);
	}

	/**
	 * 初始化列字母
	 * 
	 */
	private void initColumnsList() {
		// Turns each column index from 0 to the sheet's last column into spreadsheet letters
		// wrapped in brackets. It then reloads the expression box from the area, dropping any
		// unsaved text typed there.
		DefaultListModel model = (DefaultListModel) allColumnsList.getModel();
		model.removeAllElements();
		for (int i = 0; i <= parentFrame.getSpreadSheet().getLastCol(); i++) {
			int num = i;
			String s = "";
			int x;
			// Bijective base 26: num % 26 gives the next letter to the left, then the loop
			// continues with num / 26 - 1 while that stays non-negative. Example: 27 gives 1,
			// which is "B", then 27 / 26 - 1 = 0 gives "A", so the result is "AB"; the next value
			// is -1, which stops the loop. By the same steps, 25 gives "Z" and 26 gives "AA".
			do {
				s = new StringBuffer(String.valueOf((char) ((char) (num % 26) + 65)))
						.append(s).toString();
				x = num / 26 - 1;
				num = x;
			} while (x >= 0);
			model.addElement(new StringBuffer("[").append(s).append("]").toString());
		}
		jTextArea1.setText(bodyArea.getExpression());
	}

	/**
	 * 初始化行号相关
	 * 
	 */
	private void initRowsList() {
		// Lists the rows 1-based, from "[1]" through lastRow + 1, then reloads the expression box
		// from the area as initColumnsList does.
		DefaultListModel model = (DefaultListModel) allColumnsList.getModel();
		model.removeAllElements();
		for (int i = 0; i <= parentFrame.getSpreadSheet().getLastRow(); i++) {
			model.addElement(new StringBuffer("[").append((i + 1)).append("]")
					.toString());
		}
		jTextArea1.setText(bodyArea.getExpression());
	}

	/**
	 * 初始化主体字段和宾体字段
	 * 
	 */
	private void initTableFields() {
		// Appends one table row per saved field, in field order, without clearing the tables
		// first; init calls this only in non-reference mode.
		EditableTableModel etm1 = (EditableTableModel) table1.getModel();
		EditableTableModel etm2 = (EditableTableModel) table2.getModel();
		// 主体字段
		int count = bodyArea.getRowFieldsCount();
		Field field;
		for (int i = 0; i < count; i++) {
			field = bodyArea.getRowField(i);
			PropertyComboBox box = new PropertyComboBox(new String[] { "扩展字段",
					"主键字段" });
			// The saved field type is used directly as the combo index, so it is expected to be 0
			// or 1 to match the two options.
			box.setSelectedIndex(field.getFieldType());
			etm1.addRow(new Object[] { field.getFieldName(),
					new PropertyLabelText(field.isTotal(), field.getTotalText()), box });
		}
		count = bodyArea.getColumnFieldsCount();
		for (int i = 0; i < count; i++) {
			field = bodyArea.getColumnField(i);
			PropertyComboBox box = new PropertyComboBox(new String[] { "扩展字段",
					"主键字段" });
			box.setSelectedIndex(field.getFieldType());
			etm2.addRow(new Object[] { field.getFieldName(),
					new PropertyLabelText(field.isTotal(), field.getTotalText()), box });
		}
	}

	/**
	 * 按区域类型选中对应的单选按钮
	 * 
	 */
	private void initButtonGroup() {
		// A null type leaves every radio unselected, and so does a type that matches none of the
		// six constants.
		if (bodyArea.getAreaType() == null)
			return;
		if (bodyArea.getAreaType().equals(BodyArea.FIX_ROW_FIX_COLUMN))
			jRadioButton1.setSelected(true);
		else if (bodyArea.getAreaType().equals(BodyArea.UNFIX_ROW_FIX_COLUMN))
			jRadioButton2.setSelected(true);
		else if (bodyArea.getAreaType().equals(BodyArea.FIX_ROW_UNFIX_COLUMN))
			jRadioButton3.setSelected(true);
		else if (bodyArea.getAreaType().equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN))
			jRadioButton4.setSelected(true);
		else if (bodyArea.getAreaType().equals(BodyArea.COLUMN_REFERENCE))
			jRadioButton5.setSelected(true);
		else if (bodyArea.getAreaType().equals(BodyArea.ROW_REFERENCE))
			jRadioButton6.setSelected(true);
	}

	/**
	 * Reverse of initButtonGroup; returns null when no radio is selected, which the confirm
	 * handler rejects with a message.
	 */
	private String getBodyAreaType() {
		if (jRadioButton1.isSelected())
			return BodyArea.FIX_ROW_FIX_COLUMN;
		else if (jRadioButton2.isSelected())
			return BodyArea.UNFIX_ROW_FIX_COLUMN;
		else if (jRadioButton3.isSelected())
			return BodyArea.FIX_ROW_UNFIX_COLUMN;
		else if (jRadioButton4.isSelected())
			return BodyArea.UNFIX_ROW_UNFIX_COLUMN;
		else if (jRadioButton5.isSelected())
			return BodyArea.COLUMN_REFERENCE;
		else if (jRadioButton6.isSelected())
			return BodyArea.ROW_REFERENCE;
		else
			return null;
	}

	/**
	 * Shows dataset i's dimension fields in allFieldsList, building and caching the list model on
	 * first use. With more than one dataset each entry is "datasetName.field", which
	 * TableMouseListener later splits at the first dot to find the owning dataset; with one
	 * dataset the bare field name is used.
	 */
	private void changeListFields(int i) {
		DefaultListModel model;
		if (listModelArray.get(i) == null) {
			DataSource ds = (DataSource) parentFrame.getReportModel().getDataSetArray()
					.get(i);
			ArrayList fieldList = ds.getDimensionFields();
			model = new DefaultListModel();
			String text;
			for (int j = 0; j < fieldList.size(); j++) {
				if (listModelArray.size() > 1)
					// 如果多数据集,则加上数据集名称
					text = new StringBuffer(String.valueOf(ds.getDataSetName())).append(
							".").append(fieldList.get(j)).toString();
				else
					text = (String) fieldList.get(j);
				// Skips fields already among the area's saved row or column fields; the check
				// reads the area object, not the tables.
				if (!hasField(bodyArea.getRowFields(), text)
						&& !hasField(bodyArea.getColumnFields(), text))
					model.addElement(text);
			}
			// Cached models are reused as is on later calls, so changes made by drags persist
			// while switching datasets.
			listModelArray.set(i, model);
		} else
			model = (DefaultListModel) listModelArray.get(i);
		allFieldsList.setModel(model);
	}

	/**
	 * Linear search by exact, case-sensitive name over a list of Field objects; an empty list
	 * returns false.
	 */
	private boolean hasField(ArrayList fields, String name) {
		for (int k = 0; k < fields.size(); k++)
			if (((Field) fields.get(k)).getFieldName().equals(name))
				return true;
		return false;
	}

	/**
	 * 获取拖动结束点的对象
	 * 
	 * @return Component 拖动结束点所在的组件
	 */
	private Component getDraggedOverObject(int x, int y) {
		// Takes screen coordinates. In the two reference modes only the expression box can be a
		// drop target. Otherwise the field list, table1 and table2 are tested in that order, and
		// the first hit wins. Returns null when the point is outside all of them.
		if (bodyArea.getAreaType().equals(BodyArea.COLUMN_REFERENCE)
				|| bodyArea.getAreaType().equals(BodyArea.ROW_REFERENCE)) {
			int currentX = (int) jTextArea1.getLocationOnScreen().getX();
			int currentY = (int) jTextArea1.getLocationOnScreen().getY();
			int width = (int) jsp4.getSize().getWidth();
			// Width comes from the scroll pane, and height adds the viewport's vertical scroll
			// offset. Scrolling moves the text area's screen top up by that same offset, so the
			// range ends at the pane's bottom: a 200-high pane scrolled by 50 starts the area 50
			// above the pane and ends the range 200 below the pane's top.
			int height = (int) (jsp4.getSize().getHeight() + (int) jsp4.getViewport()
					.getViewPosition().getY());

			if (currentX <= x && currentX + width >= x && currentY <= y
					&& currentY + height >= y)
				return jTextArea1;
			else
				return null;
		}
		// The same rule holds for the field list: its screen top shifts up by the scroll offset,
		// and the added offset cancels that at the bottom edge.
		int currentX = (int) allFieldsList.getLocationOnScreen().getX();
		int currentY = (int) allFieldsList.getLocationOnScreen().getY();
		int width = (int) jsp1.getSize().getWidth();
		int height = (int) (jsp1.getSize().getHeight() + (int) jsp1.getViewport()
				.getViewPosition().getY());
		if (currentX <= x && currentX + width >= x && currentY <= y
				&& currentY + height >= y) {
			return allFieldsList;
		} else {
			// For the tables the rectangle starts at the table's parent, the viewport, whose
			// screen position does not move on scroll. The height still adds the scroll offset, so
			// a 200-high pane scrolled by 50 accepts points up to 250 below the viewport's top.
			currentX = (int) table1.getParent().getLocationOnScreen().getX();
			currentY = (int) table1.getParent().getLocationOnScreen().getY();
			width = (int) jsp2.getSize().getWidth();
			height = (int) (jsp2.getSize().getHeight() + (int) jsp2.getViewport()
					.getViewPosition().getY());
			if (currentX <= x && currentX + width >= x && currentY <= y
					&& currentY + height >= y) {
				return table1;
			} else {
				currentX = (int) table2.getParent().getLocationOnScreen().getX();
				currentY = (int) table2.getParent().getLocationOnScreen().getY();
				width = (int) jsp3.getSize().getWidth();
				height = (int) (jsp3.getSize().getHeight() + (int) jsp3.getViewport()
						.getViewPosition().getY());
				if (currentX <= x && currentX + width >= x && currentY <= y
						&& currentY + height >= y)
					return table2;
			}
		}
		return null;
	}

	/**
	 * Parses bound box i: 1 is row start, 2 row end, 3 column start and 4 column end. Any other i
	 * leaves the text empty. Empty or non-numeric text makes Integer.parseInt throw
	 * NumberFormatException, which the confirm handler reports as a bounds error.
	 */
	private int getAreaNumber(int i) throws Exception {
		String text = "";
		if (i == 1)
			text = jTextField1.getText();
		else if (i == 2)
			text = jTextField2.getText();
		else if (i == 3)
			text = jTextField3.getText();
		else if (i == 4)
			text = jTextField4.getText();
		int num = Integer.parseInt(text);
		return num;
	}

	/**
	 * Gives the display names used in validation messages; any other string gives the unknown-type
	 * text, and s must not be null.
	 */
	private String getBodyAreaTypeName(String s) {
		if (s.equals(BodyArea.FIX_ROW_FIX_COLUMN))
			return "定行定列";
		else if (s.equals(BodyArea.UNFIX_ROW_FIX_COLUMN))
			return "不定行定列";
		else if (s.equals(BodyArea.FIX_ROW_UNFIX_COLUMN))
			return "定行不定列";
		else if (s.equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN))
			return "不定行不定列";
		else if (s.equals(BodyArea.COLUMN_REFERENCE))
			return "跨列引用";
		else if (s.equals(BodyArea.ROW_REFERENCE))
			return "跨行引用";
		else
			return "未知类型";
	}

	/**
	 * 列表框鼠标移动事件处理,设置当拖动时,列表变为不可用
	 * 
	 */
	private class ListMouseMotionListener implements MouseMotionListener {
		ListMouseMotionListener() {
			super();
		}

		/**
		 * Same effect as DefaultMouseMotionListener, but it casts the source to JList, so it only
		 * fits list sources.
		 */
		public void mouseDragged(MouseEvent e) {
			dragged = true;
			((JList) e.getSource()).setEnabled(false);
		}

		public void mouseMoved(MouseEvent e) {

		}
	}

	/**
	 * 列表框鼠标对象监听器
	 * 
	 */
	private class ListMouseListener implements MouseListener {
		ListMouseListener() {

		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Re-enables the list if a drag disabled it, then treats the release point as a drop. The
		 * event point is relative to the list, so adding the list's screen origin gives the screen
		 * coordinates getDraggedOverObject expects.
		 */
		public void mouseReleased(MouseEvent e) {
			if (dragged) {// 设置恢复原状
				((JList) e.getSource()).setEnabled(true);
				dragged = false;
			}
			JList source = (JList) e.getSource();
			Component target = getDraggedOverObject(e.getX()
					+ (int) source.getLocationOnScreen().getX(), e.getY()
					+ (int) source.getLocationOnScreen().getY());
			// A release outside every target, or back onto the list itself, does nothing.
			if (target == null)
				return;
			else if (target == source)// 自己拖动自己
				return;
			int index = source.getSelectedIndex();
			DefaultListModel sourceListModel = (DefaultListModel) source.getModel();
			// The target is matched by exact class name, so only a plain JTextArea takes the text
			// branch; any other target is cast to RendererTable.
			if (target.getClass().getName().equals("javax.swing.JTextArea")) {
				JTextArea text = (JTextArea) target;
				// Text drops insert the selected label at the caret and leave it in the list, so
				// the same column or row label can be inserted many times.
				text.insert((String) sourceListModel.getElementAt(index), text
						.getCaretPosition());
			} else {
				EditableTableModel targetTableModel = (EditableTableModel) ((RendererTable) target)
						.getModel();
				// A new table row starts with the total flag off, total text "合计" and a fresh
				// combo offering the two field-type options.
				targetTableModel.addRow(new Object[] {
						sourceListModel.getElementAt(index),
						new PropertyLabelText(false, "合计"),
						new PropertyComboBox(new String[] { "扩展字段", "主键字段" }) });
				// The field leaves the list model, which is the cached model of the shown dataset,
				// so it does not reappear when switching datasets.
				sourceListModel.removeElementAt(index);
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}

	/**
	 * 拖动时禁用当前组件
	 * 
	 */
	private class DefaultMouseMotionListener implements MouseMotionListener {

		DefaultMouseMotionListener() {
			super();
		}

		/**
		 * Disables whichever component is being dragged and sets the shared flag; the matching
		 * release handler re-enables it.
		 */
		public void mouseDragged(MouseEvent e) {
			dragged = true;
			e.getComponent().setEnabled(false);
		}

		public void mouseMoved(MouseEvent e) {

		}
	}

	/**
	 * Handles drops that start in table1 or table2: the selected row moves back to the field list
	 * of its dataset or across to the other table.
	 */
	private class TableMouseListener implements MouseListener {
		TableMouseListener() {
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Uses the same screen-coordinate conversion as the list listener, based on the table's
		 * own screen origin.
		 */
		public void mouseReleased(MouseEvent e) {
			if (dragged) {// 设置恢复原状
				((RendererTable) e.getSource()).setEnabled(true);
				dragged = false;
			}
			RendererTable source = (RendererTable) e.getSource();
			Component target = getDraggedOverObject(e.getX()
					+ (int) source.getLocationOnScreen().getX(), e.getY()
					+ (int) source.getLocationOnScreen().getY());
			if (target == null)
				return;
			else if (target == source)
				return;
			if (target.getClass().getName().equals("javax.swing.JList")) {// 拖动到列表中的情况
				ArrayList dataSetArray = parentFrame.getReportModel().getDataSetArray();
				int index = 0;
				String s = (String) source.getValueAt(source.getSelectedRow(), 0);
				// With several datasets, the text before the first dot picks the dataset; a name
				// matching no dataset, or a single dataset, falls back to index 0.
				if (dataSetArray.size() > 1)// 如果多数据集,则添加到对应的列表中
					for (int k = 0; k < dataSetArray.size(); k++)
						if (((DataSource) dataSetArray.get(k)).getDataSetName().equals(s.split("\\.")[0]))
							index = k;
				// If that dataset's list was never built, the first call builds it and shows it,
				// and the second call puts the combo's dataset back on screen. A saved field is
				// skipped by that build, so the add below does not list it twice.
				if (listModelArray.get(index) == null) {
					changeListFields(index);
					changeListFields(jComboBox1.getSelectedIndex());
				}
				DefaultListModel listModel = (DefaultListModel) listModelArray.get(index);
				listModel.addElement(s);
				EditableTableModel tableModel = (EditableTableModel) source.getModel();
				tableModel.removeRow(source.getSelectedRow());
				// The list view is re-pointed only when the row's dataset is the one shown;
				// otherwise the field waits in that dataset's cached model.
				if (jComboBox1.getSelectedIndex() == index)
					allFieldsList.setModel(listModel);
			} else if (target instanceof RendererTable) {
				// Table-to-table moves carry the three cell objects as they are, so the total
				// setting and the field-type choice travel with the field.
				int i = source.getSelectedRow();
				EditableTableModel sourceTableModel = (EditableTableModel) source
						.getModel();
				EditableTableModel targetTableModel = (EditableTableModel) ((RendererTable) target)
						.getModel();
				targetTableModel.addRow(new Object[] {
						sourceTableModel.getValueAt(i, 0),
						sourceTableModel.getValueAt(i, 1),
						sourceTableModel.getValueAt(i, 2) });
				sourceTableModel.removeRow(source.getSelectedRow());
			} else
				return;
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}

	/**
	 * 执行区域设定操作
	 * 
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		// Validation runs in order: a type is chosen, the bounds are numeric, the required tables
		// are non-empty. Only after all three pass are the area's fields and expression rewritten.
		String areaType = getBodyAreaType();
		if (areaType == null) {
			JOptionPane.showMessageDialog(this, "请选择区域类型！", "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The type and each parsed bound are set before the later checks, so a parse failure keeps
		// the setters already run; a bad column start still keeps the new row start and row end.
		bodyArea.setAreaType(areaType);
		try {
			bodyArea.setRowStart(getAreaNumber(1));
			bodyArea.setRowEnd(getAreaNumber(2));
			bodyArea.setColumnStart(getAreaNumber(3));
			bodyArea.setColumnEnd(getAreaNumber(4));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "输入的区域边界错误！", "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// 避免为空的情况
		EditableTableModel etm1 = (EditableTableModel) table1.getModel();
		// Fixed-row types and the unfixed-row, unfixed-column type need at least one row field;
		// only an unfixed-row, fixed-column area may list the data rows without one. Unfixed-column
		// types need at least one column field. On failure a message is shown and nothing further
		// is saved. The type and bounds set just above stay on the area object.
		if (etm1.getRowCount() == 0
				&& (areaType.equals(BodyArea.FIX_ROW_FIX_COLUMN) || areaType
						.equals(BodyArea.FIX_ROW_UNFIX_COLUMN) || areaType
						.equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN))) {
			String message = new StringBuffer("[").append(getBodyAreaTypeName(areaType))
					.append("]需要指定主栏字段！").toString();
			JOptionPane.showMessageDialog(this, message, "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		EditableTableModel etm2 = (EditableTableModel) table2.getModel();
		if (etm2.getRowCount() == 0
				&& (areaType.equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN) || areaType
						.equals(BodyArea.FIX_ROW_UNFIX_COLUMN))) {
			String message = new StringBuffer("[").append(getBodyAreaTypeName(areaType))
					.append("]需要指定宾栏字段！").toString();
			JOptionPane.showMessageDialog(this, message, "提示",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// 设定主栏
		bodyArea.getRowFields().clear();
		// Both field lists are cleared and rebuilt from new Field objects in table order. Name,
		// total flag and total text come from the row, and the type comes from the combo's
		// selected index.
		for (int i = 0; i < etm1.getRowCount(); i++) {
			String fieldName = (String) etm1.getValueAt(i, 0);
			PropertyLabelText plt = (PropertyLabelText) etm1.getValueAt(i, 1);
			PropertyComboBox box = (PropertyComboBox) etm1.getValueAt(i, 2);
			Field field = new Field();
			field.setFieldName(fieldName);
			field.setTotal(plt.getSelected());
			field.setTotalText(plt.getText());
			field.setFieldType(box.getSelectedIndex());
			bodyArea.addRowField(field);
		}
		// 设定宾栏
		bodyArea.getColumnFields().clear();
		for (int i = 0; i < etm2.getRowCount(); i++) {
			String fieldName = (String) etm2.getValueAt(i, 0);
			PropertyLabelText plt = (PropertyLabelText) etm2.getValueAt(i, 1);
			PropertyComboBox box = (PropertyComboBox) etm2.getValueAt(i, 2);
			Field field = new Field();
			field.setFieldName(fieldName);
			field.setTotal(plt.getSelected());
			field.setTotalText(plt.getText());
			field.setFieldType(box.getSelectedIndex());
			bodyArea.addColumnField(field);
		}
		// The expression box is saved for every type; in ordinary modes it still holds the text
		// loaded at init, so an existing expression is kept.
		bodyArea.setExpression(jTextArea1.getText());
		Model model = parentFrame.getReportModel();
		// A new area is appended to the model and highlighted in the frame; an existing one is
		// already in the model's list and was changed in place.
		if (model.getCurrentBodyAreaIndex() == -1) {
			model.addBodyArea(bodyArea);
			parentFrame.setBodyAreaSelected(bodyArea.getRowStart(), bodyArea
					.getColumnStart(), bodyArea.getRowEnd(), bodyArea.getColumnEnd());
		}
		this.dispose();
	}

	/**
	 * Cancel restores only the type, because radio clicks wrote it immediately; fields and
	 * expression are written only on confirm, although bounds set by a confirm that failed
	 * validation stay.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		bodyArea.setAreaType(oldAreaType);
		this.dispose();
	}

	void jRadioButton1_actionPerformed(ActionEvent e) {
		this.changeUI(bodyArea.getAreaType(), BodyArea.FIX_ROW_FIX_COLUMN);
	}

	/**
	 * Stores nType on the area and swaps the panels when moving between ordinary and reference
	 * modes; any type whose value ends in "REFERENCE" counts as a reference type. Switching
	 * between two ordinary types changes only the stored type.
	 */
	private void changeUI(String oType, String nType) {
		bodyArea.setAreaType(nType);// 设置类型
		// For an ordinary target, shows the field list and both tables in a two-row grid; this
		// runs only when coming from a reference type or the initial "" call.
		if (!nType.endsWith("REFERENCE")
				&& (oType.endsWith("REFERENCE") || oType.equals(""))) {// 如果之前是引用,则恢复这些组件为原始组件
			jsp1.getViewport().removeAll();
			jsp1.getViewport().add(allFieldsList);
			jLabel8.setText("维表字段");
			gridLayout1.setRows(2);
			jPanel4.removeAll();
			jPanel4.add(jsp2, null);
			jPanel4.add(jsp3, null);
			jPanel4.updateUI();
		} else if (nType.endsWith("REFERENCE") && !nType.equals(oType)) {
			jsp1.getViewport().removeAll();
			jsp1.getViewport().add(allColumnsList);
			if (nType.equals(BodyArea.COLUMN_REFERENCE)) {
				jLabel8.setText("所有列");
				initColumnsList();
			} else {
				jLabel8.setText("所有行");
				initRowsList();
			}
			gridLayout1.setRows(1);
			jPanel4.removeAll();
			jPanel4.add(jsp4, null);
			jPanel4.updateUI();
		}
	}

	/**
	 * Each radio handler passes the area's current type as the old one, which changeUI compares to
	 * decide whether the panels must change.
	 */
	void jRadioButton2_actionPerformed(ActionEvent e) {
		this.changeUI(bodyArea.getAreaType(), BodyArea.UNFIX_ROW_FIX_COLUMN);
	}

	void jRadioButton3_actionPerformed(ActionEvent e) {
		this.changeUI(bodyArea.getAreaType(), BodyArea.FIX_ROW_UNFIX_COLUMN);
	}

	void jRadioButton4_actionPerformed(ActionEvent e) {
		this.changeUI(bodyArea.getAreaType(), BodyArea.UNFIX_ROW_UNFIX_COLUMN);
	}

	void jRadioButton5_actionPerformed(ActionEvent e) {
		this.changeUI(bodyArea.getAreaType(), BodyArea.COLUMN_REFERENCE);
	}

	void jRadioButton6_actionPerformed(ActionEvent e) {
		this.changeUI(bodyArea.getAreaType(), BodyArea.ROW_REFERENCE);
	}
}
