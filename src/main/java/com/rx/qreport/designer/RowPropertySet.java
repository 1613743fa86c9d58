/*
 * Dialog that edits the row summary formula of one row in the current body area of the report
 * model held by the parent MainFrame. After construction, setParent must be called and then init,
 * which reads the anchor row of the frame's selection. init parses that row's stored formula into
 * tokens and rebuilds it as MeasureText, NumberText and InputText parts in the formula panel, with
 * the field panel showing the first measure part's fields. Toolbar buttons add further parts, each
 * named from the shared counter count. Save writes the panel's formula back to the body area and
 * updates the frame's tooltip, delete stores null, and cancel only closes.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.formulaset.FieldPanel;
import com.rx.qreport.designer.formulaset.FormulaPanel;
import com.rx.qreport.designer.formulaset.InputText;
import com.rx.qreport.designer.formulaset.MeasureText;
import com.rx.qreport.designer.formulaset.NumberText;
import com.rx.qreport.designer.formulaset.PropertySet;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.Field;
import com.rx.swing.spread.grid.DefaultSelectionModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>
 * Description: 行汇总式编辑窗口
 * </p>
 */

public class RowPropertySet extends JDialog implements PropertySet {
	JButton jButton1 = new JButton();

	JButton jButton2 = new JButton();

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel2 = new JPanel();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanel3 = new JPanel();

	JButton jButton3 = new JButton();

	JButton jButton4 = new JButton();

	JPanel jPanel4 = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	JButton jButton6 = new JButton();

	JButton jButton8 = new JButton();

	JButton jButton9 = new JButton();

	JButton jButton10 = new JButton();

	JButton jButton11 = new JButton();

	JButton jButton12 = new JButton();

	GridLayout gridLayout1 = new GridLayout();

	FormulaPanel formulaPanel1 = new FormulaPanel();

	JButton jButton5 = new JButton();

	/**
	 * Horizontal spacers created in jbInit. In the toolbar, component1 separates the new and
	 * remove buttons from the operators, and component2 separates the number button from MAX, MIN
	 * and ABS.
	 */
	Component component1;

	/**
	 * Owning frame, null until setParent is called. init, getDFields, save and delete all
	 * dereference it, so setParent must come first.
	 */
	MainFrame parentFrame = null;

	Component component2;

	JButton jButton13 = new JButton();

	/**
	 * Counter for the names of parts added from the toolbar: each insert uses the current value
	 * and then increments it. init sets it to the token count after parsing a stored formula.
	 */
	int count = 0;

	/**
	 * Row being edited. init takes it from the selection anchor, and save and delete reuse it, so
	 * they act on that row even if the frame's selection changes while the dialog is open.
	 */
	int rowNumber;

	/**
	 * init sets this to the name of the first measure part. Otherwise it stays empty until changed
	 * through the public setter.
	 */
	String selectedComponentName = "";

	FieldPanel fieldPanel1 = new FieldPanel();

	JButton jButton7 = new JButton();

	JButton jButton14 = new JButton();

