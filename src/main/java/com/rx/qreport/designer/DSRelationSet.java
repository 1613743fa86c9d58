/*
 * Shows a dialog for editing join relations between the dimension fields of one data set and the
 * dimension fields of the other data sets in a report model. A DataSourceSet dialog opens it, and
 * it reads that dialog's model and selected data set. It lists the set's dimensions, fills a
 * join-type box and a box of "Set.dimension" targets from the other sets, and keeps a table of
 * relations. Each relation is a String[3] (source key, join-type constant, target key) held in
 * relList, the list returned by the model's getDataSetRelation; adding, deleting and saving change
 * that list and the table together. Editing expects this order: click a table row, press jButton2
 * to load it, change the controls, then press jButton3.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.table.CustomTableModel;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Model;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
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
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DSRelationSet extends JDialog
{
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JComboBox dmnJoinStr = new JComboBox();
    JLabel jLabel1 = new JLabel();
    JComboBox joinType = new JComboBox();
    JLabel jLabel2 = new JLabel();
    TitledBorder titledBorder1;
    JTable relationList = new JTable();
    /**
     * Created with its own list model, which initDialog replaces with dsList.
     */
    JList jList1 = new JList(new DefaultListModel());
    TitledBorder titledBorder2;
    Border border3;
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    Border border4;
    Border border6;
    Border border8;
    Border border10;
    Border border1;
    Border border2;
    Border border5;
    Border border7;
    /**
     * Replaced by the parent's model in the DataSourceSet constructor; with the Frame constructor
     * this fresh Model stays, initDialog never runs and every list stays empty.
     */
    Model model = new Model();
    /**
     * Holds this data set's dimension names in the order getDimensionFields returns them; the list
     * shows bare names without the set prefix.
     */
    DefaultListModel dsList = new DefaultListModel();
    /**
     * Join targets as "OtherSet.dimension" strings, built once in initDialog and never refreshed
     * while the dialog is open.
     */
    DefaultComboBoxModel joinValueModel = new DefaultComboBoxModel();
    /**
     * Column headers for tableModel; initDialog adds all three before the model is set on
     * relationList.
     */
    Vector valLable = new Vector();
    Vector valArray = new Vector();
    CustomTableModel tableModel = new CustomTableModel(valArray,valLable);
    DataSourceSet Sdialog;
    /**
     * Index of the data set selected in the parent's dsList when this dialog opened; used to load
     * DS and to leave that set out of the join targets.
     */
    int stlIdx;
    DataSource DS;
    ArrayList dmnList = new ArrayList();

    /**
     * Time in ms of the last jList1 click; it starts at 0, so the first click is never taken as a
     * double click.
     */
    long clickTime;
    String dmnName;
    /**
     * Each entry is a String[3]: the source key "Set.dimension", a join-type constant from Model,
     * and the target key.
     */
    ArrayList relList = new ArrayList();
    int rltIdx = -1;
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();

    public DSRelationSet(Frame frame, String title, boolean modal)
            {
                super(frame, title, modal);
                try
                {
                    jbInit();
                    pack();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

    public DSRelationSet(DataSourceSet dialog,String title, boolean modal )
            {
                // jbInit runs first so the widgets exist; the parent's fields are read afterwards
                // because initDialog needs model, stlIdx and dmnList. An exception from jbInit is
                // only printed, and setup carries on.
                super(dialog, title, modal);
                try
                {
                    jbInit();
                    pack();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                Sdialog = dialog;
                model = Sdialog.model;
                stlIdx = Sdialog.dsList.getSelectedIndex();
                DS = model.getDataSet(stlIdx);
                dmnList = DS.getDimensionFields();
                initDialog();
            }

    /**
     * Builds a fixed-size layout: a 400x320 root holds the 400x270 upper area at NORTH and the
     * 400x50 button row at CENTER. The upper area puts the 100-wide dimension list at WEST and a
     * 300-wide column at CENTER, and that column stacks the 290x60 join controls over the 290x190
     * relation table.
     */
    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
        border3 = BorderFactory.createEmptyBorder(6, 6, 6, 6);
        border4 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border6 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white, new Color(134, 134, 134)), "\u7ef4\u5ea6\u5217\u8868",0,0,new Font("\u5b8b\u4f53", 0, 12)),BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border8 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white, new Color(134, 134, 134)), "\u8fde\u63a5\u5c5e\u6027",0,0,new Font("\u5b8b\u4f53", 0, 12)),BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border10 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white, new Color(134, 134, 134)), "\u8fde\u63a5\u5173\u7cfb\u5217\u8868",0,0,new Font("\u5b8b\u4f53", 0, 12)),BorderFactory.createEmptyBorder(6, 6, 6, 6));
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border2 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border5 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(6, 10, 6, 10));
        border7 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),BorderFactory.createEmptyBorder(6, 10, 6, 10));
        panel1.setLayout(borderLayout1);
        jPanel2.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jPanel2.setBorder(border4);
        jPanel2.setMaximumSize(new Dimension(400, 50));
        jPanel2.setMinimumSize(new Dimension(400, 50));
        jPanel2.setOpaque(true);
        jPanel2.setPreferredSize(new Dimension(400, 50));
        jPanel1.setMaximumSize(new Dimension(400, 270));
        jPanel1.setMinimumSize(new Dimension(400, 270));
        jPanel1.setPreferredSize(new Dimension(400, 270));
        jPanel1.setLayout(borderLayout2);
        jPanel3.setBorder(border6);
        jPanel3.setMaximumSize(new Dimension(100, 260));
        jPanel3.setMinimumSize(new Dimension(100, 260));
        jPanel3.setPreferredSize(new Dimension(100, 260));
        jPanel3.setLayout(gridLayout1);
        jPanel4.setLayout(borderLayout3);
        jPanel4.setMaximumSize(new Dimension(300, 260));
        jPanel4.setMinimumSize(new Dimension(300, 260));
        jPanel4.setPreferredSize(new Dimension(300, 260));
        jPanel6.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jPanel6.setBorder(border8);
        jPanel6.setMaximumSize(new Dimension(290, 60));
        jPanel6.setMinimumSize(new Dimension(290, 60));
        jPanel6.setPreferredSize(new Dimension(290, 60));
        jPanel5.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jPanel5.setBorder(border10);
        jPanel5.setMaximumSize(new Dimension(290, 190));
        jPanel5.setMinimumSize(new Dimension(290, 190));
        jPanel5.setPreferredSize(new Dimension(290, 190));
        jPanel5.setLayout(gridLayout2);
        jLabel1.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jLabel1.setMaximumSize(new Dimension(25, 15));
        jLabel1.setMinimumSize(new Dimension(25, 15));
        jLabel1.setPreferredSize(new Dimension(25, 15));
        jLabel1.setText("\u5b57\u6bb5");
        jLabel2.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jLabel2.setMaximumSize(new Dimension(25, 15));
        jLabel2.setMinimumSize(new Dimension(25, 15));
        jLabel2.setPreferredSize(new Dimension(25, 15));
        jLabel2.setText("\u5173\u7cfb");
        joinType.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        joinType.setBorder(BorderFactory.createEtchedBorder());
        joinType.setMaximumSize(new Dimension(60, 22));
        joinType.setMinimumSize(new Dimension(60, 22));
        joinType.setPreferredSize(new Dimension(60, 22));
        dmnJoinStr.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        dmnJoinStr.setBorder(BorderFactory.createEtchedBorder());
        dmnJoinStr.setDebugGraphicsOptions(0);
        dmnJoinStr.setMaximumSize(new Dimension(110, 22));
        dmnJoinStr.setMinimumSize(new Dimension(110, 22));
        dmnJoinStr.setPreferredSize(new Dimension(110, 22));
        relationList.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        relationList.addMouseListener(new DSRelationSet_relationList_mouseAdapter(this));
        relationList.setBackground(Color.white);
        relationList.getTableHeader().setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        relationList.setAutoscrolls(false);
        jList1.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jList1.setBorder(BorderFactory.createEtchedBorder());
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new ListMouseListener(this));
        jButton1.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(50, 25));
        jButton1.setMinimumSize(new Dimension(50, 25));
        jButton1.setPreferredSize(new Dimension(50, 25));
        jButton1.setText("\u6dfb\u52a0");
        jButton1.addActionListener(new DSRelationSet_jButton1_actionAdapter(this));
        jButton2.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setText("\u4fee\u6539");
        jButton2.addActionListener(new DSRelationSet_jButton2_actionAdapter(this));
        jButton3.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setMaximumSize(new Dimension(50, 25));
        jButton3.setMinimumSize(new Dimension(50, 25));
        jButton3.setPreferredSize(new Dimension(50, 25));
        jButton3.setText("\u4fdd\u5b58");
        jButton3.addActionListener(new DSRelationSet_jButton3_actionAdapter(this));
        jButton4.setFont(new java.awt.Font("\u5b8b\u4f53", 0, 12));
        jButton4.setBorder(BorderFactory.createEtchedBorder());
        jButton4.setMaximumSize(new Dimension(50, 25));
        jButton4.setMinimumSize(new Dimension(50, 25));
        jButton4.setOpaque(true);
        jButton4.setPreferredSize(new Dimension(50, 25));
        jButton4.setText("\u5220\u9664");
        jButton4.addActionListener(new DSRelationSet_jButton4_actionAdapter(this));
        panel1.setMaximumSize(new Dimension(400, 320));
        panel1.setMinimumSize(new Dimension(400, 320));
        panel1.setPreferredSize(new Dimension(400, 320));
        gridLayout1.setColumns(1);
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jPanel3, BorderLayout.WEST);
        // jPanel3 uses a GridLayout, which ignores the NORTH constraint, so the scroll pane fills
        // the panel; jPanel5 below behaves the same way.
        jPanel3.add(new JScrollPane(jList1), BorderLayout.NORTH);
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel6, BorderLayout.NORTH);
        jPanel6.add(jLabel2, null);
        jPanel6.add(joinType, null);
        jPanel6.add(jLabel1, null);
        jPanel6.add(dmnJoinStr, null);
        jPanel4.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(new JScrollPane(relationList),BorderLayout.NORTH);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
        jPanel2.add(jButton3, null);
        jPanel2.add(jButton4, null);
    }

    //Fills the join types, this data set's dimensions and the dimensions of all other data sets
    private void initDialog()
    {
        DefaultComboBoxModel joinTypeModel = new DefaultComboBoxModel();
        // addtoList maps these labels by index to DSR_EQUAL, DSR_OUT_JOIN, DSR_LEFT_JOIN and
        // DSR_RIGHT_JOIN. removeRelation, updateRelation and jList1_mouseClicked translate by the
        // same label strings, so any change to a label or its order has to be made in all of them.
        joinTypeModel.addElement("\u76f8\u7b49\u4e8e");
        joinTypeModel.addElement("\u5916\u8fde\u63a5");
        joinTypeModel.addElement("\u5de6\u8fde\u63a5");
        joinTypeModel.addElement("\u53f3\u8fde\u63a5");
        joinType.setModel(joinTypeModel);
        if(dmnList.size() > 0)
        {
            for(int varIndex = 0;varIndex < dmnList.size();varIndex++)
            {
                dsList.addElement(dmnList.get(varIndex));
            }
        }
        jList1.setModel(dsList);
        ArrayList dsSourceList = model.getDataSetArray();
        if(dsSourceList.size() > 0)
        {
            for(int dsIdx = 0;dsIdx < dsSourceList.size();dsIdx++)
            {
                // Skips the set being edited by its position, so a dimension is never offered a
                // join to its own set. Example: sets Sales(region, year) and Stores(region) with
                // stlIdx 0 give the single target Stores.region.
                if(dsIdx != stlIdx)
                {
                    ArrayList singleDS = new ArrayList();
                    singleDS = ((DataSource)dsSourceList.get(dsIdx)).getDimensionFields();
                    String DSName = ((DataSource)dsSourceList.get(dsIdx)).getDataSetName();
                    if(singleDS.size() > 0)
                    {
                        for(int i = 0;i < singleDS.size();i++)
                        {
                            joinValueModel.addElement(DSName + "." + singleDS.get(i));
                        }
                    }
                }
            }
        }
        dmnJoinStr.setModel(joinValueModel);
        valLable.add("\u7ef4\u5ea6\u5b57\u6bb5");
        valLable.add("\u8fde\u63a5\u5173\u7cfb");
        valLable.add("\u8fde\u63a5\u5b57\u6bb5");
        relationList.setModel(tableModel);
        // Later adds and removes go straight into the list returned here. The table starts empty
        // and fills only after a double click in jList1.
        relList = model.getDataSetRelation();

    }

    //On double click, shows the relations of the selected dimension in the table
    void jList1_mouseClicked(MouseEvent e)
    {
        int dmnSltIdx = jList1.getSelectedIndex();
        if(dmnSltIdx >= 0)
        {
            // dmnName is updated on every click, but the table is rebuilt only when checkClickTime
            // reports a second click within 300 ms.
            dmnName = (String)jList1.getSelectedValue();
            if(checkClickTime())
            {
                // Clears the table and the selected row index, since the old row positions stop
                // applying once the rows are rebuilt.
                while(tableModel.getRowCount() > 0)
                {
                    tableModel.removeRow(0);
                }
                rltIdx = -1;
                for(int i = 0;i < relList.size();i++)
                {
                    String[] rltStr = (String[])relList.get(i);
                    if(rltStr.length > 0)
                    {
                        String sourceName = rltStr[0];
                        // Keeps the part after the first dot, so "Sales.region" gives "region"; a
                        // key with no dot stays whole, since indexOf returns -1. The set prefix is
                        // dropped, so relations from any set whose source dimension has this name
                        // match, ignoring case.
                        sourceName = sourceName.substring(sourceName.indexOf(".") + 1);
                        if(sourceName.equalsIgnoreCase(dmnName))
                        {
                            Vector rltVec = new Vector();
                            rltVec.add(rltStr[0]);
                            // Stored constants are turned back into the joinType labels so the
                            // table shows the same text as the combo; a constant that matches none
                            // leaves an empty cell.
                            String joinTypeStr = "";
                            if(rltStr[1].equalsIgnoreCase(model.DSR_OUT_JOIN))
                            {
                                joinTypeStr = "\u5916\u8fde\u63a5";
                            }
                            if(rltStr[1].equalsIgnoreCase(model.DSR_LEFT_JOIN))
                            {
                                joinTypeStr = "\u5de6\u8fde\u63a5";
                            }
                            if(rltStr[1].equalsIgnoreCase(model.DSR_RIGHT_JOIN))
                            {
                                joinTypeStr = "\u53f3\u8fde\u63a5";
                            }
                            if(rltStr[1].equalsIgnoreCase(model.DSR_EQUAL))
                            {
                                joinTypeStr = "\u76f8\u7b49\u4e8e";
                            }
                            rltVec.add(joinTypeStr);
                            rltVec.add(rltStr[2]);
                            tableModel.addRow(rltVec);
                        }
                    }
                }
            }
        }
    }

    //Returns true when this click follows the previous one within 300 ms
    public boolean checkClickTime()
    {
        boolean replyValue;
        // Stores the new time on every call, so each click is measured against the one just before
        // it. Example: clicks at t, t+200 and t+700 return false, true, false.
        long nowTime = new Date().getTime();
        if((nowTime - clickTime) < 300)
        {
            clickTime = nowTime;
            replyValue = true;
        }
        else
        {
            clickTime = nowTime;
            replyValue = false;
        }
        return replyValue;
    }

    void jButton1_actionPerformed(ActionEvent e)
    {
        addtoList();
    }

    private void addtoList()
    {
        // Serves both jButton1 and updateRelation. updateRelation relies on relList growing by
        // exactly one only when a relation is really added.
        int dmnSltIdx = jList1.getSelectedIndex();
        if(dmnSltIdx >= 0)
        {
            dmnName = (String)jList1.getSelectedValue();
            int typeIdx = joinType.getSelectedIndex();
            String joinTypeStr = "";
            String joinTypeName = (String)joinType.getSelectedItem();
            String joinDmnName = (String)dmnJoinStr.getSelectedItem();
            // The target box is empty when no other set has dimensions; then nothing is added and
            // no message is shown.
            if(joinDmnName == null)
            {
                return;
            }
            if(typeIdx >= 0)
            {
                // The case numbers follow the label order set in initDialog; the default case
                // falls back to the equality constant.
                switch(typeIdx)
                {
                    case 0 :
                        joinTypeStr = model.DSR_EQUAL;
                        break;
                    case 1 :
                        joinTypeStr = model.DSR_OUT_JOIN;
                        break;
                    case 2 :
                        joinTypeStr = model.DSR_LEFT_JOIN;
                        break;
                    case 3 :
                        joinTypeStr = model.DSR_RIGHT_JOIN;
                        break;
                    default :
                        joinTypeStr = model.DSR_EQUAL;
                        break;
                }
            }
            // Example: data set Sales, dimension region, the third label and the target
            // Stores.region give {"Sales.region", DSR_LEFT_JOIN, "Stores.region"}.
            String[] relationStrArray = new String[3];
            relationStrArray[0] = DS.getDataSetName() + "." + dmnName;
            relationStrArray[1] = joinTypeStr;
            relationStrArray[2] = joinDmnName;
            // A duplicate is a stored entry equal in all three strings, ignoring case; nothing is
            // changed when one is found.
            if(isExist(relationStrArray[0],relationStrArray[1],relationStrArray[2]))
            {
                JOptionPane.showMessageDialog(this,"\u7ef4\u5ea6\u8fde\u63a5\u5173\u7cfb\u91cd\u590d\uff01","\u63d0\u793a",JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            relList.add(relationStrArray);
            Vector valueVec = new Vector();
            valueVec.add(relationStrArray[0]);
            // The table shows the label rather than the stored constant, which is why
            // removeRelation and updateRelation map labels back before matching.
            valueVec.add(joinTypeName);
            valueVec.add(relationStrArray[2]);
            tableModel.addRow(valueVec);
            relationList.setModel(tableModel);
        }
        else
        {
            JOptionPane.showMessageDialog(this,"\u5fc5\u987b\u9009\u62e9\u6570\u636e\u6e90\u7ef4\u5ea6\uff01","\u63d0\u793a",JOptionPane.INFORMATION_MESSAGE);
        }
        for(int i = 0;i < model.getDataSetRelation().size();i++)
        {
            String[] ss = (String[])model.getDataSetRelation().get(i);
        }
    }

    void relationList_mouseClicked(MouseEvent e)
    {
        // rltIdx is set by a mouse click on the table, starts at -1 and is reset to -1 whenever
        // its row leaves the table.
        rltIdx = relationList.getSelectedRow();
    }

    void jButton4_actionPerformed(ActionEvent e)
    {
        if(rltIdx >= 0)
        {
            // showConfirmDialog returns 0 for YES_OPTION; any other answer, including closing the
            // box, keeps the relation.
            if(JOptionPane.showConfirmDialog(this,"\u786e\u5b9a\u5220\u9664\u9009\u5b9a\u7684\u6570\u636e\u7ef4\u5ea6\u8fde\u63a5\u5173\u7cfb\u5417\uff1f","\u786e\u8ba4",JOptionPane.YES_NO_OPTION) == 0)
            {
                removeRelation(rltIdx);
                rltIdx = -1;
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this,"\u8bf7\u5148\u9009\u62e9\u6570\u636e\u7ef4\u5ea6\u8fde\u63a5\u5173\u7cfb\uff01","\u63d0\u793a",JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Scans relList in order and stops at the first entry equal to all three arguments, ignoring
     * case; an empty list gives false.
     */
    private boolean isExist(String sourceName,String joinType,String joinDmn)
    {
        boolean isExist = false;
        for(int i = 0;i < relList.size();i++)
        {
            String[] ss = (String[])relList.get(i);
        }
        for(int i = 0;i < relList.size();i++)
        {
            String[] getValue = (String[])relList.get(i);
            if((sourceName.equalsIgnoreCase(getValue[0]))&&(joinType.equalsIgnoreCase(getValue[1]))&&(joinDmn.equalsIgnoreCase(getValue[2])))
            {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void removeRelation(int rltIdx)
    {
        // The source key comes from the table row, which holds the full stored key.
        String sourceName = (String)relationList.getValueAt(rltIdx,0);
        String joinTypeStr = (String)relationList.getValueAt(rltIdx,1);
        // Maps the shown label back to its stored constant; a label that matches none is compared
        // as it is.
        if(joinTypeStr.equalsIgnoreCase("\u76f8\u7b49\u4e8e"))
        {
            joinTypeStr = model.DSR_EQUAL;
        }
        if(joinTypeStr.equalsIgnoreCase("\u5916\u8fde\u63a5"))
        {
            joinTypeStr = model.DSR_OUT_JOIN;
        }
        if(joinTypeStr.equalsIgnoreCase("\u5de6\u8fde\u63a5"))
        {
            joinTypeStr = model.DSR_LEFT_JOIN;
        }
        if(joinTypeStr.equalsIgnoreCase("\u53f3\u8fde\u63a5"))
        {
            joinTypeStr = model.DSR_RIGHT_JOIN;
        }
        String joinDmn = (String)relationList.getValueAt(rltIdx,2);
        // Only the first matching entry leaves relList, while the table row is removed whether or
        // not an entry matched.
        for(int i = 0;i < relList.size();i++)
        {
            String[] getValue = (String[])relList.get(i);
            if((joinTypeStr.equalsIgnoreCase(getValue[1]))&&(joinDmn.equalsIgnoreCase(getValue[2]))&&(sourceName.equalsIgnoreCase(getValue[0])))
            {
                relList.remove(i);
                break;
            }
        }
        tableModel.removeRow(rltIdx);
    }

    void jButton2_actionPerformed(ActionEvent e)
    {
        // Does nothing, and shows no message, until a table row has been clicked.
        if(rltIdx >= 0)
        {
            showSltRelation(rltIdx);
        }
    }

    //Loads the selected relation into the edit controls
    private void showSltRelation(int rltIdx)
    {
        String sourceName = (String)relationList.getValueAt(rltIdx,0);
        // The list holds bare dimension names, so the set prefix is cut the same way
        // jList1_mouseClicked cuts it before the value is selected.
        sourceName = sourceName.substring(sourceName.indexOf(".") + 1);
        String joinTypeStr = (String)relationList.getValueAt(rltIdx,1);
        String joinDmnStr = (String)relationList.getValueAt(rltIdx,2);
        jList1.setSelectedValue(sourceName,true);
        // The table holds the labels themselves, so they match the joinType items directly.
        joinType.setSelectedItem(joinTypeStr);
        dmnJoinStr.setSelectedItem(joinDmnStr);
    }

    void jButton3_actionPerformed(ActionEvent e)
    {
        // Saves from whatever the controls show, whether or not jButton2 loaded the row first.
        if(rltIdx >= 0)
        {
            updateRelation(rltIdx);
        }
    }

    //Replaces the selected relation with the one currently set in the edit controls
    private void updateRelation(int rltIdx)
    {
        String sourceStr = (String)relationList.getValueAt(rltIdx,0);
        String joinTypeStr = (String)relationList.getValueAt(rltIdx,1);
        String joinDmnStr = (String)relationList.getValueAt(rltIdx,2);
        int oldIdx = -1;
        String[] oldValue = null;
        if(joinTypeStr.equalsIgnoreCase("\u76f8\u7b49\u4e8e"))
        {
            joinTypeStr = model.DSR_EQUAL;
        }
        if(joinTypeStr.equalsIgnoreCase("\u5916\u8fde\u63a5"))
        {
            joinTypeStr = model.DSR_OUT_JOIN;
        }
        if(joinTypeStr.equalsIgnoreCase("\u5de6\u8fde\u63a5"))
        {
            joinTypeStr = model.DSR_LEFT_JOIN;
        }
        if(joinTypeStr.equalsIgnoreCase("\u53f3\u8fde\u63a5"))
        {
            joinTypeStr = model.DSR_RIGHT_JOIN;
        }
        // The position is kept so a failed save can put the entry back where it was. Because the
        // entry is gone before isExist runs, saving it unchanged is not treated as a duplicate; it
        // goes back in at the end of relList and the table.
        for(int i = 0;i < relList.size();i++)
        {
            String[] getValue = (String[])relList.get(i);
            if((sourceStr.equalsIgnoreCase(getValue[0]))&&(joinTypeStr.equalsIgnoreCase(getValue[1]))&&(joinDmnStr.equalsIgnoreCase(getValue[2])))
            {
                oldIdx = i;
                oldValue = getValue;
                relList.remove(i);
                break;
            }
        }
        // The old relation is removed from relList before addtoList reads the edit controls. If
        // addtoList returns early, because of a duplicate, no selected dimension or no join
        // target, the old relation is put back and the table row stays.
        int sizeBefore = relList.size();
        addtoList();
        if(relList.size() == sizeBefore)
        {
            if(oldValue != null)
            {
                // Reinserted at its old index so the order of relList stays as it was.
                relList.add(oldIdx, oldValue);
            }
        }
        else
        {
            // addtoList appended the new row at the end, so the old row is still at rltIdx and can
            // be removed by that index.
            tableModel.removeRow(rltIdx);
            this.rltIdx = -1;
        }
    }

}
