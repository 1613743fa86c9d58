/*
 * Dialog that lists the report's chart areas in a two-column table (cell range and chart type) and
 * lets the user edit, delete or close. Row i of the table mirrors element i of the report model's
 * chart area list, so every change is made to both at the same index. Callers construct it, call
 * setParent with the main frame and then init to fill the table. The three buttons reach their
 * handlers through small adapter classes. Editing opens a ChartAreaSet dialog and then rebuilds
 * the edited row's text from the model.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.CustomTableModel;
import com.rx.qreport.model.ChartArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ChartAreaSelect extends JDialog
{
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Two columns, chart range and chart type, with no rows until addChartArea fills them from the
     * report model.
     */
    CustomTableModel tableModel = new CustomTableModel(new String[]{"图形区域","图形类型"}, 0);
    JTable jTable1 = new JTable(tableModel);

    /**
     * Supplies the report model and must be set through setParent before init or any button is
     * used, since each of those paths dereferences it.
     */
    MainFrame parentFrame;
    JButton jButton3 = new JButton();

    public ChartAreaSelect(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            // A failure while building the components is only printed, and the dialog object is
            // still returned to the caller.
            ex.printStackTrace();
        }
    }

    public ChartAreaSelect() {
        this(null, "", false);
    }

    public void setParent(MainFrame frame){
        this.parentFrame=frame;
    }

    /**
     * Call once, after setParent; the table is never cleared, so a second call appends a duplicate
     * copy of every row.
     */
    public void init(){
        addChartArea();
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
        jButton1.addActionListener(new ChartAreaSelect_jButton1_actionAdapter(this));
        jButton2.setFont(new java.awt.Font("宋体", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setContentAreaFilled(false);
        jButton2.setText("删除");
        jButton2.addActionListener(new ChartAreaSelect_jButton2_actionAdapter(this));
        panel1.setMaximumSize(new Dimension(400, 300));
        panel1.setMinimumSize(new Dimension(400, 300));
        panel1.setPreferredSize(new Dimension(400, 300));
        jTable1.setFont(new java.awt.Font("宋体", 0, 12));
        // Single selection keeps getSelectedRow to one index, which maps directly onto the chart
        // area list.
        jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setFont(new java.awt.Font("宋体", 0, 12));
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
        jButton3.addActionListener(new ChartAreaSelect_jButton3_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
        jPanel2.add(jButton3, null);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTable1, null);
    }

    private void doSelect(){
        // -1 means no row is selected, so Edit does nothing.
        if(jTable1.getSelectedRow()==-1)return;

        // Records the chosen index on the shared report model before the settings dialog opens.
        parentFrame.getReportModel().setCurrentChartAreaIndex(jTable1.getSelectedRow());
        // The settings dialog is created modal, so this call returns only after it closes, and the
        // lines below read the area as it was left.
        showChartAreaSet();

        //更新表格信息
        ChartArea area=(ChartArea)parentFrame.getReportModel().getChartAreaArray().get(jTable1.getSelectedRow());
        // Both cells of the same row are rewritten in place, which keeps the table rows aligned
        // with the list.
        tableModel.setValueAt(getChartAreaLocation(area),jTable1.getSelectedRow(),0);
        tableModel.setValueAt(getChartAreaTypeName(area.getChartType()),jTable1.getSelectedRow(),1);
    }

    //加载图形区域信息
    private void addChartArea() {
        // Rows are appended in list order, so row i shows area i; an empty list leaves the table
        // empty.
        ArrayList chartAreaArray = parentFrame.getReportModel().getChartAreaArray();
        for (int i = 0; i < chartAreaArray.size(); i++) {
            ChartArea area=(ChartArea)chartAreaArray.get(i);
            tableModel.addRow(new String[]{
                getChartAreaLocation(area),
                getChartAreaTypeName(area.getChartType())
            });
        }
    }

    private String getChartAreaTypeName(String chType){
      // Any type other than pie or line, including an unrecognised one, keeps this bar chart
      // label; chType must be non-null because equals is called on it.
      String chartType="柱状图";
      if(chType.equals(ChartArea.BAR_CHART))
          chartType="柱状图";
      if(chType.equals(ChartArea.PIE_CHART))
          chartType="饼状图";
      if(chType.equals(ChartArea.XY_CHART))
          chartType="折线图";
      return chartType;
    }

    /**
     * Builds the range label from the area's four bounds; for example, rows 2 to 5 and columns 1
     * to 3 give 起始行:2 截至行:5 起始列:1 截至列:3.
     */
    private String getChartAreaLocation(ChartArea body){
      return new StringBuffer("起始行:").append(body.getRowStart()).append(" 截至行:").
          append(body.getRowEnd()).append(" 起始列:").append(body.getColumnStart()).append(" 截至列:").
          append(body.getColumnEnd()).toString();
    }

    private void showChartAreaSet() {
        ChartAreaSet chartSet= new ChartAreaSet(null, "图形区域设置", true);
        //打开图形区域设置对话框
        Dimension dlgSize = chartSet.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centers the child over this dialog: with this dialog 400x300 at (100,50) and a 300x200
        // child, the child is placed at (150,100).
        chartSet.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
              (frmSize.height - dlgSize.height) / 2 + loc.y);
        chartSet.setParent(parentFrame);
        chartSet.init();
        chartSet.show();
    }

    void jButton1_actionPerformed(ActionEvent e) {
        doSelect();
    }

    void jButton3_actionPerformed(ActionEvent e) {
        // Deletions have already been applied to the report model, so closing only disposes the
        // dialog.
        dispose();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        if(jTable1.getSelectedRow()==-1)return;

        if (JOptionPane.showConfirmDialog(this, "确定删除选定的图形区域吗？", "确认",
                                          JOptionPane.YES_NO_OPTION) == 0) {
            int selectedIndex=jTable1.getSelectedRow();

            //删除表格选中信息
            tableModel.removeRow(selectedIndex);
            // The table row is gone, but the list still holds the area at selectedIndex, so it is
            // read here. Its bounds are passed back to the main frame before the list entry is
            // removed last, and later areas then shift down one index, just as the table rows did.
            ChartArea area=(ChartArea)parentFrame.getReportModel().getChartAreaArray().get(selectedIndex);
            //恢复选中状态
            parentFrame.setChartAreaUNSelected(area.getRowStart(),area.getColumnStart(),
                                       area.getRowEnd(),area.getColumnEnd());
            //删除Arraylist中相应条目
            parentFrame.getReportModel().getChartAreaArray().remove(selectedIndex);
        }
    }

}
