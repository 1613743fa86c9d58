/*
 * Shows spreadsheets as bottom tabs and tracks each one under two names: the display name in tab
 * order, and an upper-cased key with spaces and ampersands turned to underscores for the sheet and
 * model maps. Adding a sheet subscribes the workbook to its grid model; removing it unsubscribes
 * and drops the tab and the name at the same index.
 */
package com.rx.swing.spread;

import com.rx.swing.spread.grid.GridModel;
import com.rx.swing.spread.grid.GridModelEvent;
import com.rx.swing.spread.grid.GridModelListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class JWorkbook extends JPanel implements GridModelListener {
	private JTabbedPane workbook = new JTabbedPane(SwingConstants.BOTTOM,JTabbedPane.SCROLL_TAB_LAYOUT);
	
	/**
	 * Sheets keyed by normalized name; getSheet needs that form, e.g. "MY_SHEET_1", not the
	 * display name.
	 */
	private Hashtable worksheets = new Hashtable();
	private ArrayList sheetNames = new ArrayList();
    protected Map referenceMap=new HashMap();
    protected Map formulaMap=new HashMap();
    protected Map sheetsModel=new HashMap();
    private transient Set visitCells=new HashSet();
	protected boolean block=false;
	

	public JWorkbook() {
		super();
		setLayout(new BorderLayout());
		add(workbook,BorderLayout.CENTER);
	}

	/**
	 * Key normalization: "My Sheet&1" becomes "MY_SHEET_1". Two display names that normalize alike
	 * replace each other's map entries but still add a second tab.
	 */
	public void addSheet(String sheetName, JSpreadSheet sheet) {
		sheetNames.add(sheetName);
		String displayName=sheetName;
		sheetName=sheetName.replace(' ','_');
		sheetName=sheetName.replace('&','_');
		sheetName=sheetName.toUpperCase();
		workbook.addTab(displayName, sheet);
		worksheets.put(sheetName, sheet);
		sheet.getGrid().getGridModel().addGridModelListener(this);
		sheetsModel.put(sheetName,sheet.getGrid().getGridModel());
	}

	/**
	 * Takes the display name, which is normalized to find the model and matched case-insensitively
	 * against sheetNames for the tab index. A name never added leaves no model to unregister.
	 */
	public void removeSheet(String sheetName) {
		String newSheetName=sheetName.replace(' ','_');
		newSheetName=newSheetName.replace('&','_');
		newSheetName=newSheetName.toUpperCase();
		GridModel gridModel=(GridModel)sheetsModel.get(newSheetName);
		gridModel.removeGridModelListener(this);
		sheetsModel.remove(newSheetName);
		worksheets.remove(newSheetName);
		int index=getSheetIndex(sheetName);
		workbook.removeTabAt(index);
		sheetNames.remove(index);
	}

	public Collection getSheetNames() {
		return sheetNames;
	}

	public JSpreadSheet getSheet(String sheetName) {
		return (JSpreadSheet) worksheets.get(sheetName);
	}

	public JSpreadSheet getActiveSheet() {
		return (JSpreadSheet) workbook.getSelectedComponent();
	}

	public int getSheetCount() {
		return workbook.getTabCount();
	}

	private int getSheetIndex(String sheetName) {
		for (int i = 0; i < sheetNames.size(); i++) {
			String name = (String) sheetNames.get(i);
			if (name.equalsIgnoreCase(sheetName)) {
				return i;
			}
		}
		return -1;
	}

	public void gridChanged(GridModelEvent evt) {
		// While block is true, change events are dropped.
		if(block)return;
		GridModel source = (GridModel) evt.getSource();
		int firstRow = evt.getFirstRow();
		int lastRow = evt.getLastRow();
		int firstColumn = evt.getFirstColumn();
		int lastColumn = evt.getLastColumn();
		for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
            	
			}
		}
        // visitCells is emptied after every event that passes the block check.
        visitCells.clear();
	}
}
