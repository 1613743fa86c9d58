/*
 * A report-template designer that runs as a Swing applet or, through main, inside its own window.
 * Users draw the template on the spreadsheet grid jBook1. Menu items, toolbar buttons and a
 * right-click popup each reach a handler method through one of the small ActionListener adapter
 * classes at the end of the file. The handlers open setup dialogs, edit the grid, or open, save
 * and publish the template through ServeEntry.doService. Dialogs share the report definition held
 * in the field model (body areas, chart areas, merged ranges, data sets, ReportView) through
 * setParent(this) and getReportModel. Saving first copies the grid into the model's ReportView
 * with loadReportView; opening replaces model with the one the service returns and rebuilds the
 * grid with reviewSheet. Inserting or deleting rows and columns changes the grid and then
 * renumbers area bounds and their row-, column- and cell-keyed maps, so they keep pointing at the
 * same cells.
 */
package com.rx.qreport.designer;

import com.rx.qreport.designer.formatset.FormatSet;
import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.CellFormat;
import com.rx.qreport.dev.Column;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.dev.Row;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.CellContent;
import com.rx.qreport.model.ChartArea;
import com.rx.qreport.model.ColumnProperty;
import com.rx.qreport.model.Model;
import com.rx.swing.spread.JSpreadSheet;
import com.rx.swing.spread.format.FormatFactory;
import com.rx.swing.spread.format.FormatPattern;
import com.rx.swing.spread.grid.CellSpan;
import com.rx.swing.spread.grid.CellStyle;
import com.rx.swing.spread.grid.DefaultCellStyle;
import com.rx.swing.spread.grid.DefaultSelectionModel;
import com.rx.swing.spread.grid.DefaultSpanModel;
import com.rx.swing.spread.grid.DefaultStyleModel;
import com.rx.swing.spread.grid.LinesBorder;
import com.rx.swing.spread.grid.SelectionModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * <p>Title:MainFrame</p>
 * <p>Description:页面主框体</p>
 */
public class MainFrame extends JApplet
{
    //Construct the applet
    public MainFrame() 
    {
    }
    //Get a parameter value
    public String getParameter(String key, String def) 
    {
	// Started from main, this reads parameters from system properties (for example a
	// -Dcodebase=... option); in a browser it reads them from the applet tag. A missing value
	// falls back to def in both cases, and an empty string from either source is returned as it
	// is.
	return isStandalone ? System.getProperty(key, def) :
		(getParameter(key) != null ? getParameter(key) : def);
    }
    //Initialize the applet
    public void init()
    {
	// A failure while building the UI is only printed, so init still goes on to compute the
	// service address below.
	try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        ServeEntry.url = new StringBuffer("http://").append(this.getCodeBase().getHost()).append(":").append(this.getCodeBase().getPort()).append(this.getCodeBase().getPath()).append("AppletService").toString();
        System.out.println(ServeEntry.url);
    }
    /**
     * Set to true only by main, before init runs. It decides whether getParameter(key, def) reads
     * system properties or applet parameters.
     */
    private boolean isStandalone = false;
    BorderLayout borderLayout1 = new BorderLayout();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenu jMenu2 = new JMenu();
    JPanel jPanel1 = new JPanel();
    JToolBar jToolBar1 = new JToolBar();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * The editable grid that holds the template. It is never replaced. initJBook reinitialises it
     * for a new report and at the start of reviewSheet, and every grid, style and span operation
     * in this class goes through it.
     */
    JSpreadSheet jBook1 = new JSpreadSheet();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    /**
     * Toolbar spacers. jbInit fills component1, component3, component4 and component5 with
     * 25-pixel horizontal struts that separate the button groups.
     */
    Component component1;
    JMenuItem jMenuItem6 = new JMenuItem();
    JMenuItem jMenuItem7 = new JMenuItem();
    JMenuItem jMenuItem8 = new JMenuItem();
    JMenuItem jMenuItem9 = new JMenuItem();
    JMenuItem jMenuItem10 = new JMenuItem();
    JMenuItem jMenuItem11 = new JMenuItem();
    JMenu jMenu5 = new JMenu();
    JMenuItem jMenuItem12 = new JMenuItem();
    JMenuItem jMenuItem13 = new JMenuItem();
    JMenuItem jMenuItem14 = new JMenuItem();
    JMenuItem jMenuItem15 = new JMenuItem();
    JMenuItem jMenuItem16 = new JMenuItem();
    JMenuItem jMenuItem17 = new JMenuItem();

    JMenuItem jMenuItem2 = new JMenuItem();
    JMenuItem jMenuItem3 = new JMenuItem();
    JMenuItem jMenuItem20 = new JMenuItem();
    JMenuItem jMenuItem21 = new JMenuItem();
    JMenuItem jMenuItem22 = new JMenuItem();
    JMenuItem jMenuItem33 = new JMenuItem();
    /**
     * Context menu that the grid mouse listener opens at the click point; its items reuse the same
     * handlers as the Edit and Settings menus.
     */
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    JMenuItem jMenuItem101 = new JMenuItem();
    JMenuItem jMenuItem102 = new JMenuItem();
    JMenuItem jMenuItem103 = new JMenuItem();
    JMenuItem jMenuItem105 = new JMenuItem();
    JMenuItem jMenuItem106 = new JMenuItem();
    JMenuItem jMenuItem107 = new JMenuItem();
    JMenuItem jMenuItem108 = new JMenuItem();
    JMenuItem jMenuItem5 = new JMenuItem();
    JMenuItem jMenuItem23 = new JMenuItem();
    JMenuItem jMenuItem24 = new JMenuItem();
    JMenu jMenu4 = new JMenu();
    JMenuItem jMenuItem18 = new JMenuItem();
    JMenuItem jMenuItem4 = new JMenuItem();
    JMenuItem jMenuItem19 = new JMenuItem();
    JMenu jMenu6 = new JMenu();
    Component component3;
    JButton jButton6 = new JButton();
    JButton jButton7 = new JButton();
    Component component4;
    JButton jButton8 = new JButton();
    JButton jButton9 = new JButton();
    JButton jButton10 = new JButton();
    Component component5;
    JButton jButton11 = new JButton();
    JButton jButton12 = new JButton();
    JButton jButton13 = new JButton();

