/*
 * Dialog that lists the report model's body areas in a two-column table, one row per area in list
 * order, and lets the user edit, delete or close. Call setParent first and then init, because
 * filling the table and every button action read the report model through parentFrame. Table row i
 * stands for entry i of the model's body area list, and edit and delete both depend on that match.
 * Editing marks the chosen index as current on the model, opens the modal BodyAreaSet dialog, and
 * refreshes that row when it closes.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.CustomTableModel;
import com.rx.qreport.model.BodyArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class BodyAreaSelect extends JDialog {
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Two columns, for the location text and the type label, starting with zero rows until
	 * addBodyArea fills them.
	 */
	CustomTableModel tableModel = new CustomTableModel(new String[]{"表体区域", "表体类型"}, 0);
	JTable jTable1 = new JTable(tableModel);
	
	/**
	 * Set by setParent; it must be set before init or any button action, since each of them
	 * dereferences it.
	 */
	MainFrame parentFrame;
	JButton jButton3 = new JButton();

	/**
	 * Builds and packs the components; an exception from jbInit is only printed, and the dialog is
	 * still returned, possibly only partly built.
	 */
	public BodyAreaSelect(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public BodyAreaSelect() {
		this(null, "", false);
	}
	
	public void setParent(MainFrame parent){
		this.parentFrame = parent;
	}
	
	public void init(){
		addBodyArea();
	}

	private void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		   
		jButton1.setFont(new java.awt.Font("宋体", 0, 12));
		jButton1.setBorder(BorderFactory.createEtchedBorder());
		jButton1.setMaximumSize(new Dimension(50, 25));
		jButton1.setMinimumSize(new Dimension(50, 25));
		jButton1.setPreferredSize(new Dimension(50, 25));
		jButton1.setBorderPainted(true);
		jButton1.setContentAreaFilled(false);
		jButton1.setText("编辑");
		jButton1.addActionListener(new BodyAreaSelect_jButton1_actionAdapter(this));
		jButton2.setFont(new java.awt.Font("宋体", 0, 12));
		jButton2.setBorder(BorderFactory.createEtchedBorder());
		jButton2.setMaximumSize(new Dimension(50, 25));
		jButton2.setMinimumSize(new Dimension(50, 25));
		jButton2.setPreferredSize(new Dimension(50, 25));
		jButton2.setContentAreaFilled(false);
		jButton2.setText("删除");
		jButton2.addActionListener(new BodyAreaSelect_jButton2_actionAdapter(this));
		panel1.setMaximumSize(new Dimension(400, 300));
		panel1.setMinimumSize(new Dimension(400, 300));
		panel1.setPreferredSize(new Dimension(400, 300));
		jTable1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		// Single selection, so getSelectedRow names the one area that the edit and delete actions
		// work on.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.getTableHeader().setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jTable1.setRequestFocusEnabled(false);
		jTable1.setVerifyInputWhenFocusTarget(false);
		jTable1.setAutoCreateColumnsFromModel(false);
		jTable1.setCellSelectionEnabled(false);
		jTable1.setColumnSelectionAllowed(false);
		jTable1.setRowSelectionAllowed(true);
		jTable1.setSelectionBackground(Color.lightGray);
		jTable1.setSelectionForeground(Color.white);
		jButton3.setFont(new java.awt.Font("宋体", 0, 12));
		jButton3.setBorder(BorderFactory.createEtchedBorder());
		jButton3.setMaximumSize(new Dimension(50, 25));
		jButton3.setMinimumSize(new Dimension(50, 25));
		jButton3.setPreferredSize(new Dimension(50, 25));
		jButton3.setContentAreaFilled(false);
		jButton3.setText("关闭");
		jButton3.addActionListener(new BodyAreaSelect_jButton3_actionAdapter(this));
		getContentPane().add(panel1);
		panel1.add(jPanel2,  BorderLayout.SOUTH);
		jPanel2.add(jButton1, null);
		jPanel2.add(jButton2, null);
		jPanel2.add(jButton3, null);
		panel1.add(jScrollPane1,  BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTable1, null);
	}
	
	/**
	 * Does nothing when no row is selected. It records the selected index as current on the report
	 * model before opening the settings dialog, then rewrites both cells of that row once the
	 * modal dialog returns.
	 */
	private void doSelect(){
		if(jTable1.getSelectedRow() == -1) return;
		parentFrame.getReportModel().setCurrentBodyAreaIndex(jTable1.getSelectedRow());
		BodyArea area = (BodyArea)parentFrame.getReportModel().getBodyAreaArray().get(jTable1.getSelectedRow());
		// The settings dialog is opened in reference mode when the type string ends in
		// "REFERENCE".
		boolean reference = area.getAreaType().endsWith("REFERENCE");
		showBodyAreaSet(reference);
		// Read again after the dialog closes, so the row shows the list entry as it is now rather
		// than the object read before editing.
		area = (BodyArea)parentFrame.getReportModel().getBodyAreaArray().get(jTable1.getSelectedRow());		
		tableModel.setValueAt(getBodyAreaLocation(area), jTable1.getSelectedRow(), 0);
		tableModel.setValueAt(getBodyAreaTypeName(area.getAreaType()), jTable1.getSelectedRow(), 1);
	}
	
	
	/**
	 * Appends one row per list entry, in list order; init calls it, so calling init twice would
	 * add every row twice.
	 */
	private void addBodyArea(){
		ArrayList bodyAreaArray = parentFrame.getReportModel().getBodyAreaArray();
		for(int i=0 ; i<bodyAreaArray.size(); i++){
			BodyArea area = (BodyArea)bodyAreaArray.get(i);
			tableModel.addRow(new String[]{getBodyAreaLocation(area), getBodyAreaTypeName(area.getAreaType())});
		}
	}
	
	/**
	 * Matches the six area type constants by equality and returns their labels; any other string
	 * gets the fallback label, and a null type throws NullPointerException from equals.
	 */
	private String getBodyAreaTypeName(String areaType){
		if(areaType.equals(BodyArea.FIX_ROW_FIX_COLUMN))
			return "定行定列";
		else if(areaType.equals(BodyArea.UNFIX_ROW_FIX_COLUMN))
			return "不定行定列";
		else if(areaType.equals(BodyArea.FIX_ROW_UNFIX_COLUMN))
			return "定行不定列";
		else if(areaType.equals(BodyArea.UNFIX_ROW_UNFIX_COLUMN))
			return "不定行不定列";
		else if(areaType.equals(BodyArea.COLUMN_REFERENCE))
			return "跨列引用";
		else if(areaType.equals(BodyArea.ROW_REFERENCE))
			return "跨行引用";
		else
			return "未知类型";
	}
	
	/**
	 * Example: rows 2 to 5 and columns 1 to 3 give "起始行:2 截至行:5 起始列:1 截至列:3".
	 */
	private String getBodyAreaLocation(BodyArea body){
		return new StringBuffer("起始行:").append(body.getRowStart()).append(" 截至行:").append(body.getRowEnd())
					.append(" 起始列:").append(body.getColumnStart()).append(" 截至列:").append(body.getColumnEnd()).toString();
	}
	
	/**
	 * Centres the settings dialog over this one: if this dialog is 400x300 at (100,100) and the
	 * settings dialog prefers 200x100, it is placed at (200,200). Because it is modal, show()
	 * returns only after it closes.
	 */
	private void showBodyAreaSet(boolean reference){
		BodyAreaSet bodySet = new BodyAreaSet(null, "表体区域设置", true);
		Dimension dlgSize = bodySet.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		bodySet.setLocation(((frmSize.width - dlgSize.width) / 2) + loc.x, ((frmSize.height - dlgSize.height) / 2) + loc.y);
		bodySet.setParent(parentFrame);
		bodySet.init(reference);
		bodySet.show();
	}

	void jButton1_actionPerformed(ActionEvent e) {
		doSelect();
	}

	void jButton3_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Deletes only after a yes answer. The table row is removed first. The area at the same list
	 * index is then read and its cell range is passed to setBodyAreaUNSelected on the main frame.
	 * Last, the entry is removed from the list, so table rows and list entries keep matching
	 * indices.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		int selectedIndex = jTable1.getSelectedRow();
		if(selectedIndex ==  -1) return;
		if(JOptionPane.showConfirmDialog(this, "确定删除选定的报表区域吗？", "确认", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			
			tableModel.removeRow(selectedIndex);
			BodyArea area = (BodyArea)parentFrame.getReportModel().getBodyAreaArray().get(selectedIndex);
			parentFrame.setBodyAreaUNSelected(area.getRowStart(), area.getColumnStart(), area.getRowEnd(), area.getColumnEnd());
			parentFrame.getReportModel().getBodyAreaArray().remove(selectedIndex);
		}
		
	}
}
