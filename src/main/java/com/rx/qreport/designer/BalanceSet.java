/*
 * Swing dialog for editing the balance conditions of the report view owned by a MainFrame. Each
 * condition is stored in the view's balance list as '{row;column;description}', while the JList
 * model shows only '{row;column}'. Both lists stay index-aligned, so a selected list row addresses
 * the same position in the stored list. setParent must be called before init, which fills the
 * model. The edit, new and delete buttons load or clear the entry in the three text fields, and
 * the save button validates them and either appends or overwrites at rowNumber.
 */
package com.rx.qreport.designer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BalanceSet extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    DefaultListModel model = new DefaultListModel();
    JList jList1 = new JList(model);
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel4 = new JLabel();

    JTextField jTextField1 = new JTextField();
    JTextField jTextField2 = new JTextField();
    JTextField jTextField3 = new JTextField();
    /**
     * Index of the stored condition being edited; set to -1 when the fields are cleared for a new
     * entry, and read by save only when addNew is false.
     */
    int rowNumber = 0;
    /**
     * True when save should append a new condition; false after an existing one has been loaded
     * for editing.
     */
    boolean addNew = true;

    public BalanceSet() {
        this(null, "", false);
    }

    /**
     * Layout errors from jbInit are printed and swallowed, so the dialog is still created; pack
     * then sizes it from panel1's 450x350 preferred size.
     */
    public BalanceSet(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the fixed layout: the list in the center, the new, edit, delete and close buttons
     * along the bottom in that order, and the three labelled fields plus the save button at the
     * top.
     */
    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new BorderLayout());
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setFont(new java.awt.Font("宋体", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(50, 25));
        jButton1.setMinimumSize(new Dimension(50, 25));
        jButton1.setPreferredSize(new Dimension(50, 25));
        jButton1.setContentAreaFilled(false);
        jButton1.setText("关闭");
        jButton1.addActionListener(new BalanceSet_jButton1_actionAdapter(this));
        jButton2.setText("删除");
        jButton2.addActionListener(new BalanceSet_jButton2_actionAdapter(this));
        jButton2.setContentAreaFilled(false);
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setFont(new java.awt.Font("宋体", 0, 12));
        jButton3.setText("修改");
        jButton3.addActionListener(new BalanceSet_jButton3_actionAdapter(this));
        jButton3.setContentAreaFilled(false);
        jButton3.setPreferredSize(new Dimension(50, 25));
        jButton3.setMinimumSize(new Dimension(50, 25));
        jButton3.setMaximumSize(new Dimension(50, 25));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setFont(new java.awt.Font("宋体", 0, 12));
        jButton4.setText("添加");
        jButton4.addActionListener(new BalanceSet_jButton4_actionAdapter(this));
        jButton4.setContentAreaFilled(false);
        jButton4.setPreferredSize(new Dimension(50, 25));
        jButton4.setMinimumSize(new Dimension(50, 25));
        jButton4.setMaximumSize(new Dimension(50, 25));
        jButton4.setBorder(BorderFactory.createEtchedBorder());
        jButton4.setFont(new java.awt.Font("宋体", 0, 12));
        panel1.setMaximumSize(new Dimension(450, 350));
        panel1.setMinimumSize(new Dimension(450, 350));
        panel1.setPreferredSize(new Dimension(450, 350));
        this.getContentPane().add(panel1);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton4, null);
        jPanel1.add(jButton3, null);
        jPanel1.add(jButton2, null);
        jPanel1.add(jButton1, null);
        panel1.add(jPanel2, BorderLayout.NORTH);
        // getPanel and getPanel_3 build their panels on the first call only, so any later call
        // returns the same instances.
        jPanel2.add(getPanel());
        jPanel2.add(getPanel_3(), BorderLayout.EAST);

        jScrollPane1.getViewport().add(jList1, null);
    }

    /**
     * Set through setParent; init and the edit, delete and save handlers dereference it, so it
     * must be set before init.
     */
    MainFrame parent = null;

    public void setParent(MainFrame p) {
        parent = p;
    }

    /**
     * Appends without clearing the model, so it should run once per dialog; a second call lists
     * each condition twice, and the model no longer lines up with the stored list.
     */
    public void init() {
        List balance = parent.getReportModel().getReportView().getBalance();
        for (int i = 0; i < balance.size(); i++) {
            addModel((String) balance.get(i));
        }
        jList1.updateUI();
    }

    /**
     * Shows only the first two parts of a stored condition: '{A1=B1;3;total}' becomes '{A1=B1;3}'.
     * The stored text needs at least two ';'-separated parts inside the braces, or tmp[1] is out
     * of range.
     */
    private void addModel(String s) {
        String tmp[] = getParam(s, "{", "}").split(";");
        model.addElement("{" + tmp[0] + ";" + tmp[1] + "}");
    }

    /**
     * Loads the selected condition into the fields for editing. It reads the full stored string
     * because the list model drops the description.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        if (jList1.getSelectedIndex() == -1)
            return;
        addNew = false;
        String s = (String) parent.getReportModel().getReportView().getBalance().get(
                jList1.getSelectedIndex());
        String bs[] = this.getParam(s, "{", "}").split(";");
        jTextField1.setText(bs[0]);
        jTextField2.setText(bs[1]);
        // split drops trailing empty strings, so '{A1=B1;3;}' yields two parts and the description
        // field is cleared instead of reading bs[2].
        if (bs.length == 3) {
            jTextField3.setText(bs[2]);
        } else {
            jTextField3.setText("");
        }

        rowNumber = jList1.getSelectedIndex();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        if (jList1.getSelectedIndex() == -1)
            return;
        // 0 is YES_OPTION. It removes the same index from the model and from the stored list to
        // keep them aligned, then clears the fields so a later save appends instead of overwriting
        // a shifted index.
        if (JOptionPane.showConfirmDialog(this, "确定删除选定的平衡条件吗？", "确认", JOptionPane.YES_NO_OPTION) == 0) {
            int index = jList1.getSelectedIndex();
            model.removeElementAt(index);
            parent.getReportModel().getReportView().getBalance().remove(index);
            this.addNew();
        }
    }

    void jButton4_actionPerformed(ActionEvent e) {
        this.addNew();
    }

    /**
     * Exactly one of row and column must contain '='. Row 'A1=B1' with column '3' passes; if both
     * or neither contain '=', a message is shown and nothing is saved.
     */
    void jButton5_actionPerformed(ActionEvent e) {
        String rowString = jTextField1.getText().trim();
        String colString = jTextField2.getText().trim();
        String desc = jTextField3.getText().trim();

        if (rowString.indexOf("=") > -1 && colString.indexOf("=") > -1) {
            JOptionPane.showConfirmDialog(this, "行和列不能同时设定为平衡条件！");
            return;
        }
        if (rowString.indexOf("=") == -1 && colString.indexOf("=") == -1) {
            JOptionPane.showConfirmDialog(this, "行和列之一必须设定为平衡条件！");
            return;
        }
        // New conditions go to the end of both lists; an edit overwrites position rowNumber in
        // both, so the order of conditions is unchanged.
        if (addNew) {
            model.addElement("{" + rowString + ";" + colString + "}");
            parent.getReportModel().getReportView().getBalance().add(
                    "{" + rowString + ";" + colString + ";" + desc + "}");
        } else {
            if (rowNumber == -1)
                return;
            model.setElementAt("{" + rowString + ";" + colString + "}", rowNumber);
            parent.getReportModel().getReportView().getBalance().set(rowNumber,
                    "{" + rowString + ";" + colString + ";" + desc + "}");
        }
        jList1.updateUI();
    }

    void jButton1_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Switches to new-entry mode: save will append, and rowNumber -1 marks that no stored
     * condition is being edited.
     */
    private void addNew() {
        addNew = true;
        jTextField1.setText("");
        jTextField2.setText("");
        jTextField3.setText("");
        rowNumber = -1;
    }

    private JPanel panel;

    /**
     * Lazily builds a three-row grid with the row, column and description fields in that order.
     */
    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout(new GridLayout(3, 0));
            panel.add(getPanel_1());
            panel.add(getPanel_2());
            panel.add(getPanel_4());
        }
        return panel;
    }

    private JPanel panel_1;

    /**
     * Each field panel puts a right-aligned label, 60 pixels wide, at the west and lets the text
     * field fill the rest.
     */
    protected JPanel getPanel_1() {
        if (panel_1 == null) {
            panel_1 = new JPanel();
            panel_1.setLayout(new BorderLayout());
            jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
            jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
            jLabel1.setPreferredSize(new java.awt.Dimension(60, 0));
            panel_1.add(jLabel1, BorderLayout.WEST);
            jLabel1.setText("行设定");
            jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
            panel_1.add(jTextField1);
            jTextField1.setBorder(BorderFactory.createEtchedBorder());
            jTextField1.setMaximumSize(new Dimension(100, 20));
            jTextField1.setMinimumSize(new Dimension(100, 20));
            jTextField1.setPreferredSize(new Dimension(100, 20));
        }
        return panel_1;
    }

    private JPanel panel_2;

    protected JPanel getPanel_2() {
        if (panel_2 == null) {
            panel_2 = new JPanel();
            panel_2.setLayout(new BorderLayout());
            jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
            jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
            jLabel2.setPreferredSize(new java.awt.Dimension(60, 0));
            panel_2.add(jLabel2, BorderLayout.WEST);
            jLabel2.setText("列设定");
            jTextField2.setFont(new java.awt.Font("宋体", 0, 12));
            jTextField2.setBorder(BorderFactory.createEtchedBorder());
            jTextField2.setMaximumSize(new Dimension(150, 20));
            jTextField2.setMinimumSize(new Dimension(150, 20));
            jTextField2.setPreferredSize(new Dimension(150, 20));
            panel_2.add(jTextField2);
        }
        return panel_2;
    }

    private JPanel panel_4;

    protected JPanel getPanel_4() {
        if (panel_4 == null) {
            panel_4 = new JPanel();
            panel_4.setLayout(new BorderLayout());
            jLabel4.setFont(new java.awt.Font("宋体", 0, 12));
            jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
            jLabel4.setPreferredSize(new java.awt.Dimension(60, 0));
            panel_4.add(jLabel4, BorderLayout.WEST);
            jLabel4.setText("描述");
            jTextField3.setFont(new java.awt.Font("宋体", 0, 12));
            jTextField3.setBorder(BorderFactory.createEtchedBorder());
            jTextField3.setMaximumSize(new Dimension(150, 20));
            jTextField3.setMinimumSize(new Dimension(150, 20));
            jTextField3.setPreferredSize(new Dimension(150, 20));
            panel_4.add(jTextField3);
        }
        return panel_4;
    }

    private JPanel panel_3;

    /**
     * Holds the save button, placed at the east of the top panel.
     */
    protected JPanel getPanel_3() {
        if (panel_3 == null) {
            panel_3 = new JPanel();
            jButton5.setFont(new java.awt.Font("宋体", 0, 12));
            panel_3.add(jButton5);
            jButton5.setBorder(BorderFactory.createEtchedBorder());
            jButton5.setMaximumSize(new Dimension(50, 25));
            jButton5.setMinimumSize(new Dimension(50, 25));
            jButton5.setPreferredSize(new Dimension(50, 25));
            jButton5.setContentAreaFilled(false);
            jButton5.setText("保存");
            jButton5.addActionListener(new BalanceSet_jButton5_actionAdapter(this));
        }
        return panel_3;
    }

    // Returns the text between the first occurrence of start and the following end, or "" if either is missing.
    private String getParam(String txt, String start, String end) {
        int i = txt.indexOf(start);
        if (i == -1)
            return "";
        // Searches for end from the start position, so for '{a;b}' i is 0, j is 4 and the result
        // is 'a;b'.
        int j = txt.indexOf(end, i);
        if (j == -1)
            return "";
        String s = txt.substring(i + start.length(), j);
        return s;
    }
}
