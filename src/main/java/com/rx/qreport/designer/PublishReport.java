/*
 * Dialog for publishing a report: it loads a report and the category list from a backend service,
 * shows the report ID and publish name in text fields, and lists one checkbox row per category. On
 * confirm it writes the edits back into the same report and sends a save command. Every backend
 * call goes through ServeEntry.doService with a HashMap whose "command" key picks the operation. A
 * reply without "ok" counts as failure, and its "message" is shown. One of the init methods must
 * succeed before the confirm button is used, because they set the shared report field.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.JComponentCellEditor;
import com.rx.qreport.designer.table.RendererTable;
import com.rx.qreport.dev.Category;
import com.rx.qreport.dev.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 发布报表
 */

public class PublishReport extends JDialog {
	JPanel panel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel2 = new JPanel();

	JButton jButton1 = new JButton();

	JButton jButton2 = new JButton();

	JScrollPane jScrollPane1 = new JScrollPane();

	/**
	 * Column 0 holds a JCheckBox for each row, column 1 the category ID and column 2 its name; the
	 * table starts with zero rows, and the init methods fill it.
	 */
	RendererTable table1 = new RendererTable(new PublishReportTableModel(
			new String[] { "选择", "类别代码", "类别名称" }, 0));

	JPanel jPanel1 = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	JLabel jLabel2 = new JLabel();

	JTextField jTextField2 = new JTextField();

	MainFrame parentFrame;

	/**
	 * Null until an init method succeeds; the confirm handler then changes this same object and
	 * sends it to be saved.
	 */
	Report report;

	JLabel jLabel3 = new JLabel();

	JTextField jTextField1 = new JTextField();

