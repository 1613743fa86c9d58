/*
 * Dialog for editing one report-grid cell: init reads the cell's current content and fills a type
 * combo and a text area. That content is either a CellContent held by the body area covering the
 * cell, or the grid's plain text. Each change of combo selection runs changePanel, which fills the
 * side list with body-area field names or report variable ids and shows or hides the function
 * buttons. Function buttons and drops from the list insert text at the caret. Save writes the text
 * back to the body area or the grid, delete clears it, and close writes nothing; all three dispose
 * the dialog, and setParent must run before init.
 */
package com.rx.qreport.designer;

import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.CellContent;
import com.rx.qreport.model.Field;
import com.rx.qreport.model.Variable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Widgets are created as fields and arranged in jbInit; the state fields after them carry the
 * edited cell and the drag status between event callbacks.
 */
public class CellContentSet extends JDialog
{
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
     /**
      * Backing model of the type combo; init appends two or three entries, and that count later
      * tells the drop handler whether the cell is in a body area.
      */
     DefaultComboBoxModel cboModel = new DefaultComboBoxModel();
    JComboBox jComboBox1 = new JComboBox(cboModel);
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JTextArea jText1 = new JTextArea();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton5 = new JButton();
    JButton jButton6 = new JButton();
    JButton jButton7 = new JButton();
    JButton jButton8 = new JButton();
    JButton jButton9 = new JButton();
    Component component1;
    Component component2;
    JButton jButton10 = new JButton();
    JButton jButton11 = new JButton();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
   /**
    * Entries of the side list; changePanel clears and refills it on each selection change, so
    * entries from a previous type never remain.
    */
   DefaultListModel listModel = new DefaultListModel();
    JList jList1 = new JList(listModel);
    BorderLayout borderLayout3 = new BorderLayout();

    JScrollPane jsp = new JScrollPane();
    /**
     * Set by setParent; must be non-null before init, which reads the report model and grid text
     * through it.
     */
    MainFrame parentFrame =null;
    /**
     * Content being edited: for a body cell the object returned by the body area, which may be
     * null; otherwise a fresh object built from the grid text.
     */
    CellContent cellContent =null;
    /**
     * Grid position given to init; save and delete write back to this cell.
     */
    int rowNumber ,columnNumber;
    /**
     * Shared by both list listeners: set when a drag starts, cleared on release once the list is
     * enabled again.
     */
    boolean dragged = false;
    /**
     * True when init found a body area covering the cell; it decides whether the combo has the
     * extra middle entry and where save and delete write.
     */
    boolean isbody = false;

    /**
     * Builds the widgets and sizes the dialog to their preferred sizes; if jbInit throws, the
     * trace is printed and the partly built dialog is still returned.
     */
    public CellContentSet(Frame frame, String title, boolean modal)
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

