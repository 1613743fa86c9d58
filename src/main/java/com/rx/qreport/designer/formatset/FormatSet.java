/*
 * Shows a tabbed dialog that edits the style of the spreadsheet range selected in a MainFrame:
 * number format, font and color, alignment, cell merging, background color and borders. Callers
 * construct it, call setParent to read the selection and the anchor cell's style into cellFormat,
 * then call init to load those values into the controls and build the border editor. The OK
 * handler reads the controls back into cellFormat, adds or removes a span, and writes a style with
 * its own LinesBorder to each selected cell. The two format lists are linked by listeners: picking
 * a category refills the pattern list, and picking a pattern fills the read-only pattern field.
 */
package com.rx.qreport.designer.formatset;

import com.borland.jbcl.control.FontChooserPanel;
import com.rx.qreport.designer.MainFrame;
import com.rx.qreport.designer.formulaset.ColorComboBox;
import com.rx.swing.spread.format.FormatFactory;
import com.rx.swing.spread.format.FormatPattern;
import com.rx.swing.spread.grid.CellSpan;
import com.rx.swing.spread.grid.CellStyle;
import com.rx.swing.spread.grid.DefaultCellStyle;
import com.rx.swing.spread.grid.DefaultSpanModel;
import com.rx.swing.spread.grid.LinesBorder;
import com.rx.swing.spread.grid.SelectionModel;
import com.rx.swing.spread.grid.StyleModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class FormatSet extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  JLabel jLabel1 = new JLabel();
  /**
   * Category names for jList1; jbInit adds five entries whose positions match the rows of the
   * format table, so a category index selects a row of patterns.
   */
  DefaultListModel nfListModel = new DefaultListModel();
  JList jList1 = new JList(nfListModel);
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel8 = new JPanel();
  JLabel jLabel2 = new JLabel();
  BorderLayout borderLayout4 = new BorderLayout();
  Border border1;
  TitledBorder titledBorder1;
  JPanel jPanel9 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField1 = new JTextField();
  /**
   * Patterns of the selected category, refilled by jList1_valueChanged each time the category
   * changes.
   */
  DefaultListModel ftextListModel = new DefaultListModel();
  JList jList2 = new JList(ftextListModel);
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  FontChooserPanel fontChooserPanel1 = new FontChooserPanel();
  JPanel jPanel10 = new JPanel();
  ColorComboBox colorComboBox1 = new ColorComboBox();
  JLabel jLabel4 = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border2;
  TitledBorder titledBorder2;
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  JLabel jLabel5 = new JLabel();
  /**
   * Item order matters: init and the OK handler map index 0, 1 and 2 to LEFT, CENTER and RIGHT.
   */
  JComboBox jComboBox1 = new JComboBox(new String[] {"靠左", "居中", "靠右"});
  JLabel jLabel6 = new JLabel();
  FlowLayout flowLayout2 = new FlowLayout();
  /**
   * Item order maps index 0, 1 and 2 to TOP, CENTER and BOTTOM, in the same way as the horizontal
   * combo.
   */
  JComboBox jComboBox2 = new JComboBox(new String[] {"靠上", "居中", "靠下"});
  JCheckBox jCheckBox1 = new JCheckBox();
  Border border3;
  TitledBorder titledBorder3;
  JPanel jPanel5 = new JPanel();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  Border border4;
  TitledBorder titledBorder4;
  ColorComboBox colorComboBox2 = new ColorComboBox();
  JPanel jPanel12 = new JPanel();
  Border border5;
  TitledBorder titledBorder5;
  JPanel jPanel13 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  /**
   * Built in init once the selection size is known; the OK handler reads its border string, so
   * init must run before OK is pressed.
   */
  BorderPanel borderPanel1 = null;
  JButton jButton3 = new JButton();
  Component component1;
  /**
   * Style being edited. setParent builds it from the anchor cell's style, and the OK handler
   * applies it to every selected cell after changing it from the controls.
   */
  private CellStyle cellFormat;
  /**
   * Not counts: each is 1 for a single row or column and 2 for more than one. They decide whether
   * inside border thicknesses are read, shown and applied.
   */
  int rows;
  int columns;
  /**
   * One row of pattern strings per category, in the same order as nfListModel. init finds the
   * cell's current pattern here to preselect both lists, and jList1_valueChanged copies a row into
   * the pattern list.
   */
  String[][] format = {
      {"General"},
      {"0", "0.00", "0.0000", "#,##0", "#,##0.00", "#,##0.0000"},
      { ("($#,##0_);($#,##0)"), ("($#,##0.00);($#,##0.00)")},
      {"m/d/yyyy", "d-mmm-yyyy"}, {"0%", "0.00%"}};
  /**
   * Owner of the spreadsheet and selection; set by setParent and used by init and the OK handler,
   * so setParent must come first.
   */
  MainFrame frame1;
  BorderLayout borderLayout10 = new BorderLayout();

  /**
   * jbInit builds and wires every control, and pack then sizes the dialog from the preferred
   * sizes, such as panel1's 360x285. An exception during setup is printed and the dialog is still
   * returned.
   */
  public FormatSet(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public FormatSet() {
    // Builds a dialog with no owner, an empty title and no modality.
    this(null, "", false);
  }

  /**
   * 填充数据
   * @param frame1
   */
  public void setParent(MainFrame frame1) {
    // Must run before init and before OK, because both read frame1 and cellFormat.
    this.frame1 = frame1;
    com.rx.swing.spread.grid.SelectionModel sm = frame1.getSelectedRange();
    // The anchor cell supplies every value shown in the dialog, even when the selection covers
    // many cells.
    cellFormat = new DefaultCellStyle(frame1.getSpreadSheet().getStyleAt(sm.
        getAnchorRow(), sm.getAnchorColumn()));
    try {
      // Reduces the selection height to a flag. For example, rows 3 to 5 give 5 - 3 = 2 > 0, so
      // rows = 2; a single row gives 0, so rows = 1.
      rows = sm.getLastSelectedRow() - sm.getFirstSelectedRow() > 0 ? 2 : 1;
      columns = sm.getLastSelectedColumn() - sm.getFirstSelectedColumn() > 0 ? 2 : 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 实始化
   * @throws Exception
   */
  public void init() throws Exception {
    // The cell's format is cast to FormatPattern so it can be turned back into its pattern string,
    // which is both shown and matched against the format table.
    String pattern = FormatFactory.getPattern( (FormatPattern) cellFormat.
                                              getFormat());
    jTextField1.setText(pattern);
    // Scans every category and pattern. A match selects the category first, and that selection
    // refills the pattern list through its listener, so the pattern index set next refers to the
    // refreshed list. If nothing matches, the lists keep their default state.
    for (int i = 0; i < format.length; i++) {
      String[] f = format[i];
      for (int j = 0; j < f.length; j++) {
        if (f[j].equals(pattern)) {
          jList1.setSelectedIndex(i);
          jList2.setSelectedIndex(j);
        }
      }
    }

    // Rebuilds the cell font with only its bold and italic flags and a size 2 points smaller. The
    // OK handler adds 2 back, so an unchanged 12-point cell font is shown as 10 and saved as 12.
    Font font = new java.awt.Font(cellFormat.getFont().getFontName(),
                                  (cellFormat.getFont().isBold() ? Font.BOLD :
                                   0) +
                                  (cellFormat.getFont().isItalic() ?
                                   Font.ITALIC :
                                   0), cellFormat.getFont().getSize() - 2);
    fontChooserPanel1.setFontValue(font);
    // A null foreground becomes white before it is converted to an RGB int.
    colorComboBox1.setSelectedColor(this.getReadColorRGB(cellFormat.
        getForegroundColor()));
    // An alignment outside these three values leaves the combo at its earlier index, which is 0
    // for horizontal.
    if (cellFormat.getHorizontalAlignment() == SwingConstants.LEFT) {
      jComboBox1.setSelectedIndex(0);
    } else if (cellFormat.getHorizontalAlignment() == SwingConstants.CENTER) {
      jComboBox1.setSelectedIndex(1);
    } else if (cellFormat.getHorizontalAlignment() == SwingConstants.RIGHT) {
      jComboBox1.setSelectedIndex(2);
    }

    // An unmatched vertical alignment keeps index 1, which jbInit set as the default.
    if (cellFormat.getVerticalAlignment() == JLabel.TOP) {
      jComboBox2.setSelectedIndex(0);
    } else if (cellFormat.getVerticalAlignment() == JLabel.CENTER) {
      jComboBox2.setSelectedIndex(1);
    } else if (cellFormat.getVerticalAlignment() == JLabel.BOTTOM) {
      jComboBox2.setSelectedIndex(2);
    }
    com.rx.swing.spread.grid.SelectionModel selectionModel = frame1.
        getSelectedRange();
    // The merge box starts checked only when the top-left selected cell is already part of a span;
    // the OK handler compares against this same test.
    if (frame1.getSpreadSheet().getGrid().getSpanModel().
        isCellSpan(selectionModel.getFirstSelectedRow(),
                   selectionModel.getFirstSelectedColumn())) {
      jCheckBox1.setSelected(true);
    }
    colorComboBox2.setSelectedColor(getReadColorRGB(cellFormat.
        getBackgroundColor()));
    StyleModel styleModel = frame1.getSpreadSheet().getGrid().getStyleModel();

    // LinesBorder sides: 1 = top, 2 = left, 3 = bottom, 4 = right
    String borderLeft = String.valueOf(((LinesBorder)
                                        styleModel.getCellStyle(
                                            selectionModel.
                                            getFirstSelectedRow(),
                                            selectionModel.
                                            getFirstSelectedColumn()).
                                        getBorder()).getThickness(2));
    // The top-left cell gives the outer left and top sides, and the bottom-right cell gives the
    // outer right and bottom sides. Each cell's border must be a LinesBorder or the cast fails.
    String borderTop = String.valueOf( ( (LinesBorder) styleModel.getCellStyle(
        selectionModel.getFirstSelectedRow(),
        selectionModel.getFirstSelectedColumn()).getBorder()).getThickness(1));
    String borderRight = String.valueOf( ( (LinesBorder) styleModel.getCellStyle(
        selectionModel.getLastSelectedRow(),
        selectionModel.getLastSelectedColumn()).getBorder()).getThickness(4));
    String borderBottom = String.valueOf( ( (LinesBorder) styleModel.
                                           getCellStyle(selectionModel.
        getLastSelectedRow(), selectionModel.getLastSelectedColumn()).getBorder()).
                                         getThickness(3));
    // A single space holds the place of an inside thickness that does not apply, so the later
    // digits keep fixed positions in the border string.
    String borderHInside = " ";
    String borderVInside = " ";
    if (rows > 1) {
      // The inside horizontal line is read from the bottom side of the top-left cell, the edge it
      // shares with the row below.
      borderHInside = String.valueOf( ( (LinesBorder) styleModel.getCellStyle(
          selectionModel.getFirstSelectedRow(),
          selectionModel.getFirstSelectedColumn()).getBorder()).getThickness(3));
    }
    if (columns > 1) {
      // The inside vertical line is read from the right side of the top-left cell.
      borderVInside = String.valueOf( ( (LinesBorder) styleModel.getCellStyle(
          selectionModel.getFirstSelectedRow(),
          selectionModel.getFirstSelectedColumn()).getBorder()).getThickness(4));
    }
    borderPanel1 = new BorderPanel(rows, columns);
    // Builds a six-character string in the order left, top, right, bottom, inside horizontal,
    // inside vertical, one character each. For example, thickness 1 on all sides of a 2x2
    // selection gives "111111", and a 1x1 selection gives "1111  ".
    borderPanel1.setCellBorder(new StringBuffer(String.valueOf(borderLeft)).append(borderTop).
                               append(borderRight).append(borderBottom).append(
        borderHInside).append(borderVInside).toString());
    // Added here rather than in jbInit because the panel needs the rows and columns flags from
    // setParent.
    jPanel12.add(borderPanel1, BorderLayout.CENTER);
  }

  //Component initialization
  private void jbInit() throws Exception {
    // Fixing the minimum, maximum and preferred size to the same value keeps pack at 360x285
    // regardless of tab contents.
    panel1.setLayout(borderLayout1);
    panel1.setMaximumSize(new Dimension(360, 285));
    panel1.setMinimumSize(new Dimension(360, 285));
    panel1.setPreferredSize(new Dimension(360, 285));
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder1 = new TitledBorder(border1, "示例", TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION,
                                     new Font("宋体", Font.PLAIN, 12));
    border2 = BorderFactory.createEtchedBorder(Color.white,
                                               new Color(148, 145, 140));
    titledBorder2 = new TitledBorder(border2, "示例");
    border3 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder3 = new TitledBorder(border3, "对齐", TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION,
                                     new Font("宋体", Font.PLAIN, 12));
    border4 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder4 = new TitledBorder(border4, "背景颜色", TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION,
                                     new Font("宋体", Font.PLAIN, 12));
    border5 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder5 = new TitledBorder(border5, "边框", TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION,
                                     new Font("宋体", Font.PLAIN, 12));
    component1 = Box.createHorizontalStrut(20);
    jTabbedPane1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jTabbedPane1.setBorder(null);
    jTabbedPane1.setVerifyInputWhenFocusTarget(true);
    jPanel1.setLayout(borderLayout2);
    jLabel1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jLabel1.setMaximumSize(new Dimension(36, 23));
    jLabel1.setMinimumSize(new Dimension(36, 23));
    jLabel1.setPreferredSize(new Dimension(36, 23));
    jLabel1.setText("分类：");
    jPanel6.setLayout(borderLayout3);
    jList1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jList1.setAlignmentX( (float) 0.5);
    jList1.setBorder(BorderFactory.createEtchedBorder());
    jList1.setMaximumSize(new Dimension(100, 0));
    jList1.setMinimumSize(new Dimension(100, 0));
    jList1.setPreferredSize(new Dimension(100, 0));
    // Registered before the final setSelectedIndex(0) in this method, so that call already fills
    // the pattern list with the first category.
    jList1.addListSelectionListener(new
                                    FormatSet_jList1_listSelectionAdapter(this));
    jPanel8.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jPanel8.setBorder(titledBorder1);
    jPanel8.setMaximumSize(new Dimension(0, 80));
    jPanel8.setMinimumSize(new Dimension(0, 80));
    jPanel8.setPreferredSize(new Dimension(0, 80));
    jPanel8.setLayout(borderLayout4);
    jLabel2.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jLabel2.setRequestFocusEnabled(true);
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("");
    borderLayout2.setHgap(5);
    borderLayout2.setVgap(0);
    jPanel7.setLayout(borderLayout5);
    jPanel9.setLayout(borderLayout6);
    jLabel3.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jLabel3.setText("数字格式：");
    jTextField1.setEnabled(true);
    jTextField1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jTextField1.setBorder(BorderFactory.createEtchedBorder());
    jTextField1.setMaximumSize(new Dimension(4, 23));
    jTextField1.setMinimumSize(new Dimension(4, 23));
    jTextField1.setPreferredSize(new Dimension(4, 23));
    // Not editable: a pattern reaches this field only from init or from choosing in the pattern
    // list.
    jTextField1.setEditable(false);
    jTextField1.setText("");
    borderLayout5.setHgap(5);
    borderLayout5.setVgap(0);
    jList2.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jList2.setBorder(BorderFactory.createEtchedBorder());
    jList2.addListSelectionListener(new FormatSet_jList2_listSelectionAdapter(this));
    jPanel3.setLayout(borderLayout7);
    jLabel4.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jLabel4.setText("字体颜色");
    jPanel10.setLayout(flowLayout1);
    jPanel10.setMaximumSize(new Dimension(0, 30));
    jPanel10.setMinimumSize(new Dimension(0, 30));
    jPanel10.setPreferredSize(new Dimension(0, 30));
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel1.setBorder(null);
    fontChooserPanel1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    colorComboBox1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jPanel4.setLayout(borderLayout8);
    jPanel2.setBorder(titledBorder3);
    jPanel2.setMaximumSize(new Dimension(100, 0));
    jPanel2.setMinimumSize(new Dimension(100, 0));
    jPanel2.setPreferredSize(new Dimension(100, 0));
    jPanel2.setLayout(flowLayout2);
    jLabel5.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jLabel5.setMaximumSize(new Dimension(80, 15));
    jLabel5.setMinimumSize(new Dimension(80, 15));
    jLabel5.setPreferredSize(new Dimension(80, 15));
    jLabel5.setText("水平对齐");
    jLabel6.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jLabel6.setText("垂直对齐");
    jComboBox1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jComboBox1.setMaximumSize(new Dimension(80, 23));
    jComboBox1.setMinimumSize(new Dimension(80, 23));
    jComboBox1.setPreferredSize(new Dimension(80, 23));
    jComboBox1.setMaximumRowCount(8);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jComboBox2.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jComboBox2.setMaximumSize(new Dimension(80, 23));
    jComboBox2.setMinimumSize(new Dimension(80, 23));
    jComboBox2.setPreferredSize(new Dimension(80, 23));
    // Default vertical alignment is the middle item; init keeps it when the cell's alignment
    // matches none of the three.
    jComboBox2.setSelectedIndex(1);
    jCheckBox1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jCheckBox1.setText("合并单元格");
    jPanel5.setLayout(borderLayout9);
    jPanel11.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jPanel11.setBorder(titledBorder4);
    jPanel12.setBorder(titledBorder5);
    jPanel12.setLayout(borderLayout10);
    jPanel13.setBorder(BorderFactory.createEtchedBorder());
    borderLayout9.setVgap(5);
    jButton1.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jButton1.setBorder(BorderFactory.createEtchedBorder());
    jButton1.setMaximumSize(new Dimension(50, 25));
    jButton1.setMinimumSize(new Dimension(50, 25));
    jButton1.setPreferredSize(new Dimension(50, 25));
    jButton1.setContentAreaFilled(false);
    jButton1.setText("确定");
    jButton1.addActionListener(new FormatSet_jButton1_actionAdapter(this));
    jButton2.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jButton2.setBorder(BorderFactory.createEtchedBorder());
    jButton2.setMaximumSize(new Dimension(50, 25));
    jButton2.setMinimumSize(new Dimension(50, 25));
    jButton2.setPreferredSize(new Dimension(50, 25));
    jButton2.setContentAreaFilled(false);
    jButton2.setText("取消");
    jButton2.addActionListener(new FormatSet_jButton2_actionAdapter(this));
    jButton3.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    jButton3.setBorder(BorderFactory.createEtchedBorder());
    jButton3.setMaximumSize(new Dimension(25, 25));
    jButton3.setMinimumSize(new Dimension(25, 25));
    jButton3.setOpaque(false);
    jButton3.setPreferredSize(new Dimension(25, 25));
    jButton3.setContentAreaFilled(false);
    // The icon is loaded as a resource relative to the MainFrame class.
    jButton3.setIcon(new ImageIcon(MainFrame.class.getResource("cell.gif")));
    jButton3.addActionListener(new FormatSet_jButton3_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jTabbedPane1, BorderLayout.CENTER);
    // Tab order is number format, font, then settings. The settings tab holds alignment, merging,
    // background color and the border panel that init adds to jPanel12.
    jTabbedPane1.add(jPanel1, "数字");
    jPanel1.add(jPanel6, BorderLayout.WEST);
    jPanel6.add(jLabel1, BorderLayout.NORTH);
    jPanel6.add(jList1, BorderLayout.CENTER);
    jPanel1.add(jPanel7, BorderLayout.CENTER);
    jPanel7.add(jPanel9, BorderLayout.NORTH);
    jPanel9.add(jLabel3, BorderLayout.WEST);
    jPanel9.add(jTextField1, BorderLayout.CENTER);
    jPanel7.add(jList2, BorderLayout.CENTER);
    jPanel1.add(jPanel8, BorderLayout.SOUTH);
    jPanel8.add(jLabel2, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel3, "字体");
    jPanel3.add(fontChooserPanel1, BorderLayout.CENTER);
    jPanel3.add(jPanel10, BorderLayout.SOUTH);
    jPanel10.add(jLabel4, null);
    jPanel10.add(colorComboBox1, null);
    jTabbedPane1.add(jPanel4, "设置");
    jPanel4.add(jPanel2, BorderLayout.WEST);
    jPanel2.add(jLabel5, null);
    jPanel2.add(jComboBox1, null);
    jPanel2.add(jLabel6, null);
    jPanel2.add(jComboBox2, null);
    jPanel2.add(jCheckBox1, null);
    jPanel4.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(jPanel11, BorderLayout.NORTH);
    jPanel11.add(colorComboBox2, null);
    jPanel5.add(jPanel12, BorderLayout.CENTER);
    panel1.add(jPanel13, BorderLayout.SOUTH);
    jPanel13.add(jButton1, null);
    jPanel13.add(jButton2, null);

    // Labels must stay in the same order as the rows of the format table, since
    // jList1_valueChanged indexes the table with the list position.
    nfListModel.addElement("常规");
    nfListModel.addElement("数值");
    nfListModel.addElement("货币");
    nfListModel.addElement("日期");
    nfListModel.addElement("百分比");
    jList1.setSelectedIndex(0);
  }

  void jButton3_actionPerformed(ActionEvent e) {

  }

  /**
   * 单击确定应用数据
   * @param e ActionEvent
   */
  void jButton1_actionPerformed(ActionEvent e) {
    // Writes all changes to cellFormat first and then copies it into every selected cell, so the
    // changes reach the sheet only through the loop at the end.
    com.rx.swing.spread.grid.SelectionModel selectionModel = frame1.
        getSelectedRange();
    // An empty pattern field leaves the cell's existing format in place.
    if (!jTextField1.getText().equals("")) {
      Format format = FormatFactory.getFormat(jTextField1.getText());
      cellFormat.setFormat(format);
    }
    // Adds back the 2 points that init took off, keeping the chooser's font name and style.
    cellFormat.setFont(new java.awt.Font(fontChooserPanel1.getFontValue().getFontName(),fontChooserPanel1.getFontValue().getStyle(),fontChooserPanel1.getFontValue().getSize() + 2));
    cellFormat.setForegroundColor(colorComboBox1.getColorValue());
    if (jComboBox1.getSelectedIndex() == 0) {
      cellFormat.setHorizontalAlignment(SwingConstants.LEFT);
    } else if (jComboBox1.getSelectedIndex() == 1) {
      cellFormat.setHorizontalAlignment(SwingConstants.CENTER);
    } else {
      cellFormat.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    if (jComboBox2.getSelectedIndex() == 0) {
      cellFormat.setVerticalAlignment(JLabel.TOP);
    } else if (jComboBox2.getSelectedIndex() == 1) {
      cellFormat.setVerticalAlignment(JLabel.CENTER);
    } else {
      cellFormat.setVerticalAlignment(JLabel.BOTTOM);
    }
    // Merging changes only when the checkbox differs from the current state of the top-left cell,
    // so an unchanged checkbox leaves spans alone.
    boolean isCellSpan = frame1.getSpreadSheet().getGrid().getSpanModel().
        isCellSpan(selectionModel.getFirstSelectedRow(),
                   selectionModel.getFirstSelectedColumn());

    if (isCellSpan && !jCheckBox1.isSelected()) {
      // Unmerging removes the span that covers the top-left selected cell.
      CellSpan cellSpan = frame1.getSpreadSheet().getSpanOver(
          selectionModel.getFirstSelectedRow(),
          selectionModel.getFirstSelectedColumn());
      DefaultSpanModel spanModel = (DefaultSpanModel) frame1.getSpreadSheet().
          getGrid().getSpanModel();
      spanModel.removeSpan(cellSpan);
    }
    else if (!isCellSpan && jCheckBox1.isSelected()) {
      // The new span covers the whole selection. For example, rows 2 to 4 and columns 1 to 2 give
      // a span at (2, 1) of 3 rows by 2 columns.
      CellSpan cellSpan = new CellSpan(selectionModel.getFirstSelectedRow(),
                                       selectionModel.getFirstSelectedColumn(),
                                       selectionModel.getLastSelectedRow() -
                                       selectionModel.getFirstSelectedRow() + 1,
                                       selectionModel.getLastSelectedColumn() -
                                       selectionModel.getFirstSelectedColumn() +
                                       1);
      DefaultSpanModel spanModel = (DefaultSpanModel) frame1.getSpreadSheet().
          getGrid().getSpanModel();
      spanModel.addSpan(cellSpan);
    }

    cellFormat.setBackgroundColor(colorComboBox2.getColorValue());

    String border = borderPanel1.getCellBorder();

    // The border string is read by position, so each thickness must be exactly one digit. For
    // example, "121311" gives left 1, top 2, right 1, bottom 3 and insides 1.
    short left = (short) Integer.parseInt(border.substring(0, 1));
    short top = (short) Integer.parseInt(border.substring(1, 2));
    short right = (short) Integer.parseInt(border.substring(2, 3));
    short bottom = (short) Integer.parseInt(border.substring(3, 4));
    // -1 marks an inside thickness that does not apply. The loop tests for it on the first row and
    // column to fall back to the outer side, so a single cell gets all four outer sides.
    short hinside = -1;
    short vinside = -1;
    if (rows > 1) {
      hinside = (short) Integer.parseInt(border.substring(4, 5));
    }
    if (columns > 1) {
      // Reads from position 5 to the end, which is the last single digit whatever position 4
      // holds.
      vinside = (short) Integer.parseInt(border.substring(5));
    }

    for (int i = selectionModel.getFirstSelectedRow(); i <= selectionModel.
         getLastSelectedRow(); i++) {
      for (int j = selectionModel.getFirstSelectedColumn();
           j <= selectionModel.getLastSelectedColumn(); j++) {
        short topThickness;
        short bottomThickness;
        short leftThickness;
        short rightThickness;
        // The first row takes the outer top, and its bottom is the inside line when one exists.
        // Later rows take the inside line on top, and only the last row takes the outer bottom.
        // For three rows with top 2, inside 1 and bottom 3, the rows get 2/1, 1/1 and 1/3.
        if (i == selectionModel.getFirstSelectedRow()) {
          topThickness = top;
          bottomThickness = hinside >= 0 ? hinside : bottom;
        }
        else {
          topThickness = hinside;
          if (i == selectionModel.getLastSelectedRow()) {
            bottomThickness = bottom;
          }
          else {
            bottomThickness = hinside;
          }
        }
        // Columns follow the same rule as rows, using left, inside vertical and right in place of
        // top, inside horizontal and bottom.
        if (j == selectionModel.getFirstSelectedColumn()) {
          leftThickness = left;
          rightThickness = vinside >= 0 ? vinside : right;
        }
        else {
          leftThickness = vinside;
          if (j == selectionModel.getLastSelectedColumn()) {
            rightThickness = right;
          }
          else {
            rightThickness = vinside;
          }
        }
        // LinesBorder takes top, left, bottom, right in that order, the side order named before
        // init's border reads, not the order of the border string.
        LinesBorder cellBorder = new LinesBorder(topThickness, leftThickness,
            bottomThickness, rightThickness);
        // A new style per cell lets each cell keep its own border while the rest of its attributes
        // come from cellFormat.
        DefaultCellStyle cellStyle = new DefaultCellStyle(cellFormat);
        cellStyle.setBorder(cellBorder);
        frame1.getSpreadSheet().setStyleAt(cellStyle, i, j);
      }
    }
    // The dialog is disposed only after every cell is written.
    this.dispose();
  }

  void jList1_valueChanged(ListSelectionEvent e) {
    int index = jList1.getSelectedIndex();
    // The index is -1 when the selection is cleared; returning keeps the current pattern list.
    if (index == -1) {
      return;
    }
    // Replaces the pattern list with the chosen category's row. For example, index 1 loads the six
    // numeric patterns from "0" to "#,##0.0000".
    ftextListModel.clear();
    String[] f = format[index];
    for (int i = 0; i < f.length; i++) {
      ftextListModel.addElement(f[i]);
    }

  }

  void jList2_valueChanged(ListSelectionEvent e) {
    int index = jList2.getSelectedIndex();
    // Clearing the pattern list, as a category change does, reports -1 here and leaves the field
    // text unchanged.
    if (index == -1) {
      return;
    }
    // Copies the chosen pattern into the read-only field, where the OK handler reads it.
    jTextField1.setText((String) ftextListModel.get(index));

  }

  private int getReadColorRGB(Color color) {
    // Treats a missing color as white, so a null color gives white's packed ARGB value of
    // 0xFFFFFFFF, which is -1 as an int.
    if (color == null) {
      color = Color.white;
    }
    return color.getRGB();
  }

  void jButton2_actionPerformed(ActionEvent e) {
    // Closes without touching the sheet; changes are written only by the OK handler.
    this.dispose();
  }

}