    /**
     * Directory, File.separator and file name of the last successful open or save. null means the
     * report has never been stored: in that case saveFile falls back to Save As, and publishing is
     * refused.
     */
    String currFileName = null;
    /**
     * The report definition currently being edited. addNewReport and openFileToSheet replace the
     * object itself, not its contents.
     */
    Model model = new Model();
    JMenuItem jMenuItem25 = new JMenuItem();
    JMenuItem jMenuItem26 = new JMenuItem();
    JMenuItem jMenuItem27 = new JMenuItem();
    JMenuItem jMenuItem28 = new JMenuItem();
    JMenuItem jMenuItem29 = new JMenuItem();
    JMenuItem jMenuItem30 = new JMenuItem();
    JMenuItem jMenuItem31 = new JMenuItem();
    /**
     * Holds jBook1 in the CENTER of a BorderLayout and is itself placed in the content pane's
     * CENTER, so the grid takes all the space under the toolbar.
     */
    JPanel panel = new JPanel();
    //Component initialization
    private void jbInit() throws Exception
    {

        // Four 25-pixel struts. They are added to the toolbar between the file buttons, the
        // area/property buttons, the two arrow buttons, the chart button and the help button.
        component1 = Box.createHorizontalStrut(25);

        component3 = Box.createHorizontalStrut(25);

        component4 = Box.createHorizontalStrut(25);

        component5 = Box.createHorizontalStrut(25);
        // The content pane uses a BorderLayout. The grid panel goes in CENTER here, and jPanel1,
        // which carries the toolbar, is added to NORTH further down.
        getContentPane().setLayout(borderLayout1);
        this.setJMenuBar(jMenuBar1);
        getContentPane().add(panel, BorderLayout.CENTER);
        // Menus, menu items and the popup are each given the same plain 12-point font face, set
        // one by one.
        jMenu1.setFont(new java.awt.Font("宋体", 0, 12));
        jMenu1.setText("文件");
        jMenuItem1.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem1.setText("打开");
        jMenuItem1.addActionListener(new MainFrame_jMenuItem1_actionAdapter(this));
        jMenu2.setFont(new java.awt.Font("宋体", 0, 12));
        jMenu2.setText("编辑");
        jPanel1.setLayout(borderLayout2);
        jToolBar1.setBorder(null);
        // Toolbar buttons are fixed at 25×25 pixels by setting minimum, preferred and maximum
        // size, so the toolbar layout cannot stretch them. Each has an etched border and an
        // unfilled content area, so only the icon shows.
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(25, 25));
        jButton1.setMinimumSize(new Dimension(25, 25));
        jButton1.setPreferredSize(new Dimension(25, 25));
        jButton1.setToolTipText("新建报表");jButton1.setContentAreaFilled(false);
        // Icons are loaded with MainFrame.class.getResource, which resolves the name relative to
        // this class's package on the class path.
        jButton1.setIcon(new ImageIcon(MainFrame.class.getResource("new.gif")));
        jButton1.addActionListener(new MainFrame_jButton1_actionAdapter(this));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(25, 25));
        jButton2.setMinimumSize(new Dimension(25, 25));
        jButton2.setPreferredSize(new Dimension(25, 25));
        jButton2.setToolTipText("打开报表");jButton2.setContentAreaFilled(false);
        jButton2.setIcon(new ImageIcon(MainFrame.class.getResource("open.gif")));
        jButton2.addActionListener(new MainFrame_jButton2_actionAdapter(this));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setMaximumSize(new Dimension(25, 25));
        jButton3.setMinimumSize(new Dimension(25, 25));
        jButton3.setPreferredSize(new Dimension(25, 25));
        jButton3.setToolTipText("保存报表");jButton3.setContentAreaFilled(false);
        jButton3.setIcon(new ImageIcon(MainFrame.class.getResource("save.gif")));
        jButton3.addActionListener(new MainFrame_jButton3_actionAdapter(this));
        jButton4.setBorder(BorderFactory.createEtchedBorder());
        jButton4.setMaximumSize(new Dimension(25, 25));
        jButton4.setMinimumSize(new Dimension(25, 25));
        jButton4.setPreferredSize(new Dimension(25, 25));
        jButton4.setToolTipText("发布报表");jButton4.setContentAreaFilled(false);
        jButton4.setIcon(new ImageIcon(MainFrame.class.getResource("publish.gif")));
        jButton4.addActionListener(new MainFrame_jButton4_actionAdapter(this));

        jButton6.setBorder(BorderFactory.createEtchedBorder());
        jButton6.setMaximumSize(new Dimension(25, 25));
        jButton6.setMinimumSize(new Dimension(25, 25));
        jButton6.setPreferredSize(new Dimension(25, 25));jButton6.setContentAreaFilled(false);
        jButton6.setIcon(new ImageIcon(MainFrame.class.getResource("down.gif")));

        jButton7.setBorder(BorderFactory.createEtchedBorder());
        jButton7.setMaximumSize(new Dimension(25, 25));
        jButton7.setMinimumSize(new Dimension(25, 25));
        jButton7.setPreferredSize(new Dimension(25, 25));jButton7.setContentAreaFilled(false);
        jButton7.setIcon(new ImageIcon(MainFrame.class.getResource("up.gif")));

        jButton8.setBorder(BorderFactory.createEtchedBorder());
        jButton8.setMaximumSize(new Dimension(25, 25));
        jButton8.setMinimumSize(new Dimension(25, 25));
        jButton8.setPreferredSize(new Dimension(25, 25));
        jButton8.setToolTipText("帮助文件");jButton8.setContentAreaFilled(false);
        jButton8.setIcon(new ImageIcon(MainFrame.class.getResource("help.gif")));
        jButton8.addActionListener(new MainFrame_jButton8_actionAdapter(this));
        jMenuBar1.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuBar1.setBorder(BorderFactory.createEtchedBorder());
        jMenuItem6.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem6.setText("新建");
        jMenuItem6.addActionListener(new MainFrame_jMenuItem6_actionAdapter(this));
        jMenuItem7.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem7.setText("保存");
        jMenuItem7.addActionListener(new MainFrame_jMenuItem7_actionAdapter(this));
        jMenuItem8.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem8.setText("发布");
        jMenuItem8.addActionListener(new MainFrame_jMenuItem8_actionAdapter(this));

        jMenuItem10.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem10.setText("复制");
        jMenuItem10.addActionListener(new MainFrame_jMenuItem10_actionAdapter(this));
        jMenuItem9.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem9.setText("粘贴");
        jMenuItem9.addActionListener(new MainFrame_jMenuItem9_actionAdapter(this));

        jMenuItem11.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem11.setText("清除");
        jMenuItem11.addActionListener(new MainFrame_jMenuItem11_actionAdapter(this));
        jMenu5.setFont(new java.awt.Font("宋体", 0, 12));
        jMenu5.setText("设定");
        jMenuItem12.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem12.setText("行属性");
        jMenuItem12.addActionListener(new MainFrame_jMenuItem12_actionAdapter(this));
        jMenuItem13.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem13.setText("列属性");
        jMenuItem13.addActionListener(new MainFrame_jMenuItem13_actionAdapter(this));
        jMenuItem14.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem14.setText("单元格属性");
        jMenuItem14.addActionListener(new MainFrame_jMenuItem14_actionAdapter(this));
        jMenuItem15.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem15.setText("报表参数");
        jMenuItem15.addActionListener(new MainFrame_jMenuItem15_actionAdapter(this));
        jMenuItem16.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem16.setText("传入变量");
        jMenuItem16.addActionListener(new MainFrame_jMenuItem16_actionAdapter(this));
        jMenuItem17.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem17.setText("数据源");
        jMenuItem17.addActionListener(new MainFrame_jMenuItem17_actionAdapter(this));

        jMenuItem2.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem2.setText("剪切");
        jMenuItem2.addActionListener(new MainFrame_jMenuItem2_actionAdapter(this));
        jMenu6.setFont(new java.awt.Font("宋体", 0, 12));
        jMenu6.setText("帮助");
        jMenuItem3.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem3.setText("文档");
        jMenuItem20.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem20.setText("关于");
        jMenuItem21.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem21.setText("表体设定");
        jMenuItem21.addActionListener(new MainFrame_jMenuItem21_actionAdapter(this));
        jButton9.setBorder(BorderFactory.createEtchedBorder());
        jButton9.setMaximumSize(new Dimension(25, 25));
        jButton9.setMinimumSize(new Dimension(25, 25));
        jButton9.setPreferredSize(new Dimension(25, 25));
        jButton9.setToolTipText("表体设置");jButton9.setContentAreaFilled(false);
        jButton9.setIcon(new ImageIcon(MainFrame.class.getResource("body.gif")));
        jButton9.addActionListener(new MainFrame_jButton9_actionAdapter(this));
        jButton10.setBorder(BorderFactory.createEtchedBorder());
        jButton10.setMaximumSize(new Dimension(25, 25));
        jButton10.setMinimumSize(new Dimension(25, 25));
        jButton10.setPreferredSize(new Dimension(25, 25));
        jButton10.setToolTipText("图形设置");jButton10.setContentAreaFilled(false);
        jButton10.setIcon(new ImageIcon(MainFrame.class.getResource("chart.gif")));
        jButton10.addActionListener(new MainFrame_jButton10_actionAdapter(this));
        jMenuItem22.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem22.setText("图形设定");
        jMenuItem22.addActionListener(new MainFrame_jMenuItem22_actionAdapter(this));
        jMenuItem33.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem33.setText("平衡检查设定");
        jMenuItem33.addActionListener(new MainFrame_jMenuItem33_actionAdapter(this));

        // Row, column and cell property buttons. Through their handlers they call setProperty with
        // 1, 2 and 0.
        jButton11.setIcon(new ImageIcon(MainFrame.class.getResource("row.gif")));
        jButton11.addActionListener(new MainFrame_jButton11_actionAdapter(this));
        jButton11.setPreferredSize(new Dimension(25, 25));jButton11.setContentAreaFilled(false);
        jButton11.setMinimumSize(new Dimension(25, 25));
        jButton11.setMaximumSize(new Dimension(25, 25));
        jButton11.setBorder(BorderFactory.createEtchedBorder());
        jButton12.setIcon(new ImageIcon(MainFrame.class.getResource("column.gif")));
        jButton12.addActionListener(new MainFrame_jButton12_actionAdapter(this));
        jButton12.setPreferredSize(new Dimension(25, 25));jButton12.setContentAreaFilled(false);
        jButton12.setMinimumSize(new Dimension(25, 25));
        jButton12.setMaximumSize(new Dimension(25, 25));
        jButton12.setBorder(BorderFactory.createEtchedBorder());
        jButton13.setIcon(new ImageIcon(MainFrame.class.getResource("cell.gif")));
        jButton13.addActionListener(new MainFrame_jButton13_actionAdapter(this));
        jButton13.setPreferredSize(new Dimension(25, 25));jButton13.setContentAreaFilled(false);
        jButton13.setMinimumSize(new Dimension(25, 25));
        jButton13.setMaximumSize(new Dimension(25, 25));
        jButton13.setBorder(BorderFactory.createEtchedBorder());
        // The listener for the cell-format popup item is registered here; its text and font are
        // set further down. Both steps happen before the menu can be shown, so the order has no
        // effect.
        jMenuItem108.addActionListener(new MainFrame_jMenuItem108_actionAdapter(this));
        jPopupMenu1.setFont(new java.awt.Font("宋体", 0, 12));

        jMenuItem5.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem5.setText("另存为");
        jMenuItem5.addActionListener(new MainFrame_jMenuItem5_actionAdapter(this));

        jMenuItem101.addActionListener(new MainFrame_jMenuItem101_actionAdapter(this));
        jMenuItem102.addActionListener(new MainFrame_jMenuItem102_actionAdapter(this));
        jMenuItem103.addActionListener(new MainFrame_jMenuItem103_actionAdapter(this));

        jMenuItem105.addActionListener(new MainFrame_jMenuItem105_actionAdapter(this));
        jMenuItem106.addActionListener(new MainFrame_jMenuItem106_actionAdapter(this));
        jMenuItem107.addActionListener(new MainFrame_jMenuItem107_actionAdapter(this));
        // The paste-special popup item gets a label and font but is disabled and has no listener.
        jMenuItem23.setEnabled(false);
        jMenuItem23.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem23.setText("选择性粘贴");

        jMenuItem24.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem24.setText("插入行");
        jMenuItem24.addActionListener(new MainFrame_jMenuItem24_actionAdapter(this));
        jMenu4.setFont(new java.awt.Font("宋体", 0, 12));
        jMenu4.setText("报表库");
        jMenuItem18.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem18.setText("报表维护");
        jMenuItem18.addActionListener(new MainFrame_jMenuItem18_actionAdapter(this));
        jMenuItem4.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem4.setText("类别维护");
        jMenuItem4.addActionListener(new MainFrame_jMenuItem4_actionAdapter(this));
        jMenuItem19.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem19.setText("删除行");
        jMenuItem19.addActionListener(new MainFrame_jMenuItem19_actionAdapter(this));
        jMenuItem25.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem25.setText("清除内容");
        // The clear-contents popup item is wired to the jMenuItem104 adapter, so it runs
        // jMenuItem104_actionPerformed, which calls jBook1.clear().
        jMenuItem25.addActionListener(new MainFrame_jMenuItem104_actionAdapter(this));

        jMenuItem26.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem26.setText("插入列");
        jMenuItem26.addActionListener(new MainFrame_jMenuItem26_actionAdapter(this));
        jMenuItem27.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem27.setText("删除列");
        jMenuItem27.addActionListener(new MainFrame_jMenuItem27_actionAdapter(this));


        // jMenuItem28 to jMenuItem31 are Edit-menu twins of the popup's insert/delete row and
        // column items (jMenuItem24, 19, 26, 27). The two sets have handlers with identical
        // bodies.
        jMenuItem28.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem28.setText("插入行");
        jMenuItem28.addActionListener(new MainFrame_jMenuItem28_actionAdapter(this));
        jMenuItem29.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem29.setText("删除行");
        jMenuItem29.addActionListener(new MainFrame_jMenuItem29_actionAdapter(this));

        jMenuItem30.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem30.setText("插入列");
        jMenuItem30.addActionListener(new MainFrame_jMenuItem30_actionAdapter(this));
        jMenuItem31.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem31.setText("删除列");
        jMenuItem31.addActionListener(new MainFrame_jMenuItem31_actionAdapter(this));
        // The toolbar sits at the top of jPanel1, which is added to the NORTH of the content pane;
        // the grid panel added earlier takes CENTER.
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jToolBar1, BorderLayout.NORTH);
        jToolBar1.add(jButton1, null);
        jToolBar1.add(jButton2, null);
        jToolBar1.add(jButton3, null);
        jToolBar1.add(jButton4, null);
        jToolBar1.add(component1, null);
        jToolBar1.add(jButton9, null);
        jToolBar1.add(jButton11, null);
        jToolBar1.add(jButton12, null);
        jToolBar1.add(jButton13, null);
        jToolBar1.add(component3, null);
        jToolBar1.add(jButton6, null);
        jToolBar1.add(jButton7, null);
        jToolBar1.add(component4, null);
        jToolBar1.add(jButton10, null);
        jToolBar1.add(component5, null);
        jToolBar1.add(jButton8, null);
        // Menu-bar order: file, edit, settings, report library, help.
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenu2);
        jMenuBar1.add(jMenu5);
        jMenuBar1.add(jMenu4);
        jMenuBar1.add(jMenu6);
        jMenu1.add(jMenuItem6);
        jMenu1.add(jMenuItem1);
        jMenu1.add(jMenuItem7);
        jMenu1.add(jMenuItem5);
        jMenu1.add(jMenuItem8);
        jMenu2.add(jMenuItem10);
        jMenu2.add(jMenuItem9);
        jMenu2.add(jMenuItem2);
        jMenu2.add(jMenuItem11);
        jMenu2.addSeparator();
        jMenu2.add(jMenuItem28);
        jMenu2.add(jMenuItem29);
        jMenu2.add(jMenuItem30);
        jMenu2.add(jMenuItem31);
        jMenu5.add(jMenuItem12);
        jMenu5.add(jMenuItem13);
        jMenu5.add(jMenuItem14);
        jMenu5.addSeparator();
        jMenu5.add(jMenuItem15);
        jMenu5.add(jMenuItem16);
        jMenu5.add(jMenuItem17);
        jMenu5.addSeparator();
        jMenu5.add(jMenuItem21);
        jMenu5.add(jMenuItem22);
        jMenu5.addSeparator();
        jMenu5.add(jMenuItem33);
        jMenu6.add(jMenuItem3);
        jMenu6.add(jMenuItem20);
        jMenuItem101.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem101.setText("剪切");
        jMenuItem102.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem102.setText("复制");
        jMenuItem103.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem103.setText("粘贴");
        jMenuItem105.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem105.setText("行属性");
        jMenuItem106.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem106.setText("列属性");
        jMenuItem107.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem107.setText("单元格属性");
        jMenuItem108.setFont(new java.awt.Font("宋体", 0, 12));
        jMenuItem108.setText("单元格格式");
        // Popup layout: clipboard items, then row/column insert and delete plus clear contents,
        // then row/column/cell properties, then cell format.
        jPopupMenu1.add(jMenuItem101);
        jPopupMenu1.add(jMenuItem102);
        jPopupMenu1.add(jMenuItem103);
        jPopupMenu1.add(jMenuItem23);
        jPopupMenu1.addSeparator();
        jPopupMenu1.add(jMenuItem24);
        jPopupMenu1.add(jMenuItem19);
        jPopupMenu1.add(jMenuItem26);
        jPopupMenu1.add(jMenuItem27);
        jPopupMenu1.add(jMenuItem25);
        jPopupMenu1.addSeparator();
        jPopupMenu1.add(jMenuItem105);
        jPopupMenu1.add(jMenuItem106);
        jPopupMenu1.add(jMenuItem107);
        jPopupMenu1.addSeparator();
        jPopupMenu1.add(jMenuItem108);
        jMenu4.add(jMenuItem18);
        jMenu4.add(jMenuItem4);
        // initJBook runs last, after every component exists, because its mouse listener uses
        // jPopupMenu1.
        panel.setLayout(new BorderLayout());
        panel.add(jBook1, BorderLayout.CENTER);
        initJBook();
    }
    //Main method
    public static void main(String[] args)
    {
        // Runs the applet outside a browser. isStandalone is set before init so that getParameter
        // reads system properties.
        final MainFrame applet = new MainFrame();
        applet.isStandalone = true;
        // The code base names the server the applet talks to; its path ends in "/" and the
        // service "AppletService" is resolved below it.
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            // The document base is the code base, so both come from the same codebase property.
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase()
            {
                try
                {
                    // Default code base when no codebase system property is given. A malformed
                    // value turns into an IllegalArgumentException, thrown when init first asks
                    // for the code base, which ends main.
                    return new URL(applet.getParameter("codebase", "http://localhost:8080/report/"));
                }
                catch(MalformedURLException e)
                {
                    throw new IllegalArgumentException(e.getMessage());
                }
            }
            // The stub offers no tag parameters. In standalone mode getParameter(key, def) never
            // calls it, because it reads system properties instead.
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // Closing the window ends the JVM. The applet is added to the frame's content pane like
        // any other component.
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setTitle("报表设计器");
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        // The stub must be set before init, because init builds the service address from
        // getCodeBase(). Without a stub, getCodeBase() has nothing to return.
        applet.init();
        applet.start();
        frame.setSize(1000, 700);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 1000×700 frame. On a 1920×1080 screen it is placed at ((1920-1000)/2,
        // (1080-700)/2) = (460, 190).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }
    //Get Applet information
    public String getAppletInfo()
    {
		return "";
    }
    //Get parameter info
    public String[][] getParameterInfo()
    {
	return null;
    }

    private void initJBook()
    {
    	// Resets jBook1 to an empty grid. Callers that load content, such as reviewSheet, must
    	// call this first and then fill the grid.
    	jBook1.init();
    	// The listener only handles clicks. A click with button 3 (the right button) opens the
    	// context menu; the other MouseListener methods are left empty.
    	jBook1.getGrid().addMouseListener(
                new MouseListener()
                {
                	public void mouseClicked(MouseEvent e)
                    {
                        // right button opens the context menu
                        if(e.getButton() == 3)
                        	jPopupMenu1.show(jBook1.getGrid(), e.getX(), e.getY());
                    }
                	public void mousePressed(MouseEvent e) { }
                    public void mouseReleased(MouseEvent e) { }
                    public void mouseEntered(MouseEvent e) { }
                    public void mouseExited(MouseEvent e) { }
                }
            );
        
    }
    
    /**
     * Dialogs reach the shared model through this method. The object changes on new and open, so a
     * reference kept from before those actions points at the old model.
     */
    public Model getReportModel()
    {
    	return model;
    }
    
    public DefaultSelectionModel getSelectedRange() 
    {
    	// Returns the grid's live selection object. setProperty reads the anchor and the last
    	// selected cell from it.
    	DefaultSelectionModel range = jBook1.getSelection();
    	return range;
    }
    
    public String getTextAt(int rowIndex, int columnIndex)
    {
    	// The cell value is cast to String, so a non-String value would throw ClassCastException;
    	// an empty cell gives null.
    	return (String) jBook1.getValueAt(rowIndex, columnIndex);
    }
    
    public void setText(int rowIndex, int columnIndex, String text)
    {
    	jBook1.setValueAt(text, rowIndex, columnIndex);
    }
    
    public void selectRange(int row1, int row2, int column1, int column2)
    {
    	// Reorders the arguments: the caller passes both rows, then both columns;
    	// jBook1.setSelection takes the first corner, then the second corner.
    	jBook1.setSelection(row1, column1, row2, column2);
    }
    
    public JSpreadSheet getSpreadSheet()
    {
    	return jBook1;
    }
    
    /**
     * Marks a body area by drawing a one-unit border on all four sides of each cell in the
     * inclusive rectangle. For example, (2,1,4,3) covers rows 2 to 4 and columns 1 to 3, which is
     * 9 cells.
     */
    public void setBodyAreaSelected(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
    	DefaultStyleModel styleModel = (DefaultStyleModel) jBook1.getGrid().getStyleModel();
    	for(int i=firstRow;i<=lastRow;i++)
    	{
    		for(int j=firstColumn;j<=lastColumn;j++)
    		{
    			// A new DefaultCellStyle is built from the cell's current style and only its
    			// border is replaced before it is stored back. Font, colours and format stay as
    			// the current style gives them.
    			CellStyle cellStyle = new DefaultCellStyle(styleModel.getCellStyle(i, j));
                LinesBorder border = new LinesBorder((short) 1, (short) 1, (short) 1, (short) 1);
                cellStyle.setBorder(border);
    			styleModel.setCellStyle(cellStyle, i, j);
    		}
    	}
    }
    
    /**
     * Turns the marking off by setting all four border sides to thickness 0. Any border the
     * template itself had on those cells is cleared as well.
     */
    public void setBodyAreaUNSelected(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
    	DefaultStyleModel styleModel = (DefaultStyleModel) jBook1.getGrid().getStyleModel();
    	for(int i=firstRow;i<=lastRow;i++)
    	{
    		for(int j=firstColumn;j<=lastColumn;j++)
    		{
    			CellStyle cellStyle = new DefaultCellStyle(styleModel.getCellStyle(i, j));
                LinesBorder border = new LinesBorder((short) 0, (short) 0, (short) 0, (short) 0);
                cellStyle.setBorder(border);
    			styleModel.setCellStyle(cellStyle, i, j);
    		}
    	}
    }
    
    /**
     * Marks a chart area: each cell in the inclusive rectangle gets a gray background, and then
     * the whole rectangle is merged into one span.
     */
    public void setChartAreaSelected(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
    	DefaultStyleModel styleModel = (DefaultStyleModel) jBook1.getGrid().getStyleModel();
    	for(int i=firstRow;i<=lastRow;i++)
    	{
    		for(int j=firstColumn;j<=lastColumn;j++)
    		{
    			CellStyle cellStyle = new DefaultCellStyle(styleModel.getCellStyle(i, j));
                cellStyle.setBackgroundColor(Color.gray);
    			styleModel.setCellStyle(cellStyle, i, j);
    		}
    	}
    	// Converts inclusive bounds into a start cell plus sizes. Rows 3 to 5 and columns 2 to 6
    	// give CellSpan(3, 2, 3, 5).
    	int rowNum = lastRow - firstRow + 1,columnNum = lastColumn - firstColumn + 1;
        CellSpan span = new CellSpan(firstRow,firstColumn,rowNum,columnNum);
        jBook1.merge(span);
    }
    
    /**
     * Sets the background of each cell in the rectangle back to white. The merge made by
     * setChartAreaSelected is not undone here.
     */
    public void setChartAreaUNSelected(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
    	DefaultStyleModel styleModel = (DefaultStyleModel) jBook1.getGrid().getStyleModel();
    	for(int i=firstRow;i<=lastRow;i++)
    	{
    		for(int j=firstColumn;j<=lastColumn;j++)
    		{
    			CellStyle cellStyle = new DefaultCellStyle(styleModel.getCellStyle(i, j));
                cellStyle.setBackgroundColor(Color.white);
    			styleModel.setCellStyle(cellStyle, i, j);
    		}
    	}
    }
    
    /**
     * Places a "RowProperty" marker line in a single cell of the given row, choosing from the
     * columns of the current body area. The scan below picks the first column whose cell is not
     * inside a merged range and has no CellContent in the body area; that cell gets the marker,
     * and every other column of the area gets "" passed, which strips old markers. For example,
     * with area columns 2 to 5, column 2 merged, column 3 holding content and column 4 free,
     * column 4 gets the marker. If no column is free, nothing is written.
     */
    public void setRowPropertyToolTipText(int rowNumber, String toolTipText)
    {
    	// -1 means no body area is current; setProperty and the area setup paths set this index
    	// before the property dialogs run.
    	if(model.getCurrentBodyAreaIndex()==-1)
    		return ;
    	
    	// Only the current area's column bounds and cell contents are used here; other body areas
    	// are not consulted.
    	BodyArea bodyArea = (BodyArea) model.getBodyAreaArray().get(model.getCurrentBodyAreaIndex());
    	int columnStart=bodyArea.getColumnStart(),columnEnd=bodyArea.getColumnEnd();
    	
    	int columnNumber=columnStart;
    	// Each range is int[]{firstRow, firstColumn, lastRow, lastColumn}, the layout
    	// loadReportView stores.
    	ArrayList array = model.getRanges();
    	boolean b = false;
    	CellContent cellContent=null;
    	// find the first cell in the row that is neither merged nor holds cell content
    	do
    	{
    		b = false;
    		for(int i=0;i<array.size();i++)
    		{
    			int[] range = (int[]) array.get(i);
    			// The cell (rowNumber, columnNumber) is inside this range's inclusive rectangle.
    			if(range[0]<=rowNumber&&range[1]<=columnNumber&&range[2]>=rowNumber&&range[3]>=columnNumber)
    			{
    				b=true;
    				break;
    			}
    		}
    		// Only a cell outside every merged range is checked for content; a merged cell is
    		// skipped without that lookup.
    		if(!b)
    		{
    			cellContent = bodyArea.getCellContent(rowNumber, columnNumber);
    			if(cellContent!=null)b = true;
    		}
    		if(!b)
    		{
    			break;
    		}
    		++columnNumber;
    	}while(columnNumber<=columnEnd);
    	
    	// Here b is false only if the loop stopped at a free column. When every column was
    	// occupied, b is still true and the row keeps its existing markers.
    	if(!b)
    	{
        	for(int i=columnStart;i<=columnEnd;i++)
        	{
        		if(i==columnNumber)
        			this.setRowPropertyToolTipText(rowNumber, i, toolTipText);
        		else
        			this.setRowPropertyToolTipText(rowNumber, i, "");
        	}
    	}
    }
    
    /**
     * Rewrites one cell's text, treating it as lines separated by "\n". A line starting with
     * "RowProperty" is replaced by the new marker, or removed when toolTipText is "". If the cell
     * had no such line, the marker is appended as a new line. Examples: "abc\nRowPropertyX" with
     * "Y" becomes "abc\nRowPropertyY"; with "" it becomes "abc". Any exception, such as a
     * non-String cell value, is swallowed and the cell keeps its old text.
     */
    private void setRowPropertyToolTipText(int rowNumber, int columnNumber, String toolTipText)
    {
    	try
    	{
    		// This three-argument private overload is separate from the public two-argument method
    		// with the same name; the public one calls it for each column of the area.
    		String text = (String) jBook1.getValueAt(rowNumber, columnNumber);
    		// An empty cell gets a marker only when there is text to set; clearing an empty cell
    		// leaves it null.
    		if(text==null)
    		{
    			if(!toolTipText.equals(""))
    				jBook1.setValueAt(new StringBuffer("RowProperty").append(toolTipText).toString(), rowNumber, columnNumber);
    			return ;
    		}
    		boolean add=true;
    		// Splitting on "\n" lets the marker share the cell with ordinary text or with the
    		// other marker kinds, each on its own line.
    		String[] str = text.split("\n");
    		for(int i=0;i<str.length;i++)
    		{
    			// Matching is by prefix, so each line that starts with "RowProperty" is rewritten;
    			// two such lines would both take the new value.
    			if(str[i].startsWith("RowProperty"))	
				{
    				if(toolTipText.equals(""))
    					str[i]="";
    				else
    					str[i] = new StringBuffer("RowProperty").append(toolTipText).toString();
    				add=false;
				}
    		}
    		// No marker line was found. The new marker is appended after the existing text unless
    		// it is empty, in which case the cell is left unchanged.
    		if(add)
    		{
    			if(!toolTipText.equals(""))
    				jBook1.setValueAt(new StringBuffer(text).append("\n").append("RowProperty").append(toolTipText).toString(), rowNumber, columnNumber);
    		}
    		else 
    		{
    			// Rejoins the kept lines with "\n" and drops every empty line, including blank
    			// lines the user typed. For example, "a\n\nRowPropertyX" cleared gives "a".
    			text="";
    			for(int i=0;i<str.length;i++)
    			{
    				if(!str[i].equals(""))
    				{
    					if(!text.equals(""))text = new StringBuffer(text).append("\n").toString();
    					text = new StringBuffer(text).append(str[i]).toString();
    				}
    			}
    			jBook1.setValueAt(text, rowNumber, columnNumber);
    		}
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    /**
     * Column counterpart of the row method. It walks down the rows of the current body area and
     * puts a "ColumnProperty" marker in the first cell that holds no CellContent and lies in no
     * merged range wider than one column. The remaining rows of the area are cleared of that
     * marker. If every row is occupied, nothing changes.
     */
    public void setColumnPropertyToolTipText(int columnNumber, String toolTipText)
    {
    	if(model.getCurrentBodyAreaIndex()==-1)
    		return ;
    	
    	BodyArea bodyArea = (BodyArea) model.getBodyAreaArray().get(model.getCurrentBodyAreaIndex());
    	int rowStart=bodyArea.getRowStart(),rowEnd=bodyArea.getRowEnd();
    	
    	int rowNumber=rowStart;
    	ArrayList array = model.getRanges();
    	boolean b = false;
    	CellContent cellContent;
    	// find the first cell in the column that is neither merged across columns nor holds cell content
    	do
    	{
    		b = false;
    		for(int i=0;i<array.size();i++)
    		{
    			int[] range = (int[]) array.get(i);
    			// range[1] != range[3] limits the check to merges that span more than one column.
    			// A cell merged only vertically can still take the column marker.
    			if(range[1]!=range[3]&&range[0]<=rowNumber&&range[1]<=columnNumber&&range[2]>=rowNumber&&range[3]>=columnNumber)
    			{
    				b=true;
    				break;
    			}
    		}
    		if(!b)
    		{
    			cellContent = bodyArea.getCellContent(rowNumber, columnNumber);
    			if(cellContent!=null)b = true;
    		}
    		if(!b)
    		{
    			break;
    		}
    		++rowNumber;
    	}while(rowNumber<=rowEnd);
    	
    	// b is false only when a free row was found, and rowNumber is that row; otherwise no cell
    	// is touched.
    	if(!b)
    	{
        	for(int i=rowStart;i<=rowEnd;i++)
        	{
        		if(i==rowNumber)
        			this.setColumnPropertyToolTipText(i, columnNumber, toolTipText);
        		else
        			this.setColumnPropertyToolTipText(i, columnNumber, "");
        	}
    	}
    }
    
    /**
     * Same line-editing scheme as the row helper, with the prefix "ColumnProperty". One
     * difference: an empty cell with an empty toolTipText gets "" written, so it becomes an empty
     * string instead of staying null.
     */
    private void setColumnPropertyToolTipText(int rowNumber, int columnNumber, String toolTipText)
    {
    	try
    	{
    		String text = (String) jBook1.getValueAt(rowNumber, columnNumber);
    		// A null value means the cell has no text yet, so the marker, or "", is written as the
    		// whole value.
    		if(text==null)
    		{
    			if(toolTipText.equals(""))
    				jBook1.setValueAt("", rowNumber, columnNumber);
    			else
    				jBook1.setValueAt(new StringBuffer("ColumnProperty").append(toolTipText).toString(), rowNumber, columnNumber);
    			return ;
    		}
    		boolean add=true;
    		String[] str = text.split("\n");
    		for(int i=0;i<str.length;i++)
    		{
    			if(str[i].startsWith("ColumnProperty"))	
				{
    				if(toolTipText.equals(""))
    					str[i]="";
    				else
    					str[i] = new StringBuffer("ColumnProperty").append(toolTipText).toString();
    				add=false;
				}
    		}
    		if(add)
    		{
    			if(!toolTipText.equals(""))
    				jBook1.setValueAt(new StringBuffer(text).append("\n").append("ColumnProperty").append(toolTipText).toString(), rowNumber, columnNumber);
    		}
    		else
    		{
    			text="";
    			for(int i=0;i<str.length;i++)
    			{
    				if(!str[i].equals(""))
    				{
    					if(!text.equals(""))text = new StringBuffer(text).append("\n").toString();
    					text = new StringBuffer(text).append(str[i]).toString();
    				}
    			}
    			jBook1.setValueAt(text, rowNumber, columnNumber);
    		}
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    /**
     * Writes the cell's CellContent marker as a line "CellContent{text}", for example
     * "CellContent{sum}". The line-editing rules are the same as for the row and column markers.
     * Unlike those, this one does not look at the current body area; the caller names the exact
     * cell.
     */
    public void setCellContentToolTipText(int rowNumber, int columnNumber, String toolTipText)
    {
    	try
    	{
    		String text = (String) jBook1.getValueAt(rowNumber, columnNumber);
    		if(text==null)
    		{
    			if(toolTipText.equals(""))
    				jBook1.setValueAt("", rowNumber, columnNumber);
    			else
    				jBook1.setValueAt(new StringBuffer("CellContent{").append(toolTipText).append("}").toString(), rowNumber, columnNumber);
    			return ;
    		}
    		boolean add=true;
    		String[] str = text.split("\n");
    		for(int i=0;i<str.length;i++)
    		{
    			// Matched by the "CellContent" prefix without the brace, so a line written by this
    			// method is found again whatever text is inside the braces.
    			if(str[i].startsWith("CellContent"))	
				{
    				if(toolTipText.equals(""))
    					str[i]="";
    				else
    					str[i] = new StringBuffer("CellContent{").append(toolTipText).append("}").toString();
    				add=false;
				}
    		}
    		if(add)
    		{
    			if(!toolTipText.equals(""))
    				jBook1.setValueAt(new StringBuffer(text).append("\n").append("CellContent{").append(toolTipText).append("}").toString(), rowNumber, columnNumber);
    		}
    		else
    		{
    			text="";
    			for(int i=0;i<str.length;i++)
    			{
    				if(!str[i].equals(""))
    				{
    					if(!text.equals(""))text = new StringBuffer(text).append("\n").toString();
    					text = new StringBuffer(text).append(str[i]).toString();
    				}
    			}
    			jBook1.setValueAt(text, rowNumber, columnNumber);
    		}
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    /**
     * Starts an empty report: a new Model, a reset grid, and no file name, so the next save asks
     * for a name. The previous model is dropped without any prompt.
     */
    private void addNewReport() 
    {
    	// The model is replaced before the grid is reset, so dialogs opened afterwards read the
    	// new, empty model through getReportModel.
    	model = new Model();
        initJBook();
    	currFileName = null;
	}
    
    /**
     * Opens the modal balance-condition dialog. setParent(this) gives it access to this frame and
     * its model. show() on a modal dialog blocks until the dialog closes, so the method returns
     * only after the user is done.
     */
    private void configurateBalance()
    {
        BalanceSet repSetDlg = new BalanceSet(null, "报表平衡条件设定", true);
        Dimension dlgSize = repSetDlg.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        // Places the dialog at the screen centre, shifted by the applet's position inside its
        // parent. For example, a 1280×1024 screen, a 400×300 dialog and location (0,0) give (440,
        // 362). The other dialogs in this class use the same formula.
        repSetDlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        repSetDlg.setParent(this);
        repSetDlg.init();
        repSetDlg.show();
    }
    
    /**
     * Opens the modal report-parameter dialog, using the same setParent, init, show sequence as
     * the other dialogs.
     */
    private void configurateParameter()
    {
        ParameterSet repSetDlg = new ParameterSet(null, "报表设定", true);
        Dimension dlgSize = repSetDlg.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        repSetDlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        repSetDlg.setParent(this);
        repSetDlg.init();
        repSetDlg.show();
    }
    
    /**
     * Opens the modal variable dialog; the toolbar path in jButton5_actionPerformed also runs it,
     * right after the parameter dialog.
     */
    private void configurateVariable()
    {
        VariableSet valSetDlg = new VariableSet(null, "变量管理", true);
        Dimension dlgSize = valSetDlg.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        valSetDlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        valSetDlg.setParent(this);
        valSetDlg.init();
        valSetDlg.show();
    }
    
    /**
     * Opens the modal data-source dialog. createBodyArea and createChartArea refuse to start until
     * this has produced at least one entry in model.getDataSetArray().
     */
    private void configurateDataSet()
    {
        DataSourceSet dataSrSetDlg = new DataSourceSet(null, "数据源管理", true);
        Dimension dlgSize = dataSrSetDlg.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        dataSrSetDlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                                (frmSize.height - dlgSize.height) / 2 + loc.y);
        dataSrSetDlg.setParent(this);
        dataSrSetDlg.init();
        dataSrSetDlg.show();
    }
    
    /**
     * Starts defining a body area over the current grid selection. It needs at least one
     * configured data set. The index is reset to -1 on both branches so the dialog treats the area
     * as new. Only the flag passed to BodyAreaSet differs: false when the selection overlaps no
     * existing body or chart area, true when it does.
     */
    private void createBodyArea()
    {
    	// With no data set, the user is told to configure a data source first and no dialog opens.
    	if(model.getDataSetArray().size()==0)
    	{
    		JOptionPane.showMessageDialog(this, "请先配置数据源！", "提示", JOptionPane.INFORMATION_MESSAGE);
    		return ;
    	}
    	// Both validity checks receive the selection as start row, end row, start column, end
    	// column. The first branch is taken only when both report no conflict.
    	if(model.isValidBodyArea(jBook1.getSelStartRow(), jBook1.getSelEndRow(), jBook1.getSelStartCol(), jBook1.getSelEndCol())&&
    			model.isValidChartArea(jBook1.getSelStartRow(), jBook1.getSelEndRow(), jBook1.getSelStartCol(), jBook1.getSelEndCol()))
    	{//新建引用
    		model.setCurrentBodyAreaIndex(-1);
    		showBodyAreaSet(false);
    	}
    	else
    	{
    		model.setCurrentBodyAreaIndex(-1);
    		showBodyAreaSet(true);
    	}
    	
    }
    
    /**
     * Starts defining a chart area over the current selection. Like createBodyArea it needs a data
     * set, but an overlapping selection only shows a message and opens no dialog.
     */
    private void createChartArea()
    {
    	if(model.getDataSetArray().size()==0)
    	{
    		JOptionPane.showMessageDialog(this, "请先配置数据源！", "提示", JOptionPane.INFORMATION_MESSAGE);
    		return ;
    	}

    	if(model.isValidBodyArea(jBook1.getSelStartRow(), jBook1.getSelEndRow(), jBook1.getSelStartCol(), jBook1.getSelEndCol())&&
    			model.isValidChartArea(jBook1.getSelStartRow(), jBook1.getSelEndRow(), jBook1.getSelStartCol(), jBook1.getSelEndCol()))
    	{//新建引用
    		model.setCurrentChartAreaIndex(-1);
    		showChartAreaSet();
    	}
    	else
    	{//和原有项目重叠,不能建立新项目
    		// The selection overlaps an existing body or chart area, so the user gets an
    		// information message and the model is left unchanged.
    		JOptionPane.showMessageDialog(this, "选取的区域与现有表体区域或图形区域有重叠！", "提示", JOptionPane.INFORMATION_MESSAGE);
    	}
    }
    
    /**
     * Menu entry for body areas. With none defined it behaves like createBodyArea. Otherwise it
     * opens the dialog that lists existing areas, so the user can pick one instead of creating
     * another.
     */
    private void setBodyArea()
    {
    	if(model.getBodyAreaArray().size()<1)
    	{//新建引用
    		model.setCurrentBodyAreaIndex(-1);
    		createBodyArea();
    	}
    	else
    	{
    		showBodyAreaSelect();
    	}
    }
    
    /**
     * Menu entry for chart areas: creates a new one when none exist, otherwise opens the
     * chart-area selection dialog.
     */
    private void setChartArea()
    {
    	if(model.getChartAreaArray().size()<1)
    	{//新建引用
    		model.setCurrentChartAreaIndex(-1);
    		createChartArea();
    	}
    	else
    	{
    		showChartAreaSelect();
    	}
    }
    
    /**
     * Opens the body-area dialog. The reference flag passed to init is the overlap result computed
     * by createBodyArea.
     */
    private void showBodyAreaSet(boolean reference) 
    {
        BodyAreaSet bodySet = new BodyAreaSet(null, "表内引用设置", true);
        Dimension dlgSize = bodySet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        bodySet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        bodySet.setParent(this);
        
        // init receives the flag after setParent, so the dialog is built with both the frame and
        // the flag available.
        bodySet.init(reference);
        bodySet.show();
	}
    
    /**
     * Opens the chart-area dialog for a new area; createChartArea has already set the current
     * chart index to -1.
     */
    private void showChartAreaSet() 
    {
    	ChartAreaSet chartSet = new ChartAreaSet(null, "图形区域设置", true);
        Dimension dlgSize = chartSet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        chartSet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        chartSet.setParent(this);
        
        chartSet.init();
        chartSet.show();
	}
    
    /**
     * Opens the dialog that manages existing body areas; reached only from setBodyArea when at
     * least one exists.
     */
    private void showBodyAreaSelect() 
    {
    	BodyAreaSelect bodySelect = new BodyAreaSelect(null, "表体区域设置管理", true);
        Dimension dlgSize = bodySelect.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        bodySelect.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        bodySelect.setParent(this);
        bodySelect.init();
        bodySelect.show();
	}
    
    /**
     * Opens the dialog that manages existing chart areas; reached only from setChartArea when at
     * least one exists.
     */
    private void showChartAreaSelect() 
    {
    	ChartAreaSelect chartSelect = new ChartAreaSelect(null, "表体区域设置管理", true);
        Dimension dlgSize = chartSelect.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        chartSelect.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        chartSelect.setParent(this);
        chartSelect.init();
        chartSelect.show();
	}
    
    /**
     * Opens a property dialog for the selection. type 0 means the cell, 1 the row, 2 the column.
     * Any other value sets the current body area and opens nothing.
     */
    private void setProperty(int type)
    {
    	SelectionModel s = this.getSelectedRange();
        // The anchor is the cell where the selection started. It alone decides which body area
        // applies and which cell the cell dialog edits.
        int rowStartIndex=s.getAnchorRow(),columnStartIndex=s.getAnchorColumn();
        int rowEndIndex=s.getLastSelectedRow(),columnEndIndex=s.getLastSelectedColumn();
        // Returns -1 when the anchor cell lies in no body area.
        int bodyAreaIndex = model.getBodyAreaIndex(rowStartIndex, columnStartIndex);
        
        // Row and column properties belong to a body area, so they are refused outside one. Cell
        // properties (type 0) are still allowed, with the current index set to -1.
        if(bodyAreaIndex==-1&&type>0)
        {
        	JOptionPane.showMessageDialog(this, "选定的单元格不是表体部分！", "提示", JOptionPane.INFORMATION_MESSAGE);
            return ;
        }
        
        // The current body area index is set before the dialog opens. The dialogs and the public
        // setRowPropertyToolTipText and setColumnPropertyToolTipText methods read it.
        model.setCurrentBodyAreaIndex(bodyAreaIndex);
        
        if(type==0)
        	setCellProperty(rowStartIndex,columnStartIndex);
        else if(type==1)
        	setRowProperty();
        else if(type==2)
        	setColumnProperty();
    }
    
    /**
     * Opens the modal cell-property dialog for one cell; setProperty passes the selection anchor.
     */
    private void setCellProperty(int rowIndex, int columnIndex)
    {
        CellContentSet propertySet = new CellContentSet(null, "单元格属性设置", true);
        Dimension dlgSize = propertySet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        propertySet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        propertySet.setParent(this);
        // init receives the cell coordinates after setParent, so the dialog can reach both the
        // frame and the exact cell.
        propertySet.init(rowIndex, columnIndex);
        propertySet.show();
    }
    
    /**
     * Opens the modal row-property dialog. It receives no row number; setProperty has already set
     * the current body area, and the selection is still on the grid.
     */
    private void setRowProperty()
    {
        RowPropertySet propertySet = new RowPropertySet(null, "行属性设置", true);
        Dimension dlgSize = propertySet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        propertySet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        propertySet.setParent(this);
        propertySet.init();
        propertySet.show();
    }
    
    /**
     * Opens the modal column-property dialog, with the same setup as the row dialog.
     */
    private void setColumnProperty()
    {
        ColumnPropertySet propertySet = new ColumnPropertySet(null, "列属性设置", true);
        Dimension dlgSize = propertySet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        propertySet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                              (frmSize.height - dlgSize.height) / 2 + loc.y);
        propertySet.setParent(this);
        propertySet.init();
        propertySet.show();
    }
    
    /**
     * Deletes count columns starting at columnNumber, first from the grid and then from the model.
     * Each body and chart area's column bounds are shifted or trimmed to follow the deletion, and
     * an area whose columns are all deleted is removed. Surviving body areas also get their
     * column-property and cell-content maps renumbered: keys in the deleted range are dropped,
     * keys to its right move left by count, and keys to its left stay. Merged ranges in
     * model.getRanges() are not changed here; loadReportView rebuilds them from the grid when
     * saving.
     */
    private void removeColumns(int columnNumber,int count)
    {
        // The grid changes first; the loops below then bring the model into line with the grid's
        // new numbering.
        jBook1.removeColumns(columnNumber, count);
    	
    	// Iterating from the last index down means remove(i) cannot skip an element, because only
    	// indices already visited shift.
    	for(int i=model.getBodyAreaArray().size()-1;i>=0;i--)
    	{
    		BodyArea bodyArea = (BodyArea) model.getBodyAreaArray().get(i);
    		// In the cases below, the deleted columns are columnNumber to d =
    		// columnNumber+count-1. Case 1: the area lies wholly to the right, so both bounds move
    		// left by count. For example, deleting columns 2 and 3 turns area 5..7 into 3..5.
    		if(bodyArea.getColumnStart() > columnNumber + count-1)
    		{
    			bodyArea.setColumnStart(bodyArea.getColumnStart()-count);
    			bodyArea.setColumnEnd(bodyArea.getColumnEnd()-count);
    		}
    		else if(bodyArea.getColumnStart()>columnNumber&&bodyArea.getColumnStart()<=columnNumber+count-1&&bodyArea.getColumnEnd()>columnNumber+count-1)
    		{
    			// Case 2: the area starts inside the deleted run, strictly after its first column,
    			// and ends past it. crossColumnCount is the number of deleted columns from the
    			// area's start onward. For example, deleting 2..4 from area 3..8 gives cross = 2,
    			// start 3-(3-2) = 2 and end 8-3 = 5, so the surviving columns 5..8 become 2..5.
    			int crossColumnCount = columnNumber+count-bodyArea.getColumnStart();
    			bodyArea.setColumnStart(bodyArea.getColumnStart()-(count-crossColumnCount));
    			bodyArea.setColumnEnd(bodyArea.getColumnEnd()-count);
    		}
    		else if(bodyArea.getColumnStart()<=columnNumber&&bodyArea.getColumnEnd()>=columnNumber+count-1)
    		{
    			// Case 3: the area covers the whole deleted run, including an area that starts
    			// exactly at columnNumber. Only the end moves. For example, area 1..6 with columns
    			// 2 and 3 deleted becomes 1..4, and area 2..8 with 2..4 deleted becomes 2..5.
    			bodyArea.setColumnEnd(bodyArea.getColumnEnd()-count);
    		}
    		else if(bodyArea.getColumnStart()<columnNumber&&bodyArea.getColumnEnd()>=columnNumber&&bodyArea.getColumnEnd()<columnNumber+count-1)
    		{
    			// Case 4: the area starts to the left and its end falls inside the deleted run. It
    			// is cut back to end at columnNumber-1. For example, area 0..3 with 2..5 deleted
    			// becomes 0..1.
    			int crossColumnCount = bodyArea.getColumnEnd()-columnNumber+1;
    			bodyArea.setColumnEnd(bodyArea.getColumnEnd()-crossColumnCount);
    		}
    		else if(bodyArea.getColumnStart()>=columnNumber&&bodyArea.getColumnEnd()<=columnNumber+count-1)
    		{
    			// Case 5: every column of the area was deleted. End -1 makes start greater than
    			// end, which sends the area to the removal branch below.
    			bodyArea.setColumnEnd(-1);
    		}
    		
    		// The area still has at least one column, so its keyed maps are renumbered. The maps
    		// are rebuilt through a temporary list because changing a HashMap while iterating its
    		// keySet would throw ConcurrentModificationException.
    		if(bodyArea.getColumnStart()<=bodyArea.getColumnEnd())
    		{
    			ArrayList array = new ArrayList();
	    		HashMap map = bodyArea.getColumnProperty();
	    		Iterator iterator = map.keySet().iterator();
	    		while(iterator.hasNext())
	    		{
	    			Integer key = (Integer) iterator.next();
	    			ColumnProperty value = (ColumnProperty) map.get(key);
	    			// Column-property keys to the right of the deleted run move left by count;
	    			// with columns 2..4 deleted, key 7 becomes 4. Keys inside the run are dropped,
	    			// because neither branch matches them.
	    			if(key.intValue()>=columnNumber+count)
	    			{
	    				array.add(new Object[]{new Integer(key.intValue()-count), value});
	    			}
	    			else if(key.intValue()<columnNumber)
	    			{
	    				array.add(new Object[]{key, value});
	    			}
	    		}
	    		// The map is emptied and refilled from the list, so the same HashMap object stays
	    		// attached to the body area.
	    		map.clear();
	    		for(int j=0;j<array.size();j++)
	    		{
	    			Object[] object = (Object[]) array.get(j);
	    			map.put(object[0], object[1]);
	    		}
	    		// A new list is used for the cell-content pass, so entries from the
	    		// column-property pass are not put into the second map.
	    		array = new ArrayList();
	    		
	    		map = bodyArea.getCellContents();
	    		iterator = map.keySet().iterator();
	    		while(iterator.hasNext())
	    		{
	    			String key = (String) iterator.next();
	    			CellContent value = (CellContent) map.get(key);
	    			// Cell-content keys are "row:column" strings. For example, "5:7" with columns
	    			// 2..4 deleted becomes "5:4", and "5:3" is dropped.
	    			int rowIndex = Integer.parseInt(key.substring(0, key.indexOf(":")));
	    			int columnIndex = Integer.parseInt(key.substring(key.indexOf(":")+1));
	    			if(columnIndex>=columnNumber+count)
	    			{
	    				array.add(new Object[]{new StringBuffer().append(rowIndex).append(":").append(columnIndex-count).toString(), value});
	    			}
	    			else if(columnIndex<columnNumber)
	    			{
	    				array.add(new Object[]{key, value});
	    			}
	    		}
	    		map.clear();
	    		for(int j=0;j<array.size();j++)
	    		{
	    			Object[] object = (Object[]) array.get(j);
	    			map.put(object[0], object[1]);
	    		}
    		}
    		else
    		{
    			// The area lost all its columns and is removed; its maps are discarded with it.
    			model.getBodyAreaArray().remove(i);
    		}
    	}
    	// Chart areas follow the same five cases as body areas. They have no keyed maps, so only
    	// their bounds change, and an emptied chart area is removed.
    	for(int i=model.getChartAreaArray().size()-1;i>=0;i--)
    	{
    		ChartArea chartArea = (ChartArea) model.getChartAreaArray().get(i);
    		if(chartArea.getColumnStart() > columnNumber + count-1)
    		{
    			chartArea.setColumnStart(chartArea.getColumnStart()-count);
    			chartArea.setColumnEnd(chartArea.getColumnEnd()-count);
    		}
    		else if(chartArea.getColumnStart()>columnNumber&&chartArea.getColumnStart()<=columnNumber+count-1&&chartArea.getColumnEnd()>columnNumber+count-1)
    		{
    			int crossColumnCount = columnNumber+count-chartArea.getColumnStart();
    			chartArea.setColumnStart(chartArea.getColumnStart()-(count-crossColumnCount));
    			chartArea.setColumnEnd(chartArea.getColumnEnd()-count);
    		}
    		else if(chartArea.getColumnStart()<=columnNumber&&chartArea.getColumnEnd()>=columnNumber+count-1)
    		{
    			chartArea.setColumnEnd(chartArea.getColumnEnd()-count);
    		}
    		else if(chartArea.getColumnStart()<columnNumber&&chartArea.getColumnEnd()>=columnNumber&&chartArea.getColumnEnd()<columnNumber+count-1)
    		{
    			int crossColumnCount = chartArea.getColumnEnd()-columnNumber+1;
    			chartArea.setColumnEnd(chartArea.getColumnEnd()-crossColumnCount);
    		}
    		else if(chartArea.getColumnStart()>=columnNumber&&chartArea.getColumnEnd()<=columnNumber+count-1)
    		{
    			chartArea.setColumnEnd(-1);
    		}
    		
    		if(chartArea.getColumnStart()>chartArea.getColumnEnd())
    			model.getChartAreaArray().remove(i);
    	}
    }
    
    /**
     * Inserts one column before columnNumber, in the grid and in the model. Any bound, key or cell
     * coordinate at or right of columnNumber moves right by one. For example, body area 2..5
     * becomes 3..6 when inserting at 2, and 2..6 when inserting at 4, so an insert inside an area
     * widens it. Nothing is dropped.
     */
    private void insertShiftColumn(int columnNumber)
    {
    	jBook1.insertColumns(columnNumber, 1);
    	
    	// One list is shared by both map passes of every area. It is cleared after each rebuild so
    	// that each pass starts empty.
    	ArrayList array = new ArrayList();
    	for(int i=0;i<model.getBodyAreaArray().size();i++)
    	{
    		BodyArea bodyArea = (BodyArea) model.getBodyAreaArray().get(i);
    		if(bodyArea.getColumnStart()>=columnNumber)
    		{
    			bodyArea.setColumnStart(bodyArea.getColumnStart()+1);
    		}
    		if(bodyArea.getColumnEnd()>=columnNumber)
    		{
    			bodyArea.setColumnEnd(bodyArea.getColumnEnd()+1);
    		}
    		// Column-property keys at or beyond the insert point move right by one; key 4 with an
    		// insert at 4 becomes 5. Smaller keys are copied unchanged.
    		HashMap map = bodyArea.getColumnProperty();
    		Iterator iterator = map.keySet().iterator();
    		while(iterator.hasNext())
    		{
    			Integer key = (Integer) iterator.next();
    			ColumnProperty value = (ColumnProperty) map.get(key);
    			if(key.intValue()>=columnNumber)
    			{
    				array.add(new Object[]{new Integer(key.intValue()+1), value});
    			}
    			else
    			{
    				array.add(new Object[]{key, value});
    			}
    		}
    		map.clear();
    		for(int j=0;j<array.size();j++)
    		{
    			Object[] object = (Object[]) array.get(j);
    			map.put(object[0], object[1]);
    		}
    		array.clear();
    		
    		// Cell-content keys: "3:4" with an insert at column 4 becomes "3:5", and "3:2" stays
    		// as it is.
    		map = bodyArea.getCellContents();
    		iterator = map.keySet().iterator();
    		while(iterator.hasNext())
    		{
    			String key = (String) iterator.next();
    			CellContent value = (CellContent) map.get(key);
    			int rowIndex = Integer.parseInt(key.substring(0, key.indexOf(":")));
    			int columnIndex = Integer.parseInt(key.substring(key.indexOf(":")+1));
    			if(columnIndex>=columnNumber)
    			{
    				array.add(new Object[]{new StringBuffer().append(rowIndex).append(":").append(columnIndex+1).toString(), value});
    			}
    			else
    			{
    				array.add(new Object[]{key, value});
    			}
    		}
    		map.clear();
    		for(int j=0;j<array.size();j++)
    		{
    			Object[] object = (Object[]) array.get(j);
    			map.put(object[0], object[1]);
    		}
    		array.clear();
    	}
    	// Chart areas move by bounds only. An area that starts before the insert point and ends at
    	// or after it widens by one column.
    	for(int i=0;i<model.getChartAreaArray().size();i++)
    	{
    		ChartArea chartArea = (ChartArea) model.getChartAreaArray().get(i);
    		if(chartArea.getColumnStart()>=columnNumber)
    		{
    			chartArea.setColumnStart(chartArea.getColumnStart()+1);
    		}
    		if(chartArea.getColumnEnd()>=columnNumber)
    		{
    			chartArea.setColumnEnd(chartArea.getColumnEnd()+1);
    		}
    	}
    }
    
    /**
     * Deletes count rows starting at rowNumber. It mirrors removeColumns on the row axis, with the
     * same five bound cases and the same backward iteration. For example, deleting rows 3..4 turns
     * body area 6..9 into 4..7, trims area 1..3 to 1..2, and removes area 3..4. Row-property
     * values are Strings, not ColumnProperty objects, and are renumbered in the same way.
     */
    private void removeRows(int rowNumber,int count)
    {
        jBook1.removeRows(rowNumber, count);
        
    	for(int i=model.getBodyAreaArray().size()-1;i>=0;i--)
    	{
    		BodyArea bodyArea = (BodyArea) model.getBodyAreaArray().get(i);
    		// Case 1 of five, as in removeColumns: the area is wholly below the deleted run, so
    		// both bounds move up by count.
    		if(bodyArea.getRowStart() > rowNumber + count-1)
    		{
    			bodyArea.setRowStart(bodyArea.getRowStart()-count);
    			bodyArea.setRowEnd(bodyArea.getRowEnd()-count);
    		}
    		else if(bodyArea.getRowStart()>rowNumber&&bodyArea.getRowStart()<=rowNumber+count-1&&bodyArea.getRowEnd()>rowNumber+count-1)
    		{
    			// Case 2: for example, deleting rows 2..4 from area 3..8 gives cross = 2, start 2
    			// and end 5.
    			int crossRowCount = rowNumber+count-bodyArea.getRowStart();
    			bodyArea.setRowStart(bodyArea.getRowStart()-(count-crossRowCount));
    			bodyArea.setRowEnd(bodyArea.getRowEnd()-count);
    		}
    		else if(bodyArea.getRowStart()<=rowNumber&&bodyArea.getRowEnd()>=rowNumber+count-1)
    		{
    			bodyArea.setRowEnd(bodyArea.getRowEnd()-count);
    		}
    		else if(bodyArea.getRowStart()<rowNumber&&bodyArea.getRowEnd()>=rowNumber&&bodyArea.getRowEnd()<rowNumber+count-1)
    		{
    			int crossRowCount = bodyArea.getRowEnd()-rowNumber+1;
    			bodyArea.setRowEnd(bodyArea.getRowEnd()-crossRowCount);
    		}
    		else if(bodyArea.getRowStart()>=rowNumber&&bodyArea.getRowEnd()<=rowNumber+count-1)
    		{
    			// Case 5: every row of the area was deleted. End -1 makes start greater than end,
    			// so the area is removed below.
    			bodyArea.setRowEnd(-1);
    		}
    		
    		if(bodyArea.getRowStart()<=bodyArea.getRowEnd())
    		{
    			ArrayList array = new ArrayList();
	    		HashMap map = bodyArea.getRowProperty();
	    		Iterator iterator = map.keySet().iterator();
	    		while(iterator.hasNext())
	    		{
	    			Integer key = (Integer) iterator.next();
	    			String value = (String) map.get(key);
	    			// Row-property keys above the deleted run stay and keys below it move up by
	    			// count; keys inside it are dropped.
	    			if(key.intValue()<rowNumber)
	    			{
	    				array.add(new Object[]{key, value});
	    			}
	    			else if(key.intValue()>=rowNumber+count)
	    			{
	    				array.add(new Object[]{new Integer(key.intValue()-count), value});
	    			}
	    		}
	    		map.clear();
	    		for(int j=0;j<array.size();j++)
	    		{
	    			Object[] object = (Object[]) array.get(j);
	    			map.put(object[0], object[1]);
	    		}
	    		array = new ArrayList();
	    		
	    		map = bodyArea.getCellContents();
	    		iterator = map.keySet().iterator();
	    		while(iterator.hasNext())
	    		{
	    			String key = (String) iterator.next();
	    			CellContent value = (CellContent) map.get(key);
	    			int rowIndex = Integer.parseInt(key.substring(0, key.indexOf(":")));
	    			int columnIndex = Integer.parseInt(key.substring(key.indexOf(":")+1));
	    			// Cell-content keys "row:column": for example, "9:1" with rows 3..4 deleted
	    			// becomes "7:1".
	    			if(rowIndex>=rowNumber+count)
	    			{
	    				array.add(new Object[]{new StringBuffer().append(rowIndex-count).append(":").append(columnIndex).toString(), value});
	    			}
	    			else if(rowIndex<rowNumber)
	    			{
	    				array.add(new Object[]{key, value});
	    			}
	    		}
	    		map.clear();
	    		for(int j=0;j<array.size();j++)
	    		{
	    			Object[] object = (Object[]) array.get(j);
	    			map.put(object[0], object[1]);
	    		}
    		}
    		else
    		{
    			model.getBodyAreaArray().remove(i);
    		}
    	}
    	// Chart areas are adjusted with the same row cases and removed once they have no rows
    	// left.
    	for(int i=model.getChartAreaArray().size()-1;i>=0;i--)
    	{
    		ChartArea chartArea = (ChartArea) model.getChartAreaArray().get(i);
    		if(chartArea.getRowStart() > rowNumber + count-1)
    		{
    			chartArea.setRowStart(chartArea.getRowStart()-count);
    			chartArea.setRowEnd(chartArea.getRowEnd()-count);
    		}
    		else if(chartArea.getRowStart()>rowNumber&&chartArea.getRowStart()<=rowNumber+count-1&&chartArea.getRowEnd()>rowNumber+count-1)
    		{
    			int crossRowCount = rowNumber+count-chartArea.getRowStart();
    			chartArea.setRowStart(chartArea.getRowStart()-(count-crossRowCount));
    			chartArea.setRowEnd(chartArea.getRowEnd()-count);
    		}
    		else if(chartArea.getRowStart()<=rowNumber&&chartArea.getRowEnd()>=rowNumber+count-1)
    		{
    			chartArea.setRowEnd(chartArea.getRowEnd()-count);
    		}
    		else if(chartArea.getRowStart()<rowNumber&&chartArea.getRowEnd()>=rowNumber&&chartArea.getRowEnd()<rowNumber+count-1)
    		{
    			int crossRowCount = chartArea.getRowEnd()-rowNumber+1;
    			chartArea.setRowEnd(chartArea.getRowEnd()-crossRowCount);
    		}
    		else if(chartArea.getRowStart()>=rowNumber&&chartArea.getRowEnd()<=rowNumber+count-1)
    		{
    			chartArea.setRowEnd(-1);
    		}
    		
    		if(chartArea.getRowStart()>chartArea.getRowEnd())
    			model.getChartAreaArray().remove(i);
    	}
    }
    
    /**
     * Inserts one row before rowNumber and moves every row bound, row-property key and
     * cell-content row at or below it down by one. It mirrors insertShiftColumn; for example,
     * inserting at row 4 widens body area 2..5 to 2..6.
     */
    private void insertShiftRow(int rowNumber)
    {
    	jBook1.insertRows(rowNumber, 1);
    	
    	ArrayList array = new ArrayList();
    	for(int i=0;i<model.getBodyAreaArray().size();i++)
    	{
    		BodyArea bodyArea = (BodyArea) model.getBodyAreaArray().get(i);
    		if(bodyArea.getRowStart()>=rowNumber)
    		{
    			bodyArea.setRowStart(bodyArea.getRowStart()+1);
    		}
    		if(bodyArea.getRowEnd()>=rowNumber)
    		{
    			bodyArea.setRowEnd(bodyArea.getRowEnd()+1);
    		}
    		// Row-property keys at or after the insert point move down by one; the others are
    		// copied unchanged.
    		HashMap map = bodyArea.getRowProperty();
    		Iterator iterator = map.keySet().iterator();
    		while(iterator.hasNext())
    		{
    			Integer key = (Integer) iterator.next();
    			String value = (String) map.get(key);
    			if(key.intValue()>=rowNumber)
    			{
    				array.add(new Object[]{new Integer(key.intValue()+1), value});
    			}
    			else
    			{
    				array.add(new Object[]{key, value});
    			}
    		}
    		map.clear();
    		for(int j=0;j<array.size();j++)
    		{
    			Object[] object = (Object[]) array.get(j);
    			map.put(object[0], object[1]);
    		}
    		array.clear();
    		
    		// Cell-content keys: "4:2" with an insert at row 4 becomes "5:2".
    		map = bodyArea.getCellContents();
    		iterator = map.keySet().iterator();
    		while(iterator.hasNext())
    		{
    			String key = (String) iterator.next();
    			CellContent value = (CellContent) map.get(key);
    			int rowIndex = Integer.parseInt(key.substring(0, key.indexOf(":")));
    			int columnIndex = Integer.parseInt(key.substring(key.indexOf(":")+1));
    			if(rowIndex>=rowNumber)
    			{
    				array.add(new Object[]{new StringBuffer().append(rowIndex+1).append(":").append(columnIndex).toString(), value});
    			}
    			else
    			{
    				array.add(new Object[]{key, value});
    			}
    		}
    		map.clear();
    		for(int j=0;j<array.size();j++)
    		{
    			Object[] object = (Object[]) array.get(j);
    			map.put(object[0], object[1]);
    		}
    		array.clear();
    	}
    	for(int i=0;i<model.getChartAreaArray().size();i++)
    	{
    		ChartArea chartArea = (ChartArea) model.getChartAreaArray().get(i);
    		if(chartArea.getRowStart()>=rowNumber)
    		{
    			chartArea.setRowStart(chartArea.getRowStart()+1);
    		}
    		if(chartArea.getRowEnd()>=rowNumber)
    		{
    			chartArea.setRowEnd(chartArea.getRowEnd()+1);
    		}
    	}
    }
    
	/**
	 * Toolbar "new report": discards the current model and grid content without asking.
	 */
	void jButton1_actionPerformed(ActionEvent e) 
	{
		addNewReport();
	}

	/**
	 * Runs the parameter, variable and data-source dialogs one after another. Each is modal, so
	 * the next opens only after the previous one closes.
	 */
	void jButton5_actionPerformed(ActionEvent e) 
	{
		configurateParameter();
		configurateVariable();
		configurateDataSet();
	}

	/**
	 * The publish toolbar button reuses the menu handler, including its check that the report has
	 * been saved.
	 */
	void jButton4_actionPerformed(ActionEvent e) 
	{
		jMenuItem8_actionPerformed(e);
	}


	void jMenuItem16_actionPerformed(ActionEvent e) 
	{
		configurateVariable();
	}



	void jMenuItem17_actionPerformed(ActionEvent e) 
	{
		configurateDataSet();
	}

	/**
	 * Row properties from the Settings menu; setProperty(1) refuses when the selection anchor is
	 * outside every body area.
	 */
	void jMenuItem12_actionPerformed(ActionEvent e) 
	{
		setProperty(1);
	}

	void jMenuItem13_actionPerformed(ActionEvent e) 
	{
		setProperty(2);
	}

	void jMenuItem14_actionPerformed(ActionEvent e) 
	{
		setProperty(0);
	}


	/**
	 * The Settings-menu body-area item goes through setBodyArea, which shows the management dialog
	 * when areas already exist.
	 */
	void jMenuItem21_actionPerformed(ActionEvent e) 
	{
		setBodyArea();
	}

	/**
	 * The body-area toolbar button always goes straight to creating a new area, even when areas
	 * already exist; the menu item goes through setBodyArea instead.
	 */
	void jButton9_actionPerformed(ActionEvent e) {
		createBodyArea();
	}

	void jButton8_actionPerformed(ActionEvent e) {
	}

	/**
	 * Toolbar shortcuts for row (1), column (2) and cell (0) properties, the same codes the menus
	 * use.
	 */
	void jButton11_actionPerformed(ActionEvent e) {
		setProperty(1);
	}

	void jButton12_actionPerformed(ActionEvent e) {
		setProperty(2);
	}

	void jButton13_actionPerformed(ActionEvent e) {
		setProperty(0);
	}

	/**
	 * The chart toolbar button always creates a new chart area; the menu item goes through
	 * setChartArea.
	 */
	void jButton10_actionPerformed(ActionEvent e) {
		createChartArea();
	}

	void jMenuItem22_actionPerformed(ActionEvent e) {
		setChartArea();
	}

	/**
	 * Opens the balance-condition dialog from the Settings menu.
	 */
	void jMenuItem33_actionPerformed(ActionEvent e) {
		configurateBalance();
	}



	/**
	 * The open toolbar button and the Open menu item both end in openFromFile.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		openFromFile();
	}
	
	/**
	 * FileDialog is not one of the java.awt classes imported above, so the name resolves to a
	 * class in this package. It exposes dealType, setParent and init. dealType is "open" here and
	 * "save" in saveAsFile.
	 */
	private void openFromFile() {
        FileDialog fileOpenDialog = new FileDialog(null, "文件对话框", true);
        Dimension dlgSize = fileOpenDialog.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        fileOpenDialog.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                                 (frmSize.height - dlgSize.height) / 2 + loc.y);
        fileOpenDialog.dealType = "open";
        fileOpenDialog.setParent(this);
        fileOpenDialog.init();
        fileOpenDialog.show();
    }
	/**
	 * Asks the service for a stored template and shows it on the grid. The request map names the
	 * action ("deal" = "open", "command" = "File"), the file name and the directory. The reply
	 * carries "ok" on success, "message" on failure, and the Model under "Data". Failures come
	 * back as exceptions with a user-facing message. On success currFileName becomes the opened
	 * path.
	 */
	public void openFileToSheet(String openFile, String dirPathStr)
    throws Exception
    {
        HashMap map  = new HashMap();
        HashMap mapOut = null;
        map.put("deal", "open");
        map.put("command","File");
        map.put("dirName",openFile);
        map.put("dirPath",dirPathStr);
        try
        {
            // Any exception from the call is printed and replaced by a generic communication
            // error, so the caller sees only that message.
            mapOut = ServeEntry.doService(map);
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	throw new Exception("系统错误：与后台服务通信出错！");
		}
        // A reply without "ok" counts as a failure, whatever else it contains. The "message" text
        // is added to the thrown error.
        Object ob = mapOut.get("ok");
        if(ob == null)
        {
            String message = (String)mapOut.get("message");
            throw new Exception("模版读取错误:"+message);
        }
        // model is replaced before the grid is rebuilt. If reviewSheet then fails, the new model
        // stays in place while currFileName keeps its previous value.
        model = (Model) mapOut.get("Data");
        try
        {
        	reviewSheet();
        	// The path is joined with this machine's File.separator. saveFile later splits on the
        	// same separator. For example, "reports" and "a.xls" give "reports/a.xls" on a system
        	// whose separator is "/".
        	currFileName = new StringBuffer().append(dirPathStr).append(File.separator).append(openFile).toString();
        }
        catch(Exception e) 
        {
        	e.printStackTrace();
        	throw new Exception("打开文件失败:应用模版错误！");
        }
    }
		
	/**
	 * Rebuilds the grid from model.getReportView(): column widths, row heights, cell values and
	 * styles, then merged ranges, then chart-area shading. It undoes the conversions in
	 * loadReportView: widths are divided by 37.5, heights by 15, and font size gets 2 added back.
	 */
	public void reviewSheet() throws Exception
    {
        ReportView report = model.getReportView();
        int rowNum = report.getRowCount();
        int colNum = report.getColumnCount();
        ArrayList ranges = model.getRanges();
        try
        {
        	// The grid is reset before loading, so nothing from the previous template stays
        	// behind.
        	initJBook();
            for(int i=0; i<colNum; i++)
            {
                Column column = report.getColumn(i);
                // A stored width of 3750 becomes 100 on the grid; loadReportView multiplies by
                // 37.5 to go back.
                jBook1.setColumnWidth(i, (int)(column.getColumnWidth()/37.5));
            }
            DefaultStyleModel styleModel = (DefaultStyleModel)jBook1.getGrid().getStyleModel();
            for(int i=0; i<rowNum; i++)
            {
                Row row = report.getRow(i);
                // A missing row keeps the default height and no values; a missing cell is skipped
                // the same way.
                if(row != null)
                {
                    jBook1.setRowHeight(i, row.getRowHeight()/15);
                    int cellNum = row.getCellCount();
                    for(int j=0; j<cellNum; j++)
                    {
                        Cell cell = row.getCell(j);
                        if(cell != null) 
                        {
                        	jBook1.setValueAt(cell.getValue(), i, j);
                            CellFormat cellStyle = cell.getCellStyle();
                            if(cellStyle != null)
                            {
                                // Each cell style is built on top of the grid's current style for
                                // that cell, then gets the stored borders, font, text colour,
                                // alignment and data format.
                                CellStyle cellFormat = new DefaultCellStyle(styleModel.getCellStyle(i, j));
                                // LinesBorder takes top, left, bottom, right, the same side order
                                // that loadReportView reads with getThickness(1) to
                                // getThickness(4).
                                cellFormat.setBorder(new LinesBorder(cellStyle.getBorderTop(),cellStyle.getBorderLeft(),cellStyle.getBorderBottom(),cellStyle.getBorderRight()));
                                // Font.BOLD and Font.ITALIC are separate bits (1 and 2), so adding
                                // them gives 3 for bold italic. The stored size plus 2 reverses
                                // the minus 2 applied on save; for example, 10 becomes 12.
                                cellFormat.setFont(new Font(cellStyle.getFontName(),(cellStyle.isFontBlod()?Font.BOLD:0)+(cellStyle.isFontItalic()?Font.ITALIC:0),cellStyle.getFontSize()+2));
                                // The stored text colour is a palette index; getIndexColor turns
                                // it into an RGB Color, with black for an unknown index.
                                cellFormat.setForegroundColor(getIndexColor(cellStyle.getFontColor()));
                                cellFormat.setHorizontalAlignment(getAlignForSwingConstants(cellStyle.getAlign()));
                                cellFormat.setVerticalAlignment(getVAlignForSwingConstants(cellStyle.getVAlign()));
                                // The stored pattern string becomes a grid format object.
                                // loadReportView reads it back with FormatPattern.getPattern().
                                cellFormat.setFormat(FormatFactory.getFormat(cellStyle.getDataFormat()));
                                styleModel.setCellStyle(cellFormat, i, j);
                            }
                        }
                    }
                }
            }
            jBook1.showHeader();
            int mergeNum;
            for(mergeNum=0; mergeNum<ranges.size(); mergeNum++)
            {
                int range[] = (int[])ranges.get(mergeNum);
                // A stored range {r1, c1, r2, c2} becomes a span of r2-r1+1 rows and c2-c1+1
                // columns. For example, {1, 2, 3, 4} becomes CellSpan(1, 2, 3, 3).
                CellSpan selectedSpan = new CellSpan(range[0],range[1],range[2]-range[0]+1,range[3]-range[1]+1);
                ((DefaultSpanModel)jBook1.getGrid().getSpanModel()).addSpan(selectedSpan);
            }
            // Chart areas are drawn after the merges, so their gray cells and their own merge are
            // applied on top of the restored spans.
            for(int i=0;i<model.getChartAreaArray().size();i++)
        	{
            	ChartArea chartArea = (ChartArea) model.getChartAreaArray().get(i);
            	setChartAreaSelected(chartArea.getRowStart(), chartArea.getColumnStart(), chartArea.getRowEnd(), chartArea.getColumnEnd());
        	}

            return ;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

	/**
	 * Sends the model to the service for storage. Success is signalled by an "ok" entry, failure
	 * by a "message" entry. The name always gets an ".xls" suffix before it is sent, so the stored
	 * and the remembered name are the same and a later save reuses it.
	 */
	public void saveSheetToFile(String saveFile, String dirPathStr) 
	{
        // endsWith is case-sensitive: "report" becomes "report.xls", "a.xls" stays as it is, and
        // "a.XLS" becomes "a.XLS.xls".
        if(!saveFile.endsWith(".xls"))
        	saveFile += ".xls";
        HashMap map  = new HashMap();
        HashMap mapOut = null;
        map.put("deal", "save");
        map.put("command","File");
        // The whole Model object is sent under "Data", the same key openFileToSheet reads the
        // returned model from.
        map.put("Data",model);
        map.put("desName",saveFile);
        map.put("dirPath",dirPathStr);
        try
        {
        	mapOut = ServeEntry.doService(map);
        	Object ob = mapOut.get("ok");
        	if(ob == null)
        	{
        		// The service's own error text is shown, and currFileName keeps its old value.
        		JOptionPane.showMessageDialog(null, mapOut.get("message"), "错误", JOptionPane.INFORMATION_MESSAGE);
        	}
        	else
        	{
        		currFileName = new StringBuffer().append(dirPathStr).append(File.separator).append(saveFile).toString();
        		JOptionPane.showMessageDialog(null, "保存完毕！", "提示", JOptionPane.INFORMATION_MESSAGE);
        	}
        }
        catch(Exception ex)
        {
        	// Any exception during the call or while reading the reply ends in this generic
        	// message; the remembered file name does not change.
        	JOptionPane.showMessageDialog(null, "系统错误：与后台服务通信出错！", "错误", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    /**
     * Saves to the remembered path when there is one, otherwise asks for a name. The caller must
     * run loadReportView first so the model matches the grid.
     */
    private void saveFile()
    {
    	if(currFileName==null)
    	{
    		saveAsFile();
    	}
    	else
    	{
    		// Splits the path at its last separator. For example, "reports/a.xls" becomes name
    		// "a.xls" and directory "reports", which is the pair openFileToSheet and
    		// saveSheetToFile use to build it.
    		saveSheetToFile(currFileName.substring(currFileName.lastIndexOf(File.separator)+1), currFileName.substring(0, currFileName.lastIndexOf(File.separator)));
    	}
    }
    /**
     * Opens the package FileDialog in "save" mode for choosing a name and directory.
     */
    private void saveAsFile()
    {
    	FileDialog fileSaveDialog = new FileDialog(null, "文件对话框", true);
    	Dimension dlgSize = fileSaveDialog.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        fileSaveDialog.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,(frmSize.height - dlgSize.height) / 2 + loc.y);
        fileSaveDialog.dealType = "save";
        fileSaveDialog.setParent(this);
        fileSaveDialog.init();
        fileSaveDialog.show();
    }
	
	/**
	 * Copies the grid into the model's ReportView before saving. Rows and columns run up to the
	 * last used ones. Column widths are multiplied by 37.5 and row heights by 15, and each cell
	 * gets its value and a CellFormat built from the grid style. The merged spans are then written
	 * back both as cell span flags and as model.getRanges(), which reviewSheet and the marker
	 * methods read.
	 */
	void loadReportView() 
	{
        ReportView reportView = model.getReportView();
        // The view is emptied first, so rows and columns beyond the grid's used area do not stay
        // from an earlier save.
        reportView.removeAllRows();
        reportView.removeAllColumns();
        ArrayList bodyArray = model.getBodyAreaArray();
        try
        {
            // getLastRow and getLastCol are zero-based, so adding 1 gives the counts; a grid used
            // up to row 9 gives 10 rows.
            int rowNum = jBook1.getLastRow()+1;
            int colNum = jBook1.getLastCol()+1;
            for(int i=0; i<colNum; i++)
            {
                Column column = new Column();
                // A grid width of 100 is stored as 3750, the inverse of reviewSheet's division by
                // 37.5.
                column.setColumnWidth((short)(int)(jBook1.getColumnWidth(i)*37.5));
                reportView.addColumn(column);
            }
            for(int i=0; i<rowNum; i++)
            {
                Row row = new Row();
                row.setRowHeight((short)(jBook1.getRowHeight(i)*15));
                for(int j=0; j<colNum; j++)
                {
                    Cell cell = new Cell();
                    CellFormat cellStyle = new CellFormat();
                    String value = (String)jBook1.getValueAt(i, j);
                    // Empty grid cells are stored as "" rather than null, so the startsWith check
                    // further down does not have to handle null.
                    if(value == null)
                        value = "";
                    CellStyle format = jBook1.getGrid().getStyleModel().getCellStyle(i, j);
                    if(format.getFormat() != null)
                    {
                        // The format stored on the grid style is cast to FormatPattern to read its
                        // pattern text.
                        String dataFormat = ((FormatPattern)format.getFormat()).getPattern();
                        if(dataFormat.indexOf("\"￥\"") >= 0)
                        	dataFormat = replace(dataFormat, "\"￥\"", "$");
                        cellStyle.setDataFormat(dataFormat);
                    }
                    LinesBorder border = (LinesBorder)format.getBorder();
                    // getThickness takes 1 for top, 2 for left, 3 for bottom and 4 for right,
                    // matching the side order reviewSheet passes to LinesBorder.
                    cellStyle.setBorderBottom((short) border.getThickness(3));
                    cellStyle.setBorderLeft((short) border.getThickness(2));
                    cellStyle.setBorderRight((short) border.getThickness(4));
                    cellStyle.setBorderTop((short) border.getThickness(1));
                    // Colours are stored as the index of the nearest colour in the HSSF palette.
                    cellStyle.setBgColor(getColorIndex(format.getBackgroundColor()));
                    cellStyle.setFontColor(getColorIndex(format.getForegroundColor()));
                    cellStyle.setFontName(format.getFont().getName());
                    cellStyle.setFontItalic(format.getFont().isItalic());
                    cellStyle.setFontBlod(format.getFont().isBold());
                    // The grid font size minus 2 is stored; a 12-point grid font is saved as 10,
                    // and reviewSheet adds the 2 back.
                    cellStyle.setFontSize((short) (format.getFont().getSize()-2));
                    cellStyle.setFontStrikeout(false);
                    cellStyle.setAlign(getAlignForCustom(format.getHorizontalAlignment()));
                    cellStyle.setVAlign(getVAlignForCustom(format.getVerticalAlignment()));
                    cell.setCellStyle(cellStyle);
                    // A cell strictly inside a body area, not on its first or last row or column,
                    // is saved without a value. For example, with an area spanning rows 2..6 and
                    // columns 1..4, cell (3,2) gets no value while the edge cell (2,2) keeps its
                    // text.
                    boolean isBodyCell = false;
                    for(int k=0; k<bodyArray.size(); k++)
                    {
                    	BodyArea bodyArea = (BodyArea) bodyArray.get(k);
                    	int rowStart = bodyArea.getRowStart(), rowEnd = bodyArea.getRowEnd();
                    	int colStart = bodyArea.getColumnStart(), colEnd = bodyArea.getColumnEnd();
                    	if(rowStart<i&&rowEnd>i&&colStart<j&&colEnd>j)
                    	{
                    		isBodyCell = true;
                    		break;
                    	}
                    }
                    if(!isBodyCell)
                    {	
                    	// A value starting with "=" is stored with "~" in its place, so "=SUM(A1)"
                    	// is saved as "~SUM(A1)".
                    	if(value.startsWith("="))
                    		value = new StringBuffer("~").append(value.substring(1)).toString();
                    	cell.setValue(value);
                    }
                    row.addCell(cell);
                }
                reportView.addRow(row);
            }
        }
        catch(Exception e)
        {
            // An error while building rows is printed and the method goes on. The span pass below
            // then works on whatever rows were added before the failure.
            e.printStackTrace();
        }
        Iterator iterator = jBook1.getGrid().getSpanModel().getSpanIterator();
        // The range list is rebuilt from the grid's span model, so merges made or undone on the
        // grid since the last load are reflected.
        model.getRanges().clear();
        while(iterator.hasNext()) 
        {
        	CellSpan cellSpan = (CellSpan) iterator.next();
        	int row1 = cellSpan.getFirstRow(), col1 = cellSpan.getFirstColumn();
        	int row2 = cellSpan.getLastRow(), col2 = cellSpan.getLastColumn();
            for(int rowNum = row1;rowNum<=row2;rowNum++)
            {
            	// Span rows beyond the saved rows are skipped; columns beyond a row's cell count
            	// are skipped below in the same way.
            	if(rowNum<reportView.getRowCount())
            	{
            		model.getRanges().add(new int[]{row1, col1, row2, col2});
            		Row row = reportView.getRow(rowNum);
            		for(int colNum = col1;colNum<=col2;colNum++) 
            		{
            			if(colNum<row.getCellCount())
            			{
            				Cell cell = row.getCell(colNum);
            				// Only the top-left cell of a span is marked used and carries the span
            				// size. For example, a span over rows 1..2 and columns 3..5 gives cell
            				// (1,3) rowSpan 2 and colSpan 3, and the other five cells are marked
            				// not used.
            				if(rowNum==row1&&colNum==col1)
            				{
            					cell.setUsed(true);
            					cell.setRowSpan(row2-row1+1);
            					cell.setColSpan(col2-col1+1);
            				}
            				else
            				{
            					cell.setUsed(false);
							}
        				}
            		}
            	}
            }
        }
        // Stores the same ReportView object back, now filled from the grid; saveSheetToFile sends
        // it as part of the model.
        model.setReportView(reportView);
        return ;
	}
	
	/**
	 * Replaces each occurrence of target by rescanning from the start after every change. For
	 * example, replace("a-b-c", "-", "+") gives "a+b+c" after two passes.
	 */
	private String replace(String source, String target, String replacement) 
	{
		int pos = source.indexOf(target);
		while(pos>=0)
		{
			source = new StringBuffer(source.substring(0, pos)).append(replacement).append(source.substring(pos+target.length())).toString();
			pos = source.indexOf(target);
		}
		return source;
	}
	
	/**
	 * Maps the stored horizontal alignment to a SwingConstants value: right and centre map
	 * directly, and any other code becomes LEFT. getAlignForCustom maps back.
	 */
	private short getAlignForSwingConstants(short align) 
	{																	    
		if(align==CellFormat.Align_Right)
			return SwingConstants.RIGHT;
		else if(align==CellFormat.Align_Center)
			return SwingConstants.CENTER;
		else 
			return SwingConstants.LEFT;
	}
	
	/**
	 * Maps the stored vertical alignment: top and centre map directly, and any other code becomes
	 * BOTTOM. getVAlignForCustom maps back.
	 */
	private short getVAlignForSwingConstants(short align) 
	{																	    
		if(align==CellFormat.VAlign_Top)
			return SwingConstants.TOP;
		else if(align==CellFormat.VAlign_Center)
			return SwingConstants.CENTER;
		else 
			return SwingConstants.BOTTOM;
	}
	
	/**
	 * 取HSSF调色板中与给定颜色最接近的颜色索引, 距离相同时取较小的索引
	 */
	private short getColorIndex(Color color)
	{
		// BLACK is only the fallback for an empty palette. The first palette entry always beats
		// Integer.MAX_VALUE and replaces it.
		short index = HSSFColor.BLACK.index;
		int distance = Integer.MAX_VALUE;
		for (Iterator it = HSSFColor.getIndexHash().values().iterator(); it.hasNext();)
		{
			HSSFColor hssfColor = (HSSFColor) it.next();
			short[] rgb = hssfColor.getTriplet();
			// The distance is the sum of the absolute differences of the red, green and blue
			// channels. For example, colour (200,100,50) against palette triplet (192,96,48) gives
			// 8+4+2 = 14.
			int d = Math.abs(rgb[0] - color.getRed()) + Math.abs(rgb[1] - color.getGreen()) + Math.abs(rgb[2] - color.getBlue());
			// On equal distance the smaller index wins, so the result does not depend on the order
			// in which the hash table yields its entries.
			if (d < distance || (d == distance && hssfColor.getIndex() < index))
			{
				distance = d;
				index = hssfColor.getIndex();
			}
		}
		return index;
	}

	/**
	 * 按HSSF调色板索引取颜色, 调色板中没有的索引(如自动颜色)取黑色
	 */
	private Color getIndexColor(short index)
	{
		// The palette hash is keyed by Integer, so the short index is boxed as an Integer for the
		// lookup; a Short key would never match.
		HSSFColor hssfColor = (HSSFColor) HSSFColor.getIndexHash().get(new Integer(index));
		if (hssfColor == null) return Color.black;
		short[] rgb = hssfColor.getTriplet();
		return new Color(rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * Reverse of getAlignForSwingConstants: RIGHT and CENTER map to their stored codes, and any
	 * other Swing value is stored as left.
	 */
	private short getAlignForCustom(int align) 
	{																	    
		if(align==SwingConstants.RIGHT)
			return CellFormat.Align_Right;
		else if(align==SwingConstants.CENTER)
			return CellFormat.Align_Center;
		else 
			return CellFormat.Align_Left;
	}
	
	/**
	 * Reverse of getVAlignForSwingConstants: TOP and CENTER map to their codes, and any other
	 * value is stored as bottom.
	 */
	private short getVAlignForCustom(int valign) 
	{																	    
		if(valign==SwingConstants.TOP)
			return CellFormat.VAlign_Top;
		else if(valign==SwingConstants.CENTER)
			return CellFormat.VAlign_Center;
		else 
			return CellFormat.VAlign_Bottom;
	}
	
	/**
	 * The save button copies the grid into the model before saving, so the stored template matches
	 * what is on screen.
	 */
	void jButton3_actionPerformed(ActionEvent e) 
	{
		loadReportView();
        saveFile();
	}


	/**
	 * The Open menu item uses the same dialog path as the open toolbar button.
	 */
	void jMenuItem1_actionPerformed(ActionEvent e) 
	{
		openFromFile();
	}



	/**
	 * The Save menu item runs the same two steps as the save toolbar button.
	 */
	void jMenuItem7_actionPerformed(ActionEvent e) 
	{
		loadReportView();
        saveFile();
	}

	/**
	 * Opens the modal cell-format dialog. A failure in init is printed, and the dialog is still
	 * shown.
	 */
	void jMenuItem108_actionPerformed(ActionEvent e) 
	{
		FormatSet formatSet = new FormatSet(null, "单元格格式", true);
        Dimension dlgSize = formatSet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        formatSet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        formatSet.setParent(this);
        try 
        {
        	formatSet.init();
		}
        catch (Exception e1) 
        {
			e1.printStackTrace();
		}
        formatSet.show();
	}


	/**
	 * Opens the report-parameter dialog from the Settings menu.
	 */
	void jMenuItem15_actionPerformed(ActionEvent e) 
	{
		configurateParameter();
	}

	/**
	 * Save As also copies the grid into the model first; the dialog then asks for a new name and
	 * directory.
	 */
	void jMenuItem5_actionPerformed(ActionEvent e) 
	{
		loadReportView();
		saveAsFile();
	}

	/**
	 * The popup clipboard items act on the grid's current selection, like the matching Edit-menu
	 * items.
	 */
	void jMenuItem101_actionPerformed(ActionEvent e) 
	{
		jBook1.cut();
	}

	void jMenuItem102_actionPerformed(ActionEvent e) 
	{
		jBook1.copy();
	}

	void jMenuItem103_actionPerformed(ActionEvent e) 
	{
		jBook1.paste();
	}

	/**
	 * Reached from the popup's clear-contents item through the jMenuItem104 adapter.
	 */
	void jMenuItem104_actionPerformed(ActionEvent e) 
	{
		jBook1.clear();
	}

	/**
	 * The popup row, column and cell property items use the same setProperty codes as the menus:
	 * 1, 2 and 0.
	 */
	void jMenuItem105_actionPerformed(ActionEvent e) 
	{
		setProperty(1);
	}

	void jMenuItem106_actionPerformed(ActionEvent e) 
	{
		setProperty(2);
	}

	void jMenuItem107_actionPerformed(ActionEvent e) 
	{
		setProperty(0);//单元格
	}



	/**
	 * The New menu item does the same as the new-report toolbar button.
	 */
	void jMenuItem6_actionPerformed(ActionEvent e) 
	{
		addNewReport();
	}
	
	/**
	 * The Edit-menu clipboard and clear items call the same grid methods as the popup items.
	 */
	void jMenuItem2_actionPerformed(ActionEvent e) 
	{
		jBook1.cut();
	}

	void jMenuItem10_actionPerformed(ActionEvent e) 
	{
		jBook1.copy();
	}

	void jMenuItem9_actionPerformed(ActionEvent e) 
	{
		jBook1.paste();
	}

	void jMenuItem11_actionPerformed(ActionEvent e) 
	{
		jBook1.clear();
	}



	/**
	 * Publishing works from the saved file. With no remembered path, the user is asked to save
	 * first.
	 */
	void jMenuItem8_actionPerformed(ActionEvent e) {
		if(this.currFileName==null)
		{
			JOptionPane.showMessageDialog(this, "请先保存文件！", "提示", JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		PublishReport publisher = new PublishReport(null, "报表发布", true);
        Dimension dlgSize = publisher.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        publisher.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        publisher.setParent(this);
        try 
        {
        	// The dialog receives only the remembered path, not the current model, so grid edits
        	// made since the last save are not part of what it gets. An init failure is printed
        	// and the dialog still opens.
        	publisher.initByFilePath(currFileName);
		} 
        catch (Exception e1) 
        {
			e1.printStackTrace();
		}
        publisher.show();
	}

	/**
	 * Inserts one row above the first selected row; -1 means nothing is selected, and then nothing
	 * happens.
	 */
	void jMenuItem24_actionPerformed(ActionEvent e) {
		SelectionModel selectionModel = jBook1.getSelection();
		int row = selectionModel.getFirstSelectedRow();
		if(row==-1)return ;
		insertShiftRow(row);
	}

	/**
	 * Opens the report maintenance dialog. Unlike the design dialogs, it is not given this frame
	 * through setParent.
	 */
	void jMenuItem18_actionPerformed(ActionEvent e) {
		ReportListSet reportListSet = new ReportListSet(null, "报表维护", true);
        Dimension dlgSize = reportListSet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        reportListSet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        reportListSet.init();
        reportListSet.show();
	}

	/**
	 * Opens the category maintenance dialog, also without setParent.
	 */
	void jMenuItem4_actionPerformed(ActionEvent e) {
		CategorySet categorySet = new CategorySet(null, "报表类别维护", true);
        Dimension dlgSize = categorySet.getPreferredSize();
        Dimension frmSize = this.getToolkit().getScreenSize();
        Point loc = this.getLocation();
        categorySet.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        categorySet.init();
        categorySet.show();
	}

	/**
	 * Deletes the selected rows after confirmation. It returns without asking when
	 * jBook1.isFirstSpanRow reports true for the first selected row. For example, selecting rows
	 * 4..6 asks about 3 rows and then calls removeRows(4, 3).
	 */
	void jMenuItem19_actionPerformed(ActionEvent e) {
		int rowStart = jBook1.getGrid().getSelectionModel().getFirstSelectedRow();
		int rowEnd = jBook1.getGrid().getSelectionModel().getLastSelectedRow();
		if(rowStart==-1||rowEnd==-1)return ;
		if(jBook1.isFirstSpanRow(rowStart))
			return ;
		int op = JOptionPane.showConfirmDialog(this, new StringBuffer("确定删除选定的").append(rowEnd-rowStart+1).append("行吗？").toString(), "确认", JOptionPane.YES_NO_OPTION);
		if(op==JOptionPane.YES_OPTION)
			removeRows(rowStart,rowEnd-rowStart+1);
	}


	/**
	 * Deletes the selected columns after confirmation. It returns without asking when
	 * jBook1.isFirstSpanColumn reports true for the first selected column. For example, columns
	 * 2..3 ask about 2 columns and call removeColumns(2, 2).
	 */
	void jMenuItem27_actionPerformed(ActionEvent e) {
		int columnStart = jBook1.getGrid().getSelectionModel().getFirstSelectedColumn();
		int columnEnd = jBook1.getGrid().getSelectionModel().getLastSelectedColumn();
		if(columnStart==-1||columnEnd==-1)return ;
		if(jBook1.isFirstSpanColumn(columnStart))
			return ;
		int op = JOptionPane.showConfirmDialog(this, new StringBuffer("确定删除选定的").append(columnEnd-columnStart+1).append("列吗？").toString(), "确认", JOptionPane.YES_NO_OPTION);
		if(op==JOptionPane.YES_OPTION)
			removeColumns(columnStart,columnEnd-columnStart+1);
	}

	/**
	 * Inserts one column before the first selected column; it does nothing when the selection
	 * reports -1.
	 */
	void jMenuItem26_actionPerformed(ActionEvent e) {
		SelectionModel selectionModel = jBook1.getSelection();
		int column = selectionModel.getFirstSelectedColumn();
		if(column==-1)return ;
		insertShiftColumn(column);
	}

	/**
	 * Edit-menu copy of the popup's insert-row handler.
	 */
	void jMenuItem28_actionPerformed(ActionEvent e) {
		SelectionModel selectionModel = jBook1.getSelection();
		int row = selectionModel.getFirstSelectedRow();
		if(row==-1)return ;
		insertShiftRow(row);
	}

	/**
	 * Edit-menu copy of the popup's delete-rows handler, with the same span check and
	 * confirmation.
	 */
	void jMenuItem29_actionPerformed(ActionEvent e) {
		int rowStart = jBook1.getGrid().getSelectionModel().getFirstSelectedRow();
		int rowEnd = jBook1.getGrid().getSelectionModel().getLastSelectedRow();
		if(rowStart==-1||rowEnd==-1)return ;
		if(jBook1.isFirstSpanRow(rowStart))
			return ;
		int op = JOptionPane.showConfirmDialog(this, new StringBuffer("确定删除选定的").append(rowEnd-rowStart+1).append("行吗？").toString(), "确认", JOptionPane.YES_NO_OPTION);
		if(op==JOptionPane.YES_OPTION)
			removeRows(rowStart,rowEnd-rowStart+1);
	}

	/**
	 * Edit-menu copy of the popup's insert-column handler.
	 */
	void jMenuItem30_actionPerformed(ActionEvent e) {
		SelectionModel selectionModel = jBook1.getSelection();
		int column = selectionModel.getFirstSelectedColumn();
		if(column==-1)return ;
		insertShiftColumn(column);
	}

	/**
	 * Edit-menu copy of the popup's delete-columns handler.
	 */
	void jMenuItem31_actionPerformed(ActionEvent e) {
		int columnStart = jBook1.getGrid().getSelectionModel().getFirstSelectedColumn();
		int columnEnd = jBook1.getGrid().getSelectionModel().getLastSelectedColumn();
		if(columnStart==-1||columnEnd==-1)return ;
		if(jBook1.isFirstSpanColumn(columnStart))
			return ;
		int op = JOptionPane.showConfirmDialog(this, new StringBuffer("确定删除选定的").append(columnEnd-columnStart+1).append("列吗？").toString(), "确认", JOptionPane.YES_NO_OPTION);
		if(op==JOptionPane.YES_OPTION)
			removeColumns(columnStart,columnEnd-columnStart+1);
	}
}
/**
 * Each adapter class below holds the MainFrame it was built with and forwards actionPerformed to
 * one package-private handler on it. jbInit creates the instances and registers them on the
 * widgets.
 */
class MainFrame_jMenuItem2_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem2_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem2_actionPerformed(e);
	}
}
class MainFrame_jMenuItem10_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem10_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem10_actionPerformed(e);
	}
}
class MainFrame_jMenuItem9_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem9_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem9_actionPerformed(e);
	}
}
class MainFrame_jMenuItem11_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem11_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem11_actionPerformed(e);
	}
}
class MainFrame_jMenuItem6_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem6_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem6_actionPerformed(e);
	}
}
class MainFrame_jMenuItem8_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem8_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem8_actionPerformed(e);
	}
}
class MainFrame_jMenuItem7_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem7_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem7_actionPerformed(e);
	}
}
class MainFrame_jMenuItem5_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem5_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem5_actionPerformed(e);
	}
}
class MainFrame_jMenuItem1_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem1_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem1_actionPerformed(e);
	}
}
class MainFrame_jButton3_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton3_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton3_actionPerformed(e);
	}
}
class MainFrame_jButton2_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton2_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton2_actionPerformed(e);
	}
}
class MainFrame_jButton1_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton1_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton1_actionPerformed(e);
	}
}
class MainFrame_jButton4_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton4_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton4_actionPerformed(e);
	}
}
class MainFrame_jButton5_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton5_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton5_actionPerformed(e);
	}
}
class MainFrame_jMenuItem12_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem12_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem12_actionPerformed(e);
	}
}
class MainFrame_jMenuItem13_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem13_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem13_actionPerformed(e);
	}
}
class MainFrame_jMenuItem14_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem14_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem14_actionPerformed(e);
	}
}
class MainFrame_jMenuItem15_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem15_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem15_actionPerformed(e);
	}
}
class MainFrame_jMenuItem16_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem16_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem16_actionPerformed(e);
	}
}
class MainFrame_jMenuItem17_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem17_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem17_actionPerformed(e);
	}
}
class MainFrame_jMenuItem21_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem21_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem21_actionPerformed(e);
	}
}
class MainFrame_jMenuItem22_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem22_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem22_actionPerformed(e);
	}
}
class MainFrame_jMenuItem33_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem33_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem33_actionPerformed(e);
	}
}
class MainFrame_jButton9_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton9_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton9_actionPerformed(e);
	}
}
class MainFrame_jButton8_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton8_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton8_actionPerformed(e);
	}
}
class MainFrame_jButton11_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton11_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton11_actionPerformed(e);
	}
}
class MainFrame_jButton12_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton12_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton12_actionPerformed(e);
	}
}
class MainFrame_jButton13_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton13_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton13_actionPerformed(e);
	}
}
class MainFrame_jButton10_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jButton10_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jButton10_actionPerformed(e);
	}
}
class MainFrame_jMenuItem108_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem108_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem108_actionPerformed(e);
	}
}
class MainFrame_jMenuItem101_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem101_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem101_actionPerformed(e);
	}
}
class MainFrame_jMenuItem102_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem102_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem102_actionPerformed(e);
	}
}
class MainFrame_jMenuItem103_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem103_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem103_actionPerformed(e);
	}
}
/**
 * Registered in jbInit on jMenuItem25, the popup's clear-contents item, and forwards to
 * jMenuItem104_actionPerformed.
 */