	/**
	 * Construct the dialog
	 */
	public RowPropertySet(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// jbInit builds the component tree before pack sizes the dialog from the preferred sizes
		// set there. A failure in either is printed, and the dialog is left as far as it got.
		try {
			jbInit();
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Default Constructor
	 */
	public RowPropertySet() {
		// No owner frame, an empty title, and not modal.
		this(null, "", false);
	}

	public void setParent(MainFrame parent) {
		parentFrame = parent;
	}

	/**
	 * Component initialization
	 * 
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception {
		// Each strut is 25 pixels wide.
		component1 = Box.createHorizontalStrut(25);
		component2 = Box.createHorizontalStrut(25);
		// Style 0 is Font.PLAIN. Text buttons use plain 12-point type, while the arithmetic
		// buttons below use style 1, Font.BOLD, at 15 points.
		jButton1.setFont(new java.awt.Font("宋体", 0, 12));
		jButton1.setBorder(BorderFactory.createEtchedBorder());
		// The minimum, maximum and preferred sizes are all 50 by 25, so the button keeps that size
		// in any of these layouts.
		jButton1.setMaximumSize(new Dimension(50, 25));
		jButton1.setMinimumSize(new Dimension(50, 25));
		jButton1.setPreferredSize(new Dimension(50, 25));
		jButton1.setContentAreaFilled(false);
		jButton1.setText("保存");
		jButton1
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton1_actionAdapter(
						this));
		jButton2.setFont(new java.awt.Font("宋体", 0, 12));
		jButton2.setBorder(BorderFactory.createEtchedBorder());
		jButton2.setMaximumSize(new Dimension(50, 25));
		jButton2.setMinimumSize(new Dimension(50, 25));
		jButton2.setPreferredSize(new Dimension(50, 25));
		jButton2.setContentAreaFilled(false);
		jButton2.setText("取消");
		jButton2
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton2_actionAdapter(
						this));
		this.getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jButton3.setFont(new java.awt.Font("宋体", 0, 12));
		jButton3.setBorder(BorderFactory.createEtchedBorder());
		jButton3.setMaximumSize(new Dimension(25, 25));
		jButton3.setMinimumSize(new Dimension(25, 25));
		jButton3.setPreferredSize(new Dimension(25, 25));
		jButton3.setContentAreaFilled(false);
		jButton3.setText("MIN");
		jButton3
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton3_actionAdapter(
						this));
		jButton4.setFont(new java.awt.Font("宋体", 0, 12));
		jButton4.setBorder(BorderFactory.createEtchedBorder());
		jButton4.setMaximumSize(new Dimension(25, 25));
		jButton4.setMinimumSize(new Dimension(25, 25));
		jButton4.setPreferredSize(new Dimension(25, 25));
		jButton4.setContentAreaFilled(false);
		// The icon is loaded relative to MainFrame's class. If the resource is absent, getResource
		// returns null, ImageIcon then throws, and the constructor's catch reports it.
		jButton4.setIcon(new ImageIcon(MainFrame.class.getResource("delete.gif")));
		jButton4
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton4_actionAdapter(
						this));
		jPanel3.setLayout(flowLayout1);
		// A left-aligned flow with 1-pixel gaps keeps the toolbar buttons packed at the left edge.
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(1);
		flowLayout1.setVgap(1);
		jButton6.setPreferredSize(new Dimension(25, 25));
		jButton6.setContentAreaFilled(false);
		jButton6.setText("MAX");
		jButton6
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton6_actionAdapter(
						this));
		jButton6.setMinimumSize(new Dimension(25, 25));
		jButton6.setMaximumSize(new Dimension(25, 25));
		jButton6.setBorder(BorderFactory.createEtchedBorder());
		jButton6.setFont(new java.awt.Font("宋体", 0, 12));
		jButton8.setText("()");
		jButton8
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton8_actionAdapter(
						this));
		jButton8.setPreferredSize(new Dimension(25, 25));
		jButton8.setContentAreaFilled(false);
		jButton8.setMinimumSize(new Dimension(25, 25));
		jButton8.setMaximumSize(new Dimension(25, 25));
		jButton8.setBorder(BorderFactory.createEtchedBorder());
		jButton8.setFont(new java.awt.Font("宋体", 1, 15));
		jButton9.setText("/");
		jButton9
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton9_actionAdapter(
						this));
		jButton9.setPreferredSize(new Dimension(25, 25));
		jButton9.setContentAreaFilled(false);
		jButton9.setMinimumSize(new Dimension(25, 25));
		jButton9.setMaximumSize(new Dimension(25, 25));
		jButton9.setBorder(BorderFactory.createEtchedBorder());
		jButton9.setFont(new java.awt.Font("宋体", 1, 15));
		jButton10.setText("*");
		jButton10
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton10_actionAdapter(
						this));
		jButton10.setPreferredSize(new Dimension(25, 25));
		jButton10.setContentAreaFilled(false);
		jButton10.setMinimumSize(new Dimension(25, 25));
		jButton10.setMaximumSize(new Dimension(25, 25));
		jButton10.setBorder(BorderFactory.createEtchedBorder());
		jButton10.setFont(new java.awt.Font("宋体", 1, 15));
		jButton11.setText("-");
		jButton11
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton11_actionAdapter(
						this));
		jButton11.setPreferredSize(new Dimension(25, 25));
		jButton11.setContentAreaFilled(false);
		jButton11.setMinimumSize(new Dimension(25, 25));
		jButton11.setMaximumSize(new Dimension(25, 25));
		jButton11.setBorder(BorderFactory.createEtchedBorder());
		jButton11.setFont(new java.awt.Font("宋体", 1, 15));
		jButton12.setText("+");
		jButton12
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton12_actionAdapter(
						this));
		jButton12.setPreferredSize(new Dimension(25, 25));
		jButton12.setContentAreaFilled(false);
		jButton12.setMinimumSize(new Dimension(25, 25));
		jButton12.setMaximumSize(new Dimension(25, 25));
		jButton12.setBorder(BorderFactory.createEtchedBorder());
		jButton12.setFont(new java.awt.Font("宋体", 1, 15));
		jPanel4.setLayout(gridLayout1);
		// One row of two equal columns: the formula panel on the left and the field panel on the
		// right, in the order they are added below.
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(2);
		gridLayout1.setRows(1);
		formulaPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setBorder(null);
		// jPanel1 is pinned to 400 by 300 so that pack sizes the dialog around it.
		jPanel1.setMaximumSize(new Dimension(400, 300));
		jPanel1.setMinimumSize(new Dimension(400, 300));
		jPanel1.setPreferredSize(new Dimension(400, 300));
		jButton5.setContentAreaFilled(false);
		jButton5
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton5_actionAdapter(
						this));
		jButton5.setPreferredSize(new Dimension(25, 25));
		jButton5.setMinimumSize(new Dimension(25, 25));
		jButton5.setMaximumSize(new Dimension(25, 25));
		jButton5.setBorder(BorderFactory.createEtchedBorder());
		jButton5.setFont(new java.awt.Font("宋体", 0, 12));
		jButton5
				.setIcon(new ImageIcon(MainFrame.class.getResource("new.gif")));
		jButton13.setText("ABS");
		jButton13
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton13_actionAdapter(
						this));
		jButton13.setContentAreaFilled(false);
		jButton13.setPreferredSize(new Dimension(25, 25));
		jButton13.setMinimumSize(new Dimension(25, 25));
		jButton13.setMaximumSize(new Dimension(25, 25));
		jButton13.setBorder(BorderFactory.createEtchedBorder());
		jButton13.setFont(new java.awt.Font("宋体", 0, 12));
		fieldPanel1.setBorder(BorderFactory.createEtchedBorder());
		jButton7
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton7_actionAdapter(
						this));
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
		jButton14
				.addActionListener(new com.rx.qreport.designer.RowPropertySet_jButton14_actionAdapter(
						this));
		// The bottom row holds save, delete and cancel, in that order.
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jButton1, null);
		jPanel2.add(jButton7, null);
		jPanel2.add(jButton2, null);
		// Toolbar order: new measure, remove part, spacer, + - * /, parentheses, number, spacer,
		// MAX, MIN, ABS.
		jPanel1.add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(jButton5, null);
		jPanel3.add(jButton4, null);
		jPanel3.add(component1, null);
		jPanel3.add(jButton12, null);
		jPanel3.add(jButton11, null);
		jPanel3.add(jButton10, null);
		jPanel3.add(jButton9, null);
		jPanel3.add(jButton8, null);
		jPanel3.add(jButton14, null);
		jPanel3.add(component2, null);
		jPanel3.add(jButton6, null);
		jPanel3.add(jButton3, null);
		jPanel3.add(jButton13, null);
		jPanel1.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(formulaPanel1, null);
		jPanel4.add(fieldPanel1, null);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		// Both listeners are given this dialog, linking selection in the formula panel and edits
		// in the field panel back to it.
		formulaPanel1
				.addComponentSelectionListener(new com.rx.qreport.designer.formulaset.FormulaPanelComponentSelectionListener(
						this));
		fieldPanel1
				.addComponentPropertyChangeListener(new com.rx.qreport.designer.formulaset.FieldPanelComponentPropertyChangeListener(
						this));
	}

	/**
	 * Getter for property selectedComponentName.
	 * 
	 * @return Value of property selectedComponentName.
	 */
	public java.lang.String getSelectedComponentName() {
		return selectedComponentName;
	}

	/**
	 * Setter for property selectedComponentName.
	 * 
	 * @param selectedComponentName
	 *            New value of property selectedComponentName.
	 */
	public void setSelectedComponentName(java.lang.String selectedComponentName) {
		this.selectedComponentName = selectedComponentName;
	}

	/**
	 * Getter for property formulaPanel1.
	 * 
	 * @return Value of property formulaPanel1.
	 */
	public com.rx.qreport.designer.formulaset.FormulaPanel getFormulaPanel() {
		// Returns the live panel held by this dialog, not a copy.
		return formulaPanel1;
	}

	/**
	 * Getter for property fieldPanel1.
	 * 
	 * @return Value of property fieldPanel1.
	 */
	public com.rx.qreport.designer.formulaset.FieldPanel getFieldPanel() {
		return fieldPanel1;
	}

	/**
	 * 设置当前文本框的字段集和更新设定界面
	 */
	public void init() {
		// Reads the anchor row of the frame's current selection, so parentFrame must already be
		// set.
		DefaultSelectionModel selectedRange = parentFrame.getSelectedRange();
		rowNumber = selectedRange.getAnchorRow();
		int currentBodyAreaIndex = parentFrame.getReportModel()
				.getCurrentBodyAreaIndex();
		BodyArea bodyArea = (BodyArea) parentFrame.getReportModel()
				.getBodyAreaArray().get(currentBodyAreaIndex);
		// A null formula means the row has no setting yet; delete stores exactly that.
		String formula = bodyArea.getRowProperty(rowNumber);
		// Token index of the first measure part to focus. It stays -1 when a stored formula has no
		// measure part, and then nothing is focused.
		int selectMtIndex = -1;
		// With no formula, one blank measure part is created from every key field of the body
		// area's row fields, and the field panel gets the same key field names.
		if (formula == null) {
			insertNewMT();
			selectMtIndex = 0;
			ArrayList rowFields = getDFields();
			for (int i = 0; i < rowFields.size(); i++) {
				if (((Field) rowFields.get(i)).getFieldType() == Field.Key_Field) {
					fieldPanel1.addDField(((Field) rowFields.get(i))
							.getFieldName());
				}
			}
		} else {
			// 解析表达式
			ArrayList elementArray = new ArrayList();
			// The first pass turns the characters into {type, text} tokens in elementArray. M is
			// the text between braces, N is a run of digits and dots, and S is + - * / or an
			// unmatched ')'. D1/D2 are '(' or ABS( and the matching ')'. T1/T2/T3 are MAX( or
			// MIN(, its ',' and its ')'. operatorArray is a stack of open markers used to classify
			// each ')'.
			ArrayList operatorArray = new ArrayList();
			// Example: MAX({x},2)-1 gives T1 "MAX(", M "x", T2 ",", N "2", T3 ")", S "-", N "1".
			char exp[] = formula.toCharArray();
			boolean isMT = false;
			boolean isNT = false;
			int indexMTStart = -1;
			int indexNTStart = -1;
			for (int i = 0; i < exp.length; i++) {
				// Inside braces, every character is skipped until '}', so operators, digits and
				// the letters M and A in measure text are not tokenized.
				if (isMT == true) {
					if (exp[i] == '}') {
						elementArray.add(new String[] { "M",
								formula.substring(indexMTStart + 1, i) });
						isMT = false;
					}
				} else {
					// While a number is open, a digit or '.' extends it, and the number is emitted
					// when it reaches the end of the string. Any other character closes the number
					// at i and then falls through to be classified below.
					if (isNT == true) {
						try {
							// '.' is not parsed, so a decimal such as 2.5 stays one token.
							if (exp[i] != '.')
								Integer.parseInt(String.valueOf(exp[i]));
							if (i == exp.length - 1) {
								elementArray.add(new String[] { "N",
										formula.substring(indexNTStart, i + 1) });
							}
						} catch (Exception ex) {
							elementArray.add(new String[] { "N",
									formula.substring(indexNTStart, i) });
							isNT = false;
						}
					}
					if (exp[i] == '{') {
						isMT = true;
						indexMTStart = i;
					} else if (exp[i] == '+' || exp[i] == '-' || exp[i] == '*'
							|| exp[i] == '/') {
						elementArray.add(new String[] { "S",
								String.valueOf(exp[i]) });
					} else {
						// A digit or '.' here opens a number, and continue skips the bracket
						// checks. A number that starts on the last character is emitted at once,
						// because the loop ends before it could be closed.
						if (isNT == false) {
							try {
								if (exp[i] != '.')
									Integer.parseInt(String.valueOf(exp[i]));
								isNT = true;
								indexNTStart = i;
								if (i == exp.length - 1) {
									elementArray.add(new String[] { "N",
											formula.substring(indexNTStart, i + 1) });
								}
								continue;
							} catch (Exception ex) {
							}
						}
						if (exp[i] == '(') {
							elementArray.add(new String[] { "D1", "(" });
							operatorArray.add("D1");
						} else if (exp[i] == ')') {
							// The stack holds open D1 and T1/T2 markers. A ')' with no marker
							// open is kept as a plain S token and does not pop the stack.
							if (operatorArray.size() > 0) {
								String tmp = (String) operatorArray
										.get(operatorArray.size() - 1);
								if (tmp.equals("D1")) {
									operatorArray.remove(operatorArray.size() - 1);
									elementArray.add(new String[] { "D2", ")" });
								} else if (tmp.equals("T2")) {
									elementArray.add(new String[] { "T3", ")" });
									operatorArray.remove(operatorArray.size() - 1);
									operatorArray.remove(operatorArray.size() - 1);
								}
							} else
								elementArray.add(new String[] { "S", ")" });
						} else if (exp[i] == ',') {
							// Pushing T2 above T1 makes the following ')' take the T2 branch,
							// which pops both markers.
							elementArray.add(new String[] { "T2",
									String.valueOf(exp[i]) });
							operatorArray.add("T2");
						} else if (exp[i] == 'M') {
							// 'M' is read as the start of MAX( or MIN(: four characters are
							// stored, and i skips the last three.
							elementArray.add(new String[] { "T1",
									formula.substring(i, i + 4) });
							operatorArray.add("T1");
							i = i + 3;
						} else if (exp[i] == 'A') {
							// 'A' starts ABS(, which is grouped like a parenthesis (D1) because it
							// has no comma part.
							elementArray.add(new String[] { "D1",
									formula.substring(i, i + 4) });
							operatorArray.add("D1");
							i = i + 3;
						}
					}
				}
			}

			// The second pass reuses operatorArray as a stack of base names, so the opening, comma
			// and closing parts of one group share a name. This matches the D<count>-1/-2/-3 names
			// the toolbar gives. For MAX({x},2) the parts become D0-1, MT1, D0-2, NT3, D0-3.
			operatorArray.clear();
			for (int i = 0; i < elementArray.size(); i++) {
				String tmp[] = (String[]) elementArray.get(i);
				if (tmp[0].equals("S")) {
					// Component names use the token index i, so they stay unique within one
					// formula. The toolbar buttons use count, which is moved past these indexes
					// once parsing ends, so later inserts do not repeat a parsed name.
					insertIT("S" + i, tmp[1]);
				} else {
					if (tmp[0].equals("N")) {
						insertNT("NT" + i, tmp[1]);
					}
					if (tmp[0].equals("M")) {
						ArrayList dFields = new ArrayList();
						// Measure text is a ';'-separated list of entries. getParam reads each
						// entry's first, second and third bracketed values as field name, operator
						// and values. A value starting with null becomes null, and a missing one
						// becomes empty.
						String mtArray[] = tmp[1].split(";");
						for (int j = 0; j < mtArray.length; j++) {
							String fieldName = getParam(mtArray[j], "[", "]", 0);
							String fieldOperator = getParam(mtArray[j], "[",
									"]", 1);
							String fieldValues = getParam(mtArray[j], "[", "]",
									2);
							dFields.add(new String[] { fieldName,
									fieldOperator, fieldValues });
						}
						insertMT("MT" + i, dFields);
						// Only the first measure part found fills the field panel and is the one
						// focused.
						if (selectMtIndex == -1) {
							selectMtIndex = i;
							fieldPanel1.setDFields(dFields);
						}
					} else if (tmp[0].startsWith("D")) {
						if (tmp[0].substring(1).equals("1")) {
							String name = "D" + i;
							insertIT(name + "-1", tmp[1]);
							operatorArray.add(name);
						} else {
							String name = (String) operatorArray
									.get(operatorArray.size() - 1);
							insertIT(name + "-2", tmp[1]);
							operatorArray.remove(operatorArray.size() - 1);
						}
					} else if (tmp[0].startsWith("T")) {
						if (tmp[0].substring(1).equals("1")) {
							String name = "D" + i;
							insertIT(name + "-1", tmp[1]);
							operatorArray.add(name);
						} else if (tmp[0].substring(1).equals("2")) {
							// A comma part takes the open group's name without popping it, so the
							// closing part can still find it.
							String name = (String) operatorArray
									.get(operatorArray.size() - 1);
							insertIT(name + "-2", tmp[1]);
						} else {
							String name = (String) operatorArray
									.get(operatorArray.size() - 1);
							insertIT(name + "-3", tmp[1]);
							operatorArray.remove(operatorArray.size() - 1);
						}
					}
				}
			}
			count = elementArray.size();
		}
		// 初始化选择的域
		if (selectMtIndex > -1) {
			// Each token added one component, so the token index of the first measure part is used
			// directly as its component position and cast to MeasureText.
			formulaPanel1.setOnFocusComponentName(formulaPanel1.getComponent(
					selectMtIndex).getName());
			((MeasureText) formulaPanel1.getComponent(selectMtIndex))
					.setFocusBorder();
			setSelectedComponentName(formulaPanel1.getOnFocusComponentName());
		}
		// updateMTSetup runs whether or not a measure part was focused.
		fieldPanel1.updateMTSetup();
	}

	/**
	 * Adds a measure part rebuilt from parsed {name, operator, values} triples. The fields are set
	 * after the part joins the panel, and update is then called on it.
	 */
	private void insertMT(String name, ArrayList dFields) {
		MeasureText mt = new MeasureText();
		mt.setName(name);
		formulaPanel1.add(mt);
		mt.setDFields(dFields);
		mt.update();
	}

	/**
	 * Creates a blank measure part named from count and preloads it with every key field name in
	 * the current row fields. init uses it for an empty row, and the new-measure button uses it
	 * too.
	 */
	private void insertNewMT() {
		String name = "S" + (count++);
		MeasureText mt = new MeasureText();
		mt.setName(name);
		formulaPanel1.add(mt);
		ArrayList rowFields = getDFields();
		for (int i = 0; i < rowFields.size(); i++) {
			if (((Field) rowFields.get(i)).getFieldType() == Field.Key_Field) {
				mt.addDField(((Field) rowFields.get(i)).getFieldName());
			}
		}
		mt.update();
	}

	/**
	 * Adds a number part that holds the parsed text, for example "2.5".
	 */
	private void insertNT(String name, String number) {
		NumberText nt = new NumberText();
		nt.setName(name);
		formulaPanel1.add(nt);
		nt.setNumber(number);
		nt.update();
	}

	/**
	 * Adds an empty number part named from count.
	 */
	private void insertNewNT() {
		String name = "S" + (count++);
		NumberText nt = new NumberText();
		nt.setName(name);
		formulaPanel1.add(nt);
		nt.update();
	}

	/**
	 * Every operator, bracket, comma and function head is a plain InputText showing its text. Its
	 * name ties the parts of one group together.
	 */
	private void insertIT(String name, String text) {
		InputText inputText = new InputText(text);
		inputText.setName(name);
		formulaPanel1.add(inputText);
	}

	/**
	 * Returns the row fields of the body area at the model's current index.
	 */
	private ArrayList getDFields() {
		int currentBodyAreaIndex = parentFrame.getReportModel()
				.getCurrentBodyAreaIndex();
		BodyArea bodyArea = (BodyArea) parentFrame.getReportModel()
				.getBodyAreaArray().get(currentBodyAreaIndex);
		return bodyArea.getRowFields();
	}

	// 取第index个prefix与其后的suffix之间的内容
	private String getParam(String source, String prefix, String suffix,
			int index) {
		// Finds the index-th prefix, counting from 0, by repeated indexOf, then finds the first
		// suffix after it and returns the text between them. For "[f][=][1,2]" with index 1, the
		// second '[' is at 3 and the next ']' at 5, giving "=". Too few prefixes or no suffix give
		// an empty string.
		int pos = 0;
		int i = source.indexOf(prefix);
		while (pos < index && i > -1) {
			i = source.indexOf(prefix, i + 1);
			pos++;
		}
		if (i == -1) {
			return "";
		} else {
			int j = source.indexOf(suffix, i);
			if (j == -1) {
				return "";
			}
			String result = source.substring(i + 1, j);
			// A value written as null text is turned back into a real null.
			if (result.startsWith("null")) {
				return null;
			} else {
				return result;
			}
		}
	}

	void jButton5_actionPerformed(ActionEvent e) {
		// Adds a blank measure part with the row's key fields.
		insertNewMT();
	}

	void jButton2_actionPerformed(ActionEvent e) {
		// Cancel closes without writing anything to the body area.
		this.dispose();
	}

	void jButton4_actionPerformed(ActionEvent e) {
		// Removes the focused part from the formula panel, then empties the field panel and calls
		// updateUI on it.
		formulaPanel1.removeOnFocusComponent();
		fieldPanel1.removeAll();
		fieldPanel1.updateUI();
	}

	void jButton12_actionPerformed(ActionEvent e) {
		// Each operator button adds one InputText named S<count> and then advances count; minus,
		// times and divide below work the same way.
		String name = "S" + (count++);
		insertIT(name, "+");
	}

	void jButton8_actionPerformed(ActionEvent e) {
		// The two parentheses share the base name D<count>. The cursor index is then stepped back
		// by one, the number of parts placed after the opening one.
		String name = "D" + (count++);
		insertIT(name + "-1", "(");
		insertIT(name + "-2", ")");
		formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 1);
	}

	void jButton6_actionPerformed(ActionEvent e) {
		// MAX adds three parts (head, comma, close) under one base name and steps the cursor back
		// two, once for each part after the head.
		String name = "D" + (count++);
		insertIT(name + "-1", "MAX(");
		insertIT(name + "-2", ",");
		insertIT(name + "-3", ")");
		formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 2);
	}