    /**
     * No owner, empty title, non-modal.
     */
    public CellContentSet()
    {
        this(null, "", false);
    }
  public void setParent(MainFrame parent)
    {
       parentFrame = parent;
    }
    /**
     * Lays out the side list with its heading on the west, label and type combo on the north, the
     * three action buttons on the south, and in the center the function button row above the
     * scrolled text area.
     */
    private void jbInit() throws Exception
    {
         // Eight pixel spacers that split the function buttons into groups once added to jPanel5.
         component1 = Box.createHorizontalStrut(8);
         component2 = Box.createHorizontalStrut(8);
         panel1.setLayout(borderLayout1);
        jPanel1.setBorder(null);
        jPanel1.setMaximumSize(new Dimension(120, 100));
        jPanel1.setMinimumSize(new Dimension(120, 100));
        jPanel1.setPreferredSize(new Dimension(120, 100));
        jPanel1.setLayout(borderLayout3);
        jComboBox1.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jComboBox1.setMaximumSize(new Dimension(80, 20));
        jComboBox1.setMinimumSize(new Dimension(80, 20));
        jComboBox1.setPreferredSize(new Dimension(80, 20));
        jComboBox1.setRequestFocusEnabled(false);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setBorder(null);
        jPanel4.setLayout(borderLayout2);
        jPanel5.setLayout(flowLayout1);
        jText1.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jText1.setBorder(null);
        jText1.setText("");
        jText1.setLineWrap(true);
        jButton1.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(50, 25));
        jButton1.setMinimumSize(new Dimension(50, 25));
        jButton1.setPreferredSize(new Dimension(50, 25));
        jButton1.setActionCommand("\u4fdd\u5b58");
        jButton1.setContentAreaFilled(false);
        jButton1.setText("\u4fdd\u5b58");
        jButton1.addActionListener(new com.rx.qreport.designer.CellContentSet_jButton1_actionAdapter(this));
        jButton2.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setContentAreaFilled(false);
        jButton2.setText("\u5173\u95ed");
        jButton2.addActionListener(new com.rx.qreport.designer.CellContentSet_jButton2_actionAdapter(this));
        // 0 is FlowLayout.LEFT, so the function buttons pack from the left with one pixel gaps.
        flowLayout1.setAlignment(0);
        flowLayout1.setHgap(1);
        flowLayout1.setVgap(1);
        jButton5.setText("Year");
        jButton5.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButton5_actionPerformed(e);
            }
        });
        jButton5.setFocusPainted(true);
        jButton5.setContentAreaFilled(false);
        jButton5.setBorder(BorderFactory.createEtchedBorder());
        jButton5.setMaximumSize(new Dimension(35, 25));
        jButton5.setMinimumSize(new Dimension(35, 25));
        jButton5.setPreferredSize(new Dimension(35, 25));
        jButton5.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton6.setText("ABS");
        jButton6.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButton6_actionPerformed(e);
            }
        });
        jButton6.setFocusPainted(true);
        jButton6.setContentAreaFilled(false);
        jButton6.setBorder(BorderFactory.createEtchedBorder());
        jButton6.setMaximumSize(new Dimension(25, 25));
        jButton6.setMinimumSize(new Dimension(25, 25));
        jButton6.setPreferredSize(new Dimension(25, 25));
        jButton6.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton7.setText("MIN");
        jButton7.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButton7_actionPerformed(e);
            }
        });
        jButton7.setFocusPainted(true);
        jButton7.setContentAreaFilled(false);
        jButton7.setBorder(BorderFactory.createEtchedBorder());
        jButton7.setMaximumSize(new Dimension(25, 25));
        jButton7.setMinimumSize(new Dimension(25, 25));
        jButton7.setPreferredSize(new Dimension(25, 25));
        jButton7.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton8.setText("MAX");
        jButton8.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButton8_actionPerformed(e);
            }
        });
        jButton8.setFocusPainted(true);
        jButton8.setContentAreaFilled(false);
        jButton8.setBorder(BorderFactory.createEtchedBorder());
        jButton8.setMaximumSize(new Dimension(25, 25));
        jButton8.setMinimumSize(new Dimension(25, 25));
        jButton8.setPreferredSize(new Dimension(25, 25));
        jButton8.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton9.setText("SubString");
        jButton9.addActionListener(new com.rx.qreport.designer.CellContentSet_jButton9_actionAdapter(this));
        jButton9.setFocusPainted(true);
        jButton9.setContentAreaFilled(false);
        jButton9.setBorder(BorderFactory.createEtchedBorder());
        jButton9.setMaximumSize(new Dimension(60, 25));
        jButton9.setMinimumSize(new Dimension(60, 25));
        jButton9.setPreferredSize(new Dimension(60, 25));
        jButton9.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jPanel5.setBorder(null);
        jButton10.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton10.setBorder(BorderFactory.createEtchedBorder());
        jButton10.setMaximumSize(new Dimension(35, 25));
        jButton10.setMinimumSize(new Dimension(35, 25));
        jButton10.setPreferredSize(new Dimension(35, 25));
        jButton10.setContentAreaFilled(false);
        jButton10.setFocusPainted(true);
        jButton10.setText("Day");
        jButton10.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButton10_actionPerformed(e);
            }
        });
        jButton11.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jButton11.setBorder(BorderFactory.createEtchedBorder());
        jButton11.setMaximumSize(new Dimension(35, 25));
        jButton11.setMinimumSize(new Dimension(35, 25));
        jButton11.setPreferredSize(new Dimension(35, 25));
        jButton11.setContentAreaFilled(false);
        jButton11.setFocusPainted(true);
        jButton11.setMnemonic('0');
        jButton11.setText("Month");
        jButton11.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jButton11_actionPerformed(e);
            }
        });
        jLabel1.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jLabel1.setText("\u5355\u5143\u683c\u7c7b\u578b");
        panel1.setMaximumSize(new Dimension(400, 300));
        panel1.setMinimumSize(new Dimension(400, 300));
        panel1.setPreferredSize(new Dimension(400, 300));
        jLabel2.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jLabel2.setBorder(BorderFactory.createEtchedBorder());
        jLabel2.setMaximumSize(new Dimension(38, 27));
        jLabel2.setMinimumSize(new Dimension(38, 27));
        jLabel2.setOpaque(false);
        jLabel2.setPreferredSize(new Dimension(38, 27));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("");
        jList1.setBorder(BorderFactory.createEtchedBorder());
        jButton3.addActionListener(new com.rx.qreport.designer.CellContentSet_jButton3_actionAdapter(this));
        jButton3.setText("\u5220\u9664");
        jButton3.setContentAreaFilled(false);
        jButton3.setActionCommand("\u4fdd\u5b58");
        jButton3.setPreferredSize(new Dimension(50, 25));
        jButton3.setMinimumSize(new Dimension(50, 25));
        jButton3.setMaximumSize(new Dimension(50, 25));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setFont(new Font("\u5b8b\u4f53", 0, 12));
        jsp.setBorder(BorderFactory.createEtchedBorder());
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(jList1, BorderLayout.CENTER);
        jPanel1.add(jLabel2, BorderLayout.NORTH);
        panel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jLabel1, null);
        jPanel2.add(jComboBox1, null);
        panel1.add(jPanel3, BorderLayout.SOUTH);
        panel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        // Add order sets the row: SubString, spacer, MAX, MIN, ABS, spacer, Year, Month, Day.
        jPanel5.add(jButton9, null);
        jPanel5.add(component1, null);
        jPanel5.add(jButton8, null);
        jPanel5.add(jButton7, null);
        jPanel5.add(jButton6, null);

        jPanel5.add(component2, null);
        jPanel5.add(jButton5, null);
        jPanel5.add(jButton11, null);
        jPanel5.add(jButton10, null);
        jPanel4.add(jsp, BorderLayout.CENTER);
        jPanel3.add(jButton1, null);
        jPanel3.add(jButton3, null);
        jPanel3.add(jButton2, null);
        // The text area sits in the scroll pane's viewport so long content can scroll.
        jsp.getViewport().add(jText1);

        // A selection change fires a DESELECTED and a SELECTED event; reacting only to SELECTED
        // runs changePanel once per change.
        jComboBox1.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    changePanel();
                }
            }
        });


        // The motion listener notes drags; the mouse listener drops the selected entry into the
        // text area on release.
        jList1.addMouseMotionListener(new DefaultMouseMotionListener());
        jList1.addMouseListener(new ListMouseListener());
    }
    /**
     * Combo entries are appended here, so type indexes depend on isbody: a body cell gets three
     * entries, any other cell two, putting the last entry at index 2 or 1.
     */
    public void init(int startRow ,int startCol)
    {
        this.rowNumber = startRow;
        this.columnNumber = startCol;
        cboModel.addElement("\u8f93\u5165\u6587\u672c");
        // A non-negative index means the cell lies inside a body area; only then is the middle
        // entry added.
        if(parentFrame.getReportModel().getBodyAreaIndex(startRow, startCol)>-1)
        {
            isbody = true;
            cboModel.addElement("\u6269\u5c55\u5b57\u6bb5");
        }
        cboModel.addElement("\u62a5\u8868\u53c2\u6570");

        if(isbody)
        {
            // Finds the covering body area again by the same index and takes the content it stores
            // for this cell, which may be null.
            cellContent = ((BodyArea)parentFrame.getReportModel().getBodyAreaArray().get(parentFrame.getReportModel().getBodyAreaIndex(startRow, startCol))).getCellContent(startRow, startCol);

        }
        else{
            // Outside body areas no type is stored, so it is inferred from the text: any "$" makes
            // it Variable, e.g. "{$v1}" gives Variable and "Total" gives Text.
            cellContent = new CellContent();
            String text = parentFrame.getTextAt(startRow, startCol);
            if(text!=null)
            {

            if(text.indexOf("$")>-1)
            {
                   cellContent.setCellType( CellContent.Variable);

            }
            else{
                        cellContent.setCellType(CellContent.Text);
            }

            cellContent.setContent(text);
            }
        }
         // Maps the stored type to a combo index: Expand_Field in a body cell and Variable outside
         // one both give 1, Variable in a body cell gives 2; any other type keeps the first entry,
         // which the model selected when it was added.
         if(cellContent!=null )
      {
        if ((isbody &&cellContent.getCellType().equals(CellContent.Expand_Field))||(!isbody &&cellContent.getCellType().equals(CellContent.Variable) ))
        {
            jComboBox1.setSelectedIndex(1);
        }
        else if(isbody &&cellContent.getCellType().equals(CellContent.Variable))
        {
            jComboBox1.setSelectedIndex(2);
        }
        jText1.setText(cellContent.getContent());

    }
     // Called directly because setSelectedIndex fires no change when the index stays the same,
     // which would leave the panels unset.
     changePanel();

       // Caret goes after the existing text, so inserted pieces append by default.
       jText1.setCaretPosition(jText1.getText().length());
    }