class MainFrame_jMenuItem104_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem104_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem104_actionPerformed(e);
	}
}
class MainFrame_jMenuItem105_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem105_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem105_actionPerformed(e);
	}
}
class MainFrame_jMenuItem106_actionAdapter implements ActionListener {
	private MainFrame adaptee;
	MainFrame_jMenuItem106_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem106_actionPerformed(e);
	}
}

class MainFrame_jMenuItem107_actionAdapter implements ActionListener {
	private MainFrame adaptee;
	MainFrame_jMenuItem107_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem107_actionPerformed(e);
	}
}
class MainFrame_jMenuItem24_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem24_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem24_actionPerformed(e);
	}
}
class MainFrame_jMenuItem18_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem18_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem18_actionPerformed(e);
	}
}
class MainFrame_jMenuItem4_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem4_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem4_actionPerformed(e);
	}
}
class MainFrame_jMenuItem19_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem19_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem19_actionPerformed(e);
	}
}
class MainFrame_jMenuItem29_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem29_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem29_actionPerformed(e);
	}
}
class MainFrame_jMenuItem31_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem31_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem31_actionPerformed(e);
	}
}
class MainFrame_jMenuItem30_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem30_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem30_actionPerformed(e);
	}
}
class MainFrame_jMenuItem28_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem28_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem28_actionPerformed(e);
	}
}
class MainFrame_jMenuItem26_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem26_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem26_actionPerformed(e);
	}
}
class MainFrame_jMenuItem27_actionAdapter implements ActionListener
{
	private MainFrame adaptee;
	MainFrame_jMenuItem27_actionAdapter(MainFrame adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.jMenuItem27_actionPerformed(e);
	}
}
