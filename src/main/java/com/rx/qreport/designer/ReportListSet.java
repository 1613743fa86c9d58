/*
 * Shows a dialog that lists published reports in a four-column table, with a category filter above
 * the table and edit, delete and close buttons below it. The constructor only builds the layout,
 * so init() must be called afterwards to fill the category combo and the table. Every service call
 * puts a "command" entry in a HashMap and passes it to ServeEntry.doService. A reply with no "ok"
 * key is treated as a failure and its "message" is raised. The third column holds each report's
 * entry, which is the key that both deleting and editing read from the selected row.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.CustomTableModel;
import com.rx.qreport.dev.Category;
import com.rx.qreport.dev.Report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ReportListSet extends JDialog {
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JButton jButton2 = new JButton();
	JButton jButton1 = new JButton();
	JPanel jPanel2 = new JPanel();
	JButton jButton3 = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Starts with zero rows. Keep the column order, because the delete and edit handlers read the
	 * entry from column index 2.
	 */
	CustomTableModel tableModel = new CustomTableModel(new String[] {
		"报表ID","报表名称","报表标示","报表类别"	
		},0);
	JTable jTable1 = new JTable(tableModel);
	JPanel jPanel1 = new JPanel();
	/**
	 * The single entry given here sits at index 0, which jButton4_actionPerformed treats as no
	 * filter. init appends the categories after it.
	 */
	JComboBox jComboBox1 = new JComboBox(new String[]{"所有类别"});
	JButton jButton4 = new JButton();

	/**
	 * Any exception while building the layout is only printed, so the dialog is still created,
	 * possibly with parts missing.
	 */
	public ReportListSet(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Has no owner frame, an empty title, and is not modal.
	 */
	public ReportListSet() {
		this(null, "", false);
	}
	Border border1;
	TitledBorder titledBorder1;
	/**
	 * Wires each button to a small adapter that calls back into the matching handler method below.
	 * Then it lays out the filter row on top, the table in the center and the action buttons at
	 * the bottom.
	 */
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		titledBorder1 = new TitledBorder(border1,"报表类别",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("宋体", Font.PLAIN, 12));
		panel1.setLayout(borderLayout1);
		jButton2.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jButton2.setBorder(BorderFactory.createEtchedBorder());
		jButton2.setMaximumSize(new Dimension(50, 25));
		jButton2.setMinimumSize(new Dimension(50, 25));
		jButton2.setPreferredSize(new Dimension(50, 25));
		jButton2.setContentAreaFilled(false);
		jButton2.setText("删除");
		jButton2.addActionListener(new ReportListSet_jButton2_actionAdapter(this));
		jButton1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jButton1.setBorder(BorderFactory.createEtchedBorder());
		jButton1.setMaximumSize(new Dimension(50, 25));
		jButton1.setMinimumSize(new Dimension(50, 25));
		jButton1.setPreferredSize(new Dimension(50, 25));
		jButton1.setBorderPainted(true);
		jButton1.setContentAreaFilled(false);
		jButton1.setText("编辑");
		jButton1.addActionListener(new ReportListSet_jButton1_actionAdapter(this));
		jButton3.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jButton3.setBorder(BorderFactory.createEtchedBorder());
		jButton3.setMaximumSize(new Dimension(50, 25));
		jButton3.setMinimumSize(new Dimension(50, 25));
		jButton3.setPreferredSize(new Dimension(50, 25));
		jButton3.setContentAreaFilled(false);
		jButton3.setText("关闭");
		jButton3.addActionListener(new ReportListSet_jButton3_actionAdapter(this));
		jTable1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jTable1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jTable1.setRequestFocusEnabled(false);
		jTable1.setVerifyInputWhenFocusTarget(false);
		// The table constructor already built the four columns from the model. Turning this off
		// stops them from being rebuilt if the model's structure changes later.
		jTable1.setAutoCreateColumnsFromModel(false);
		jTable1.setCellSelectionEnabled(false);
		jTable1.setColumnSelectionAllowed(false);
		jTable1.setRowSelectionAllowed(true);
		jTable1.setSelectionBackground(Color.lightGray);
		jTable1.setSelectionForeground(Color.white);
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		// The zero sizes leave the size to BorderLayout's center region, which stretches the pane
		// over whatever space the fixed 500x400 panel leaves free.
		jScrollPane1.setMaximumSize(new Dimension(0, 0));
		jScrollPane1.setMinimumSize(new Dimension(0, 0));
		jScrollPane1.setPreferredSize(new Dimension(0, 0));
		jPanel1.setBorder(titledBorder1);
		jButton4.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		jButton4.setBorder(BorderFactory.createEtchedBorder());
		jButton4.setMaximumSize(new Dimension(50, 25));
		jButton4.setMinimumSize(new Dimension(50, 25));
		jButton4.setPreferredSize(new Dimension(50, 25));
		jButton4.setContentAreaFilled(false);
		jButton4.setText("查询");
		jButton4.addActionListener(new ReportListSet_jButton4_actionAdapter(this));
		jComboBox1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
		// pack() in the constructor sizes the dialog from these fixed sizes.
		panel1.setMaximumSize(new Dimension(500, 400));
		panel1.setMinimumSize(new Dimension(500, 400));
		panel1.setPreferredSize(new Dimension(500, 400));
		getContentPane().add(panel1);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jButton1, null);
		jPanel2.add(jButton2, null);
		jPanel2.add(jButton3, null);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jComboBox1, null);
		jPanel1.add(jButton4, null);
		jScrollPane1.getViewport().add(jTable1, null);
		// Single selection keeps getSelectedRow pointing at the one report that the buttons act
		// on.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	/**
	 * Call this after construction and before showing the dialog. Both loads share one try block,
	 * so a failure loading categories also skips loading the reports, and the message is shown
	 * only in an information dialog.
	 */
	public void init(){
		try {
	        //加载类别列表
	        ArrayList categoryList = getCategoryList();
	        for (int i = 0; i < categoryList.size(); i++) {
	          Category category = (Category) categoryList.get(i);
	          // Each item has the form "[ID]Name", so getParam can later cut the ID back out from
	          // between the brackets.
	          jComboBox1.addItem(new StringBuffer("[").append(category.getCategoryID()).
	                             append("]").append(category.getCategoryName()).toString());
	        }

	        //加载数据
	        ArrayList reportList = getReportList();
	        for (int i = 0; i < reportList.size(); i++) {
	          Report report = (Report) reportList.get(i);
	          tableModel.addRow(new String[]{report.getReportID(),
	                            report.getPublishName(), report.getEntry(),
	                            report.getCategoryID()});
	        }
	      }
	      catch (Exception e) {
	        JOptionPane.showMessageDialog(null, e.getMessage(), "错误",
	                                      JOptionPane.INFORMATION_MESSAGE);
	      }		
	}

	/**
	 * Any exception from the service is replaced by a fixed communication-error message, which
	 * drops the original cause. A reply without "ok" becomes an exception carrying the reply's
	 * "message".
	 */
	private ArrayList getCategoryList() throws Exception {
	    HashMap mapIn = new HashMap();
	    HashMap mapOut = null;
	    mapIn.put("command", "GetCategoryList");
	    try {
	      mapOut = ServeEntry.doService(mapIn);
	    }
	    catch (Exception ex) {
	      throw new Exception("系统错误：与后台服务通信出错！");
	    }
	    Object ok = mapOut.get("ok");
	    if (ok == null) {
	      throw new Exception((String) mapOut.get("message"));
	    }
	    return (ArrayList) mapOut.get("CategoryList");
	}
	/**
	 * Handles the request and reply the same way as getCategoryList, but uses the "GetReportList"
	 * command and the "ReportList" result key.
	 */
	private ArrayList getReportList() throws Exception {
	    HashMap mapIn = new HashMap();
	    HashMap mapOut = null;
	    mapIn.put("command", "GetReportList");
	    try {
	      mapOut = ServeEntry.doService(mapIn);
	    }
	    catch (Exception ex) {
	      throw new Exception("系统错误：与后台服务通信出错！");
	    }
	    Object ok = mapOut.get("ok");
	    if (ok == null) {
	      throw new Exception((String) mapOut.get("message"));
	    }
	    return (ArrayList) mapOut.get("ReportList");
	}
	/**
	 * Adds the category ID to the request and reads the same "ReportList" reply key as the
	 * unfiltered list.
	 */
	private ArrayList getReportListByCategoryID(String categoryID) throws Exception {
	    HashMap mapIn = new HashMap();
	    HashMap mapOut = null;
	    mapIn.put("command", "GetReportListByCategoryID");
	    mapIn.put("categoryID", categoryID);
	    try {
	      mapOut = ServeEntry.doService(mapIn);
	    }
	    catch (Exception ex) {
	      throw new Exception("系统错误：与后台服务通信出错！");
	    }
	    Object ok = mapOut.get("ok");
	    if (ok == null) {
	      throw new Exception((String) mapOut.get("message"));
	    }
	    return (ArrayList) mapOut.get("ReportList");		
	}
	/**
	 * Fetches the list before clearing the table, so a failed request leaves the current rows
	 * untouched and only shows the error.
	 */
	void jButton4_actionPerformed(ActionEvent e) {
	    //查询指定类别的报表
	    ArrayList reportList = null;
	    try {
	      // Index 0 is the fixed all-categories item set when the combo was constructed.
	      if (jComboBox1.getSelectedIndex() == 0) {
	        reportList = getReportList();
	      }
	      else {
	        //解析类别
	        String category = (String) jComboBox1.getSelectedItem();
	        // For an item "[12]Finance" this yields "12". An item without brackets yields "",
	        // which is sent to the service unchanged.
	        String categoryID = getParam(category, "[", "]");
	        reportList = getReportListByCategoryID(categoryID);
	      }

	      //加载数据
	      while (tableModel.getRowCount() > 0) {
	        tableModel.removeRow(0);
	      }
	      for (int i = 0; i < reportList.size(); i++) {
	        Report report = (Report) reportList.get(i);
	        tableModel.addRow(new String[]{report.getReportID(),
	                          report.getPublishName(), report.getEntry(),
	                          report.getCategoryID()});
	      }
	    }
	    catch (Exception ex) {
	      JOptionPane.showMessageDialog(null, ex.getMessage(), "错误",
	                                    JOptionPane.INFORMATION_MESSAGE);
	    }
	}
	  /**
	   * Returns the text between the first occurrence of left and the next occurrence of right
	   * after it, or "" when either is missing. For example, "[5]x" with "[" and "]" gives "5",
	   * and "abc" gives "".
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
	   * Handles failures the same way as the list queries. On success it returns nothing, and the
	   * caller removes the row itself.
	   */
	  private void deleteReport(String entry) throws Exception{
		    HashMap mapIn = new HashMap();
		    HashMap mapOut = null;
		    mapIn.put("command", "DeleteReport");
		    mapIn.put("entry", entry);

		    try {
		      mapOut = ServeEntry.doService(mapIn);
		    }
		    catch (Exception ex) {
		      throw new Exception("系统错误：与后台服务通信出错！");
		    }

		    Object ok = mapOut.get("ok");
		    if (ok == null) {
		      throw new Exception((String) mapOut.get("message"));
		    }		  
	  }
	/**
	 * Does nothing if no row is selected. After the user confirms, the row is removed from the
	 * table only once the service reports success, so a failed delete keeps it.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
	    if (jTable1.getSelectedRow() == -1) {
	      return;
	    }
	    int option = JOptionPane.showConfirmDialog(this, "确定删除选定的报表吗？", "确认",
	                                               JOptionPane.YES_NO_OPTION);
	    if (option == JOptionPane.YES_OPTION) {
	      // The selected view row is used directly as the model row. This matches only while no
	      // sorter or filter reorders the table.
	      String entry = (String) tableModel.getValueAt(jTable1.getSelectedRow(),
	          2);
	      try{
	    	  deleteReport(entry);
	    	  tableModel.removeRow(jTable1.getSelectedRow());
	    	  JOptionPane.showMessageDialog(null,"删除完成！","提示",JOptionPane.INFORMATION_MESSAGE);  
	      }catch(Exception ex){
	    	  JOptionPane.showMessageDialog(null, ex.getMessage(), "错误",
                      JOptionPane.INFORMATION_MESSAGE);		    		  
	      }
	    }
	}

	/**
	 * Opens a modal editing dialog for the selected report, centered on the screen. For example, a
	 * 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		if(jTable1.getSelectedRow() == -1){
			return;
		}
	    PublishReport publisher = new PublishReport(null, "报表管理", true);
	    Dimension dlgSize = publisher.getPreferredSize();
	    Dimension frmSize = getToolkit().getScreenSize();
	    publisher.setLocation( (frmSize.width - dlgSize.width) / 2,
	                    (frmSize.height - dlgSize.height) / 2);
		// A failure to load the entry is only printed, and the dialog is still shown.
		try{
			publisher.initByFileEntry((String)tableModel.getValueAt(jTable1.getSelectedRow(), 2));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	    // Because the dialog is modal, show() blocks here until the editor closes.
	    publisher.show();
	}

	/**
	 * Releases the dialog's window resources and does not save or refresh anything.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