/**
 * Inserts at the caret and leaves the caret where the insert puts it.
 */
private void input(String str)
{
    input(str, false);
}
     /**
      * With reset the inserted length is subtracted from the caret, e.g. a caret at 9 after
      * inserting "ABS(" at 5 returns to 5.
      */
     private void input(String str, boolean reset)
    {
        jText1.insert(str, jText1.getCaretPosition());
        if(reset)
        {
        jText1.setCaretPosition(jText1.getCaretPosition() - str.length());
        }
    }
    /**
     * Index 0 hides the list and function buttons; index 1 in a body cell lists the current body
     * area's field names with the function buttons hidden; any other index lists report variables
     * with the function buttons shown.
     */
    private void changePanel()
    {
        if (jComboBox1.getSelectedIndex() != 0)
        {
            if (isbody && jComboBox1.getSelectedIndex() == 1)
            {
                listModel.removeAllElements();
                // Fields come from the model's current body area index, not from the index init
                // looked up for the cell.
                ArrayList aFields = ((BodyArea) parentFrame.getReportModel().
                                     getBodyAreaArray().get(parentFrame.getReportModel().getCurrentBodyAreaIndex())).getColumnFields();

                for (int i = 0; i < aFields.size(); i++)
                {
                    Field field = (Field) aFields.get(i);
                    listModel.addElement(field.getFieldName());
                }
                jLabel2.setText("\u6269\u5c55\u5b57\u6bb5");
                jPanel1.setVisible(true);
                jPanel5.setVisible(false);


            }
            else
            {
                listModel.removeAllElements();
                ArrayList aVar = parentFrame.getReportModel().getVariableArray();
                for (int i = 0; i < aVar.size(); i++)
                {
                    Variable v = (Variable) aVar.get(i);
                    // A variable with several transfer fields gets one entry per field, e.g. id v1
                    // with fields a and b gives "v1(a)" and "v1(b)"; with one field or none it is
                    // listed by id alone.
                    if (v.getTransferField().length > 1)
                    {
                        for (int j = 0; j < v.getTransferField().length; j++)
                        {
                            listModel.addElement(new StringBuffer(String.valueOf(v.
                                    getId())).append("(").append(v.
                                    getTransferField()[j]).append(")")
                                                 .toString());
                        }
                    }
                    else
                    {
                        listModel.addElement(v.getId());
                    }
                }
                 jLabel2.setText("\u62a5\u8868\u53c2\u6570");
                jPanel1.setVisible(true);
                jPanel5.setVisible(true);
            }
        }else
        {
            jPanel1.setVisible(false);
            jPanel5.setVisible(false);
        }


           // Refreshes the UI delegates so the visibility changes and new list entries are
           // repainted.
           jPanel4.updateUI();
        panel1.updateUI();


    }

    /**
     * The two pieces go in one after the other at the caret, giving "SubString( , , )".
     */
    void jButton9_actionPerformed(ActionEvent e)
    {
        input("SubString( ");
        input(", , )");
    }

    /**
     * Closes without writing anything back.
     */
    void jButton2_actionPerformed(ActionEvent e)
    {

        this.dispose();
    }

    /**
     * Body cells store a CellContent whose type follows the combo index (0 Text, 1 Expand_Field,
     * otherwise Variable) and get a tooltip; other cells only get grid text, and init infers the
     * type from it later.
     */
    void jButton1_actionPerformed(ActionEvent e)
    {

            if(isbody){
                        if(cellContent==null)
                        {
                            // The body area held no content for this cell, so a new object carries
                            // the edit.
                            cellContent = new CellContent();

                        }
                        if(jComboBox1.getSelectedIndex()==0)
                        {
                            cellContent.setCellType(CellContent.Text);
                        }
                        else if(jComboBox1.getSelectedIndex()==1)
                        {
                        cellContent.setCellType(CellContent.Expand_Field);
                        }
                        else{
                            cellContent.setCellType(CellContent.Variable);
                        }
                        cellContent.setContent(jText1.getText());
                        ((BodyArea)parentFrame.getReportModel().getBodyAreaArray().get(parentFrame.getReportModel().getCurrentBodyAreaIndex())).setCellContent(rowNumber,columnNumber,cellContent);


                        // The tooltip is set to the same text that was stored as content.
                        parentFrame.setCellContentToolTipText(rowNumber, columnNumber, jText1.getText());
            }else{

                 parentFrame.setText(rowNumber, columnNumber, jText1.getText());
            }

           
            this.dispose();
    }

    /**
     * Produces "MAX( , )" at the caret; the MIN handler below works the same way.
     */
    void jButton8_actionPerformed(ActionEvent e)
    {
        input("MAX(");
        input(" , )");
    }

    void jButton7_actionPerformed(ActionEvent e)
    {
        input("MIN(");
        input(" , )");
    }

    /**
     * Produces "ABS( )"; one argument, so only one placeholder space, as with Year, Month and Day.
     */
    void jButton6_actionPerformed(ActionEvent e)
    {
        input("ABS(");
        input(" )");
    }

    void jButton5_actionPerformed(ActionEvent e)
    {
        input("Year(");
        input(" )");
    }


    void jButton11_actionPerformed(ActionEvent e)
    {
        input("Month(");
        input(" )");
    }

    /**
     * Body cells get null content and an empty tooltip; other cells get empty grid text; the
     * dialog closes either way.
     */
    void jButton3_actionPerformed(ActionEvent e)
    {

            if(isbody)
            {
                    ((BodyArea)parentFrame.getReportModel().getBodyAreaArray().get(parentFrame.getReportModel().getCurrentBodyAreaIndex())).setCellContent(rowNumber,columnNumber,null);
                    parentFrame.setCellContentToolTipText(rowNumber, columnNumber, "");
            }else{
             parentFrame.setText(rowNumber, columnNumber, "");
            }
           
            this.dispose();
    }

    void jButton10_actionPerformed(ActionEvent e)
    {
        input("Day(");
        input(" )");
    }
     // Returns the text area if the given screen point lies within it, otherwise null
     private Component getDraggedOverObject(int x, int y)
    {
        Component comp = null;

        // Bounds are in screen coordinates and inclusive on every side; getLocationOnScreen needs
        // the text area to be showing.
        int objX1 = (int) jText1.getLocationOnScreen().getX();
        int objY1 = (int) jText1.getLocationOnScreen().getY();
        int width = (int) jText1.getSize().getWidth();
        int height = (int) jText1.getSize().getHeight();

        if (objX1 <= x && objX1 + width >= x && objY1 <= y && objY1 + height >= y)
        {
            comp = jText1;
        }
        return comp;
    }
  /**
   * Marks a drag and disables the list so its selection stays on the entry pressed while the
   * pointer moves.
   */
  private class DefaultMouseMotionListener implements MouseMotionListener
    {

        public void mouseDragged(MouseEvent e)
        {
            dragged = true;
            e.getComponent().setEnabled(false);
        }

        public void mouseMoved(MouseEvent e)
        {

        }

    }

    /**
     * Only release is handled; it completes a drag from the list onto the text area.
     */
    private class ListMouseListener implements MouseListener
    {

        public void mouseClicked(MouseEvent e)
        {

        }

        public void mousePressed(MouseEvent e)
        {

        }

        public void mouseReleased(MouseEvent e)
        {
            // Re-enabled first so the list is usable again even when nothing is selected or the
            // drop misses the text area.
            if (dragged)
            {
                ((JList) e.getSource()).setEnabled(true);
                dragged = false;
            }
            JList list = (JList) e.getSource();
            if (list.getSelectedValue() == null)
            {
                return;
            }

            // Event coordinates are relative to the list, so its screen origin is added, e.g.
            // release at (10, 40) on a list at (300, 200) tests (310, 240).
            Component comp = getDraggedOverObject(e.getX() +
                                                  (int) list.getLocationOnScreen().
                                                  getX(),
                                                  e.getY() +
                                                  (int) list.getLocationOnScreen().
                                                  getY());

            if (comp == null)
            {
                return;
            }
            // Three entries means a body cell, where index 1 lists fields that are inserted as is;
            // otherwise the entry is a variable and is wrapped, e.g. "{$v1(a)}".
            if (jComboBox1.getSelectedIndex() == 1 && jComboBox1.getItemCount() == 3)
            {
                input((String)list.getSelectedValue());
            }else{
                input(new StringBuffer("{$").append((String) list.getSelectedValue()).append(
                "}").toString());
            }
        }

        public void mouseEntered(MouseEvent e)
        {

        }

        public void mouseExited(MouseEvent e)
        {

        }
    }
}
