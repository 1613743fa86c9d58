/*
 * Dialog that lists report categories in a two-column table and lets the user add, edit and delete
 * them through a backend command service. init loads the list with the GetCategoryList command and
 * fills both the table and a parallel list of entry keys. The add and modify buttons prime the
 * shared Category field and reveal the top edit strip. Save sends that field with SaveCategory and
 * then appends or updates a row, while delete sends DeleteCategory before removing the row. Each
 * service call passes a HashMap holding a command name and reads its outcome from the reply map.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.CustomTableModel;
import com.rx.qreport.dev.Category;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class CategorySet extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Starts with the two column headers and zero rows; rows are added only by init and by saving a
   * new category.
   */
  CustomTableModel tableModel = new CustomTableModel(
    new String[] {
    "类别代码", "类别名称"}, 0);
  JTable jTable1 = new JTable(tableModel);
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton jButton4 = new JButton();
  JButton jButton5 = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JTextField jTextField2 = new JTextField();
  /**
   * Entry keys kept parallel to the table rows: index i holds the key for row i, so every add or
   * removal must touch both lists at the same index.
   */
  List uuidArray = new ArrayList();
  /**
   * One Category reused by the edit, save and delete actions. Its new flag, set by add or modify,
   * decides whether saving appends or updates a row, and saveCategory replaces it with the object
   * the service returns.
   */
  Category category = new Category();
  /**
   * Table row that saving an existing category overwrites; it is set by the modify button and
   * moved to the last row after a new category is saved.
   */
  int rowNumber = 0;

  /**
   * Layout errors from jbInit are only printed, so the dialog is still created; the table stays
   * empty until init is called.
   */
  public CategorySet(java.awt.Frame frame, String title, boolean modal) {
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
   * No owner frame, an empty title and not modal.
   */
  public CategorySet() {
    this(null, "", false);
  }

  /**
   * Puts the table in the centre, the add, modify, delete and close buttons along the bottom, and
   * the ID and name fields with the save button in the top strip.
   */
  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setLayout(flowLayout1);
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jButton1.setFont(new java.awt.Font("宋体", 0, 12));
    jButton1.setBorder(BorderFactory.createEtchedBorder());
    jButton1.setMaximumSize(new Dimension(50, 25));
    jButton1.setMinimumSize(new Dimension(50, 25));
    jButton1.setPreferredSize(new Dimension(50, 25));
    jButton1.setContentAreaFilled(false);
    jButton1.setText("关闭");
    jButton1.addActionListener(new CategorySet_jButton1_actionAdapter(this));
    jButton2.setText("删除");
    jButton2.addActionListener(new CategorySet_jButton2_actionAdapter(this));
    jButton2.setContentAreaFilled(false);
    jButton2.setPreferredSize(new Dimension(50, 25));
    jButton2.setMinimumSize(new Dimension(50, 25));
    jButton2.setMaximumSize(new Dimension(50, 25));
    jButton2.setBorder(BorderFactory.createEtchedBorder());
    jButton2.setFont(new java.awt.Font("宋体", 0, 12));
    jButton3.setText("修改");
    jButton3.addActionListener(new CategorySet_jButton3_actionAdapter(this));
    jButton3.setContentAreaFilled(false);
    jButton3.setPreferredSize(new Dimension(50, 25));
    jButton3.setMinimumSize(new Dimension(50, 25));
    jButton3.setMaximumSize(new Dimension(50, 25));
    jButton3.setBorder(BorderFactory.createEtchedBorder());
    jButton3.setFont(new java.awt.Font("宋体", 0, 12));
    jButton4.setText("添加");
    jButton4.addActionListener(new CategorySet_jButton4_actionAdapter(this));
    jButton4.setContentAreaFilled(false);
    jButton4.setPreferredSize(new Dimension(50, 25));
    jButton4.setMinimumSize(new Dimension(50, 25));
    jButton4.setMaximumSize(new Dimension(50, 25));
    jButton4.setBorder(BorderFactory.createEtchedBorder());
    jButton4.setFont(new java.awt.Font("宋体", 0, 12));
    jButton5.setFont(new java.awt.Font("宋体", 0, 12));
    jButton5.setBorder(BorderFactory.createEtchedBorder());
    jButton5.setMaximumSize(new Dimension(50, 25));
    jButton5.setMinimumSize(new Dimension(50, 25));
    jButton5.setPreferredSize(new Dimension(50, 25));
    jButton5.setContentAreaFilled(false);
    jButton5.setText("保存");
    jButton5.addActionListener(new CategorySet_jButton5_actionAdapter(this));
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
    jLabel1.setText("类别ID");
    jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
    jTextField1.setBorder(BorderFactory.createEtchedBorder());
    jTextField1.setMaximumSize(new Dimension(100, 20));
    jTextField1.setMinimumSize(new Dimension(100, 20));
    jTextField1.setPreferredSize(new Dimension(100, 20));
    jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
    jLabel2.setText("类别名称");
    jTextField2.setFont(new java.awt.Font("宋体", 0, 12));
    jTextField2.setBorder(BorderFactory.createEtchedBorder());
    jTextField2.setMaximumSize(new Dimension(150, 20));
    jTextField2.setMinimumSize(new Dimension(150, 20));
    jTextField2.setPreferredSize(new Dimension(150, 20));
    panel1.setMaximumSize(new Dimension(450, 350));
    panel1.setMinimumSize(new Dimension(450, 350));
    panel1.setPreferredSize(new Dimension(450, 350));
    getContentPane().add(panel1);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jButton4, null);
    jPanel1.add(jButton3, null);
    jPanel1.add(jButton2, null);
    jPanel1.add(jButton1, null);
    panel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jTextField1, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jTextField2, null);
    jPanel2.add(jButton5, null);
    jScrollPane1.getViewport().add(jTable1, null);
  }

  // 初始化类别列表
  public void init() {
    // If the service call fails, a message box is shown and no rows are added; in every case the
    // edit strip is hidden until add or modify is pressed.
    try {
      List categoryList = this.getCategoryList();
      for(int i = 0; i < categoryList.size(); i++) {
        Category category = (Category)categoryList.get(i);
        tableModel.addRow(new String[] {category.getCategoryID(), category.getCategoryName()});
        // Keeps uuidArray in step with the row just added.
        uuidArray.add(category.getEntry());
      }
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "错误", JOptionPane.INFORMATION_MESSAGE);
    }
    jPanel2.setVisible(false);
  }

  /**
   * 获取类别列表
   * @return List:Category列表
   * @throws Exception
   */
  private List getCategoryList() throws Exception {
    HashMap map = new HashMap();
    HashMap mapOut = null;
    map.put("command", "GetCategoryList");
    try {
      mapOut = ServeEntry.doService(map);
    }
    catch (Exception ex) {
      // Any exception from doService is replaced by a generic communication-error message, so the
      // original cause is not passed on.
      throw new Exception("系统错误：与后台服务通信出错！");
    }
    // Success is signalled by a non-null "ok" entry; otherwise the reply's "message" becomes the
    // exception text.
    Object ok = mapOut.get("ok");
    if (ok == null) {
      throw new Exception((String) mapOut.get("message"));
    }
    else
      return (List) mapOut.get("CategoryList");
  }

  /**
   * 保存类别
   * @param category Category:类别实体
   * @throws Exception
   */
  private void saveCategory(Category category) throws Exception {
    HashMap map = new HashMap();
    HashMap mapOut = null;
    map.put("command", "SaveCategory");
    map.put("category", category);
    try {
      mapOut = ServeEntry.doService(map);
    }
    catch (Exception ex) {
      throw new Exception("系统错误：与后台服务通信出错！");
    }
    // Unlike the list and delete calls, success here depends on the reply carrying a "category"
    // object. That object then replaces the field, so later reads such as getEntry for a new row
    // use the service's copy.
    category = (Category) mapOut.get("category");
    if (category == null) {
      throw new Exception((String) mapOut.get("message"));
    }
    else {
      this.category = category;
    }
  }

  /**
   * 删除类别
   * @param category Category:类别实体
   * @throws Exception
   */
  private void deleteCategory(Category category) throws Exception {
    HashMap map = new HashMap();
    HashMap mapOut = null;
    map.put("command", "DeleteCategory");
    map.put("category", category);
    try {
      mapOut = ServeEntry.doService(map);
    }
    catch (Exception ex) {
      throw new Exception("系统错误：与后台服务通信出错！");
    }
    // Same "ok" check as getCategoryList; nothing else is read from the reply.
    Object ok = mapOut.get("ok");
    if (ok == null) {
      throw new Exception((String) mapOut.get("message"));
    }
  }

  // 修改按钮
  void jButton3_actionPerformed(ActionEvent e) {
    // Nothing happens without a selected row.
    if (jTable1.getSelectedRow() == -1)
      return;
    // Marks the shared category as existing, copies the selected row's ID and name into the fields
    // and its key from uuidArray, and remembers the row so save can overwrite it.
    category.isNew(false);
    jTextField1.setText((String)tableModel.getValueAt(jTable1.getSelectedRow(), 0));
    jTextField2.setText((String)tableModel.getValueAt(jTable1.getSelectedRow(), 1));
    category.setEntry((String)uuidArray.get(jTable1.getSelectedRow()));
    rowNumber = jTable1.getSelectedRow();
    jPanel2.setVisible(true);
  }

  // 删除按钮
  void jButton2_actionPerformed(ActionEvent e) {
    if (jTable1.getSelectedRow() == -1)
      return;
    // The row and its key are removed only after the service confirms the delete; on failure both
    // stay and the error is shown.
    if (JOptionPane.showConfirmDialog(this, "确定删除选定的报表吗？", "确认", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      try {
        category.setEntry((String)uuidArray.get(jTable1.getSelectedRow()));
        deleteCategory(category);
        // Example: deleting row 2 of 5 removes row 2 from the table and entry 2 from uuidArray, so
        // the later rows and keys shift down together.
        int rowIndex = jTable1.getSelectedRow();
        tableModel.removeRow(rowIndex);
        uuidArray.remove(rowIndex);
        // The edit strip is hidden because it may still show the deleted row's values.
        if (jPanel2.isVisible())
          jPanel2.setVisible(false);
        JOptionPane.showMessageDialog(null, "删除完成！", "提示", JOptionPane.INFORMATION_MESSAGE);
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(null, new StringBuffer("删除失败:").append(ex.getMessage()).toString(), "错误", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  // 添加按钮
  void jButton4_actionPerformed(ActionEvent e) {
    // Flags the next save as an insert, so the save handler appends a row instead of overwriting
    // rowNumber.
    category.isNew(true);
    jTextField1.setText("");
    jTextField2.setText("");
    jPanel2.setVisible(true);
  }

  // 保存按钮
  void jButton5_actionPerformed(ActionEvent e) {
    // Both fields are trimmed before being stored; blank fields are sent as empty strings.
    category.setCategoryID(jTextField1.getText().trim());
    category.setCategoryName(jTextField2.getText().trim());
    try {
      saveCategory(category);
      // After saveCategory the field refers to the returned object, so this flag and the values
      // below come from the service's reply.
      if (category.isNew()) {
        category.isNew(false);
        tableModel.addRow(new String[] {category.getCategoryID(), category.getCategoryName()});
        uuidArray.add(category.getEntry());
        // Example: with 3 rows before saving, the new row lands at index 3 and rowNumber becomes
        // 3.
        rowNumber = tableModel.getRowCount() - 1;
      }
      else {
        // Only the table cells change; uuidArray is left as it is, since this branch does not
        // alter the row's key.
        tableModel.setValueAt(category.getCategoryID(), rowNumber, 0);
        tableModel.setValueAt(category.getCategoryName(), rowNumber, 1);
      }
      jPanel2.setVisible(false);
      JOptionPane.showMessageDialog(null, "保存完成！", "提示", JOptionPane.INFORMATION_MESSAGE);
    }
    catch(Exception ex) {
      // The failure is printed and shown, and the strip stays open with the entered values so the
      // user can retry.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, new StringBuffer("保存失败:").append(ex.getMessage()).toString(), "错误", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  // 关闭按钮
  void jButton1_actionPerformed(ActionEvent e) {
    // Closes and releases the dialog; anything typed into the edit fields is discarded.
    dispose();
  }
}
