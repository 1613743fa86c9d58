/*
 * Builds a dialog with a column-fit combo box at the top, a wrapping remark area in the middle and
 * OK and close buttons at the bottom, each button wired to its handler through an adapter object.
 * The caller must call setParent and then init before showing it, because both init and the OK
 * handler read the model through parent. init copies the model's remark and fit type into the
 * widgets. OK maps the selected combo index through columnFitTypes back to a model constant, then
 * disposes the dialog.
 */
package com.rx.qreport.designer;

import com.rx.qreport.model.Model;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 报表设定: the report-level values that no other dialog edits, the remark and the column-fit
 * type of the parent's model. OK writes them back, close leaves the model as it was.
 */
public class ParameterSet extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    // Items in the order of columnFitTypes.
    JComboBox jComboBox1 = new JComboBox(new String[] { "用户定义列宽", "系统自适应列宽", "列宽不换行" });
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    /**
     * Stays null until setParent is called, so init or OK before that throws a
     * NullPointerException.
     */
    MainFrame parent = null;

    /**
     * Index i here must match combo item i, since OK looks the constant up by the selected index;
     * for example, picking the second item (index 1) stores COLUMN_FIT_SYSTEM_ADAPT. Reordering
     * either array without the other would store the wrong type.
     */
    static String[] columnFitTypes = { Model.COLUMN_FIT_DEFINED, Model.COLUMN_FIT_SYSTEM_ADAPT,
            Model.COLUMN_FIT_NOWRAP };

    public ParameterSet() {
        // A dialog with no owner, an empty title and no modality.
        this(null, "", false);
    }

    public ParameterSet(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // If building the layout throws, the trace is printed and the dialog is still returned,
        // possibly half built.
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        // pack sizes the dialog from this preferred size, since panel1 is the only child of the
        // content pane.
        panel1.setPreferredSize(new Dimension(400, 260));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel1.setText("列宽方式");
        jComboBox1.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox1.setPreferredSize(new Dimension(150, 22));
        jPanel2.setLayout(new BorderLayout());
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel2.setText("报表说明");
        jTextArea1.setFont(new java.awt.Font("宋体", 0, 12));
        // Wrapping keeps long remarks inside the scroll pane's width instead of scrolling
        // sideways.
        jTextArea1.setLineWrap(true);
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setFont(new java.awt.Font("宋体", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setPreferredSize(new Dimension(50, 25));
        jButton1.setContentAreaFilled(false);
        jButton1.setText("确定");
        jButton1.addActionListener(new ParameterSet_jButton1_actionAdapter(this));
        jButton2.setFont(new java.awt.Font("宋体", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setContentAreaFilled(false);
        jButton2.setText("关闭");
        jButton2.addActionListener(new ParameterSet_jButton2_actionAdapter(this));
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jComboBox1, null);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel2, BorderLayout.NORTH);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1, null);
        panel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButton1, null);
        jPanel3.add(jButton2, null);
    }

    public void setParent(MainFrame p) {
        parent = p;
    }

    /**
     * setParent must be called first. An unknown column-fit type shows as the first item.
     */
    public void init() {
        // Reads the model fresh each time, so calling init again reloads any values written since.
        Model model = parent.getReportModel();
        jTextArea1.setText(model.getRemark());
        jComboBox1.setSelectedIndex(0);
        // There is no break, so if two constants matched, the later index would win. A null fit
        // type matches nothing, because String.equals(null) is false.
        for (int i = 0; i < columnFitTypes.length; i++) {
            if (columnFitTypes[i].equals(model.getColumnFitType()))
                jComboBox1.setSelectedIndex(i);
        }
    }

    void jButton1_actionPerformed(ActionEvent e) {
        Model model = parent.getReportModel();
        model.setRemark(jTextArea1.getText());
        // The index stays within 0..2, because the combo is not editable and init always selects
        // an item; an empty text area stores an empty remark.
        model.setColumnFitType(columnFitTypes[jComboBox1.getSelectedIndex()]);
        this.dispose();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        // Nothing is written back, so any edits are dropped and the model keeps its earlier
        // values.
        this.dispose();
    }
}