	/**
	 * Any exception thrown while building the components is printed and swallowed, so a partly
	 * built dialog can still be returned.
	 */
	public PublishReport(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PublishReport() {
		this(null, "", false);
	}

	public void setParent(MainFrame frame) {
		this.parentFrame = frame;
	}

	private void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		panel1.setMaximumSize(new Dimension(480, 360));
		panel1.setMinimumSize(new Dimension(480, 360));
		panel1.setPreferredSize(new Dimension(480, 360));
		jButton1.setFont(new java.awt.Font("宋体", 0, 12));
		jButton1.setBorder(BorderFactory.createEtchedBorder());
		jButton1.setMaximumSize(new Dimension(50, 25));
		jButton1.setMinimumSize(new Dimension(50, 25));
		jButton1.setPreferredSize(new Dimension(50, 25));
		jButton1.setContentAreaFilled(false);
		jButton1.setText("确定");
		jButton1.addActionListener(new PublishReport_jButton1_actionAdapter(
				this));
		jButton2.setFont(new java.awt.Font("宋体", 0, 12));
		jButton2.setBorder(BorderFactory.createEtchedBorder());
		jButton2.setMaximumSize(new Dimension(50, 25));
		jButton2.setMinimumSize(new Dimension(50, 25));
		jButton2.setPreferredSize(new Dimension(50, 25));
		jButton2.setContentAreaFilled(false);
		jButton2.setText("关闭");
		jButton2.addActionListener(new PublishReport_jButton2_actionAdapter(
				this));
		jPanel2.setEnabled(true);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(5);
		jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel2.setText("报表名称");
		jTextField2.setFont(new java.awt.Font("宋体", 0, 12));
		jTextField2.setBorder(BorderFactory.createEtchedBorder());
		jTextField2.setMaximumSize(new Dimension(200, 22));
		jTextField2.setMinimumSize(new Dimension(200, 22));
		jTextField2.setPreferredSize(new Dimension(200, 22));
		jTextField2.setRequestFocusEnabled(true);
		jTextField2.setText("");
		table1.setFont(new java.awt.Font("宋体", 0, 12));
		table1.getTableHeader().setFont(new java.awt.Font("宋体", 0, 12));
		// Registers a component renderer for cells whose class is JComponent, so the checkboxes
		// are drawn as components rather than as text; the class object is looked up once and
		// cached in jComponentClass.
		table1.setDefaultRenderer(jComponentClass == null ? (jComponentClass = classForName("javax.swing.JComponent")) : jComponentClass, new JComponentCellRenderer());
		// The matching editor passes clicks through to those component cells, which is what lets
		// the checkboxes toggle.
		table1.setDefaultEditor(jComponentClass == null ? (jComponentClass = classForName("javax.swing.JComponent")) : jComponentClass, new JComponentCellEditor());
		table1.setRowHeight(22);
		jLabel3.setFont(new java.awt.Font("宋体", 0, 12));
		jLabel3.setText("报表ID");
		jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
		jTextField1.setBorder(BorderFactory.createEtchedBorder());
		jTextField1.setMaximumSize(new Dimension(100, 22));
		jTextField1.setMinimumSize(new Dimension(100, 22));
		jTextField1.setPreferredSize(new Dimension(100, 22));
		jTextField1.setText("");
		this.getContentPane().add(panel1);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jButton1, null);
		jPanel2.add(jButton2, null);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel3, null);
		jPanel1.add(jTextField1, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(jTextField2, null);
		jScrollPane1.getViewport().add(table1);
	}

	/**
	 * 初始化报表对话框
	 *
	 * @param entry
	 *            String 报表入口
	 */
	public void initByFileEntry(String entry) {
		// The request map carries the backend operation name under "command" and the report entry
		// under "entry".
		HashMap in = new HashMap();
		HashMap out = null;
		in.put("command", "QueryReportByEntry");
		in.put("entry", entry);
		try {
			out = ServeEntry.doService(in);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "系统错误：与后台服务通信出错！", "错误",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// If the service refused, its message is shown and the fields and table stay as they were.
		Object ok = out.get("ok");
		if (ok == null) {
			JOptionPane.showMessageDialog(null, out.get("message"), "错误",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		report = (Report) out.get("report");
		jTextField1.setText(report.getReportID());
		jTextField2.setText(report.getPublishName());

		List list = (List) out.get("categoryList");
		PublishReportTableModel model = (PublishReportTableModel) table1
				.getModel();
		for (int i = 0; i < list.size(); i++) {
			JCheckBox box = new JCheckBox();
			box.setText("");
			Category cg = (Category) list.get(i);
			// The report's category string is a run of bracketed IDs, for example "[A][C]", so
			// category C is ticked because "[C]" is found; the brackets keep ID A from matching
			// inside an ID such as AB.
			if (report.getCategoryID().indexOf(
					new StringBuffer("[").append(cg.getCategoryID()).append(
							"]").toString()) > -1) {
				// A new box starts unselected, so one doClick leaves it selected.
				box.doClick();
			}
			// Rows are appended to whatever the model already holds.
			model.addRow(new Object[] { box, cg.getCategoryID(),
					cg.getCategoryName() });
		}
	}

	/**
	 * 初始化报表对话框
	 *
	 * @param filePath
	 *            String 报表文件路径
	 */
	public void initByFilePath(String filePath) {

		// Same flow as initByFileEntry, except that the report is looked up by file path with the
		// "QueryReportByPath" command.
		HashMap in = new HashMap();
		HashMap out = null;
		in.put("command", "QueryReportByPath");
		in.put("path", filePath);
		try {
			out = ServeEntry.doService(in);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "系统错误：与后台服务通信出错！", "错误",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object ok = out.get("ok");
		if (ok == null) {
			JOptionPane.showMessageDialog(null, out.get("message"), "错误",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		report = (Report) out.get("report");
		jTextField1.setText(report.getReportID());
		jTextField2.setText(report.getPublishName());

		List list = (List) out.get("categoryList");
		PublishReportTableModel model = (PublishReportTableModel) table1
				.getModel();
		for (int i = 0; i < list.size(); i++) {
			JCheckBox box = new JCheckBox();
			box.setText("");
			Category cg = (Category) list.get(i);
			if (report.getCategoryID().indexOf(
					new StringBuffer("[").append(cg.getCategoryID()).append(
							"]").toString()) > -1) {
				box.doClick();
			}
			model.addRow(new Object[] { box, cg.getCategoryID(),
					cg.getCategoryName() });
		}
	}

	/**
	 * Close button: disposes the dialog without saving anything.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Confirm button: relies on report having been loaded by an init method, then copies the ID
	 * and name from the text fields, rebuilds the category string from the ticked rows and sends
	 * "SaveReport".
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		report.setReportID(jTextField1.getText());
		report.setPublishName(jTextField2.getText());
		PublishReportTableModel model = (PublishReportTableModel) table1
				.getModel();
		String classes = "";
		// Appends the ticked rows' IDs in table order; for example, rows A (ticked), B and C
		// (ticked) give "[A][C]", and no ticked rows give the empty string.
		for (int i = 0; i < model.getRowCount(); i++) {
			JCheckBox box = (JCheckBox) model.getValueAt(i, 0);
			if (box.isSelected()) {
				classes = new StringBuffer(classes).append("[").append(
						(String) model.getValueAt(i, 1)).append("]").toString();
			}
		}
		report.setCategoryID(classes);
		HashMap in = new HashMap();
		HashMap out = null;
		in.put("command", "SaveReport");
		in.put("report", report);
		try {
			out = ServeEntry.doService(in);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "系统错误：与后台服务通信出错！", "错误",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Any non-null "ok" counts as success; the dialog closes only in that case, so after a
		// failed save the edits stay on screen.
		String msg = (String) out.get("ok");
		if (msg == null) {
			JOptionPane.showMessageDialog(null, out.get("message"), "错误",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, "报表发布完毕！", "提示",
					JOptionPane.INFORMATION_MESSAGE);
			this.dispose();
		}
	}
    /**
     * Lazily filled cache of the JComponent class object used by jbInit.
     */
    static Class jComponentClass;

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
     * NoClassDefFoundError, so the call can sit inside an expression.
     */
    static Class classForName(String className) {

        try {

            return Class.forName(className);

        }

        catch (ClassNotFoundException ex) {

            throw new NoClassDefFoundError(ex.getMessage());

        }

    }
}