	void jButton3_actionPerformed(ActionEvent e) {
		// MIN works like MAX with a different head text.
		String name = "D" + (count++);
		insertIT(name + "-1", "MIN(");
		insertIT(name + "-2", ",");
		insertIT(name + "-3", ")");
		formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 2);
	}

	void jButton13_actionPerformed(ActionEvent e) {
		// ABS has no comma, so it adds two parts and steps the cursor back one. init later reads
		// it back as a D1/D2 pair.
		String name = "D" + (count++);
		insertIT(name + "-1", "ABS(");
		insertIT(name + "-2", ")");
		formulaPanel1.setCursorIndex(formulaPanel1.getCursorIndex() - 1);
	}

	void jButton1_actionPerformed(ActionEvent e) {
		int currentBodyAreaIndex = parentFrame.getReportModel()
				.getCurrentBodyAreaIndex();
		BodyArea bodyArea = (BodyArea) parentFrame.getReportModel()
				.getBodyAreaArray().get(currentBodyAreaIndex);
		// Stores the panel's formula for rowNumber in the body area at the model's current index.
		// The same text is then shown as the row's tooltip in the frame.
		bodyArea.setRowProperty(rowNumber, formulaPanel1.getFormula());
		parentFrame.setRowPropertyToolTipText(rowNumber, formulaPanel1.getFormula());

		this.dispose();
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

	void jButton7_actionPerformed(ActionEvent e) {
		int currentBodyAreaIndex = parentFrame.getReportModel()
				.getCurrentBodyAreaIndex();
		BodyArea bodyArea = (BodyArea) parentFrame.getReportModel()
				.getBodyAreaArray().get(currentBodyAreaIndex);
		// Storing null makes init treat the row as having no formula, and the row's tooltip is
		// cleared to match.
		bodyArea.setRowProperty(rowNumber, null);
		parentFrame.setRowPropertyToolTipText(rowNumber, "");

		this.dispose();
	}

	void jButton14_actionPerformed(ActionEvent e) {
		// The 123 button adds an empty number part.
		insertNewNT();
	}
}
