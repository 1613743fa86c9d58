/*
 * Modal dialog for editing one chart area of the report model: it sets the cell bounds, chart
 * type, axis fields, labels, legend position, time series and 3D flag. The constructor builds the
 * layout through jbInit, setParent must then supply the MainFrame, and init reads the model and
 * fills every control, so that order is required before showing the dialog. The user drags field
 * names from the all-fields list into the X, Y and Z lists through the two inner mouse listeners,
 * which share the dragged flag. On OK, saveChartAreaSet validates the input, writes it into
 * chartBody, adds or re-marks the area through the parent frame and closes the dialog.
 */
package com.rx.qreport.designer;

import com.rx.qreport.model.ChartArea;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Model;
import com.rx.swing.spread.grid.DefaultSelectionModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 设置图表区域对话框类
 *
 */
public class ChartAreaSet extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JTextField jTextField2 = new JTextField();
    JLabel jLabel2 = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel3 = new JLabel();
    JTextField jTextField3 = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField jTextField4 = new JTextField();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel6 = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JLabel jLabel5 = new JLabel();
    JList jList1 = new JList<>(new DefaultListModel());
    JLabel jLabel6 = new JLabel();
    JList jList2 = new JList<>(new DefaultListModel());
    JLabel jLabel7 = new JLabel();
    JList jList3 = new JList<>(new DefaultListModel());
    JPanel jPanel10 = new JPanel();
    JLabel jLabel8 = new JLabel();
    JList allFieldsList = new JList<>();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel9 = new JLabel();
    JTextField jTextField5 = new JTextField();
    JLabel jLabel10 = new JLabel();
    JTextField jTextField6 = new JTextField();
    JLabel jLabel11 = new JLabel();
    /**
     * Combo indices 0 to 3 map to Day, Month, Quarter and Year in both init and getTimePeriod, so
     * the order of these items must stay in step with those two methods.
     */
    String[] timeType = { "日", "月", "季", "年" };
    JComboBox jComboBox1 = new JComboBox<String>(timeType);
    JLabel jLabel12 = new JLabel();
    JTextField jTextField7 = new JTextField();
    JLabel jLabel13 = new JLabel();
    JTextField jTextField8 = new JTextField();
    /**
     * Index order differs from the stored legend code: getLegend maps index 0→3, 1→0, 2→1, 3→2 and
     * 4→-1, and init applies the reverse mapping.
     */
    String[] legend = {"下方","左方","上方","右方","不显示"};
    JComboBox jComboBox5 = new JComboBox<String>(legend);
    JLabel jLabel14 = new JLabel();
    JLabel jLabel15 = new JLabel();
    JLabel jLabel16 = new JLabel();
    /**
     * Indices 0 to 3 map to AxisLocation BOTTOM_OR_LEFT, TOP_OR_LEFT, BOTTOM_OR_RIGHT and
     * TOP_OR_RIGHT in init and getAxisLocation.
     */
    String[] axisDirec = {"左下","左上", "右下", "右上", };
    JComboBox jComboBox2 = new JComboBox<String>(axisDirec);
    /**
     * Index 0 is bar, 1 is pie and 2 is XY; only index 2 makes the time series label and combo
     * visible, through the item listener added in jbInit.
     */
    String[] chType = {"柱状图","饼状图", "折线图"};
    JComboBox jComboBox4 = new JComboBox<String>(chType);
    JPanel jPanel12 = new JPanel();
    JScrollPane jsp1 = new JScrollPane();
    /**
     * Data set chooser; init fills it with one name per data set, but it is placed on the panel
     * and given a listener only when there is more than one data set.
     */
    JComboBox jComboBox3 = new JComboBox<String>();
    GridLayout gridLayout5 = new GridLayout();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    JRadioButton jRadioButton3 = new JRadioButton();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    ButtonGroup chartGroup = new ButtonGroup();
    /**
     * Set by setParent; init and saveChartAreaSet both dereference it, so it must be set before
     * init is called.
     */
    MainFrame parentFrame; // 父框架对象
    /**
     * Set by the motion listener on the first drag event and cleared by mouseReleased, which also
     * re-enables the list the drag disabled.
     */
    boolean dragged; // 判断是否拖拽事件
    /**
     * Either the model's current chart area, edited in place, or a new area that is added to the
     * model only on a successful save.
     */
    ChartArea chartBody; // 图表对象
    /**
     * One slot per data set, in data set order; a slot stays null until changeListFields builds
     * and caches that data set's field list.
     */
    ArrayList listModelArray = new ArrayList<Object>();
    Model model = null;
    JCheckBox jCheckBox2 = new JCheckBox();

    /**
     * Builds and sizes the controls only; the data is loaded later by init. An exception from
     * jbInit is printed, and the dialog is still constructed.
     */
    public ChartAreaSet(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ChartAreaSet() {
        this(null, "", false);
    }

    /**
     * Must be called before init, since init reads the report model and the selected range through
     * this frame.
     */
    public void setParent(MainFrame frame) {
        this.parentFrame = frame;
    }

    /*
     * 初始化对话框方法
     */
    public void init() {
    	//model为父对象MainFrame中的reportModel对象
        model = parentFrame.getReportModel();
        // An index of -1 means the model has no current chart area, so a new one is built from the
        // grid's selected rows and columns.
        if (model.getCurrentChartAreaIndex() == -1) {
        	//当前模型没有选中的图表区域，取父对象MainFrame中的选择区域的行列位置来生成Chartarea对象
            DefaultSelectionModel range = parentFrame.getSelectedRange();
            chartBody = new ChartArea(range.getFirstSelectedRow(), range
                    .getLastSelectedRow(), range.getFirstSelectedColumn(), range
                    .getLastSelectedColumn());
        } else {
            // The existing area object is edited directly, so a save changes the object already
            // held in the model's chart area list.
            chartBody = (ChartArea) model.getChartAreaArray().get(
                    model.getCurrentChartAreaIndex());
        }
        //遍历模型中的数据集集合初始化数据集选择以及数据集中的字段集合, allFieldsList为字段选择ListBox
        for (int i = 0; i < model.getDataSetArray().size(); i++) {
            DataSource ds = (DataSource) model.getDataSetArray().get(i);
            jComboBox3.addItem(ds.getDataSetName());
            listModelArray.add(null);
        }
        // With a single data set the chooser stays hidden and the all-fields list remains on data
        // set 0.
        if (model.getDataSetArray().size() > 1) {
            jPanel12.add(jComboBox3, null);
            jComboBox3.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        int index = jComboBox3.getSelectedIndex();
                        changeListFields(index);
                    }
                }
            });
        }
        //若图表对象的图表类型为null,则隐藏时间序列选择项
        if (chartBody.getChartType() == null) {
            jLabel11.setVisible(false);
            jComboBox1.setVisible(false);
        } else {
            if (chartBody.getChartType().equalsIgnoreCase(ChartArea.BAR_CHART)) {
                jComboBox4.setSelectedIndex(0);
            }
            if (chartBody.getChartType().equalsIgnoreCase(ChartArea.PIE_CHART)) {
                jComboBox4.setSelectedIndex(1);
            }
            if (chartBody.getChartType().equalsIgnoreCase(ChartArea.XY_CHART)) {
                jComboBox4.setSelectedIndex(2);
            }
        }
        //设置坐标轴方向
        if (chartBody.getAxisLocation() != null) {
            if (chartBody.getAxisLocation().equalsIgnoreCase(
                    ChartArea.AxisLocation_BOTTOM_OR_LEFT)) {
                jComboBox2.setSelectedIndex(0);
            }
            if (chartBody.getAxisLocation().equalsIgnoreCase(
                    ChartArea.AxisLocation_TOP_OR_LEFT)) {
                jComboBox2.setSelectedIndex(1);
            }
            if (chartBody.getAxisLocation().equalsIgnoreCase(
                    ChartArea.AxisLocation_BOTTOM_OR_RIGHT)) {
                jComboBox2.setSelectedIndex(2);
            }
            if (chartBody.getAxisLocation().equalsIgnoreCase(
                    ChartArea.AxisLocation_TOP_OR_RIGHT)) {
                jComboBox2.setSelectedIndex(3);
            }
        }
        //将图表对象中的时间序列放入下拉选择框中
        if (chartBody.getTimePeriod() != null) {
            if (chartBody.getTimePeriod().equals(ChartArea.Time_Period_Year)) {
                jComboBox1.setSelectedIndex(3);
            }
            if (chartBody.getTimePeriod().equals(ChartArea.Time_Period_Quarter)) {
                jComboBox1.setSelectedIndex(2);
            }
            if (chartBody.getTimePeriod().equals(ChartArea.Time_Period_Month)) {
                jComboBox1.setSelectedIndex(1);
            }
            if (chartBody.getTimePeriod().equals(ChartArea.Time_Period_Day)) {
                jComboBox1.setSelectedIndex(0);
            }
        }
        //将X、Y、Z字段放入相应的ListBox
        if (chartBody.getAxisXFieldName() != null) {
            DefaultListModel aModel = (DefaultListModel) jList1.getModel();
            aModel.addElement(chartBody.getAxisXFieldName());
        }
        if (chartBody.getAxisYFieldName() != null) {
            DefaultListModel bModel = (DefaultListModel) jList2.getModel();
            String[] yField = chartBody.getAxisYFieldName().split("~");
            for (int i = 0; i < yField.length; i++) {
                bModel.addElement(yField[i]);
            }
        }
        if (chartBody.getAxisZFieldName() != null) {
            DefaultListModel cModel = (DefaultListModel) jList3.getModel();
            cModel.addElement(chartBody.getAxisZFieldName());
        }
        // Shows the first data set's fields, matching the chooser's initial selection.
        changeListFields(0);
        //依次初始化起始行，结束行，起始列、结束列，X轴标签，Y轴标签，图形标题，图形页脚，图例、3D状态
        jTextField1.setText(String.valueOf(chartBody.getRowStart()));
        jTextField2.setText(String.valueOf(chartBody.getRowEnd()));
        jTextField3.setText(String.valueOf(chartBody.getColumnStart()));
        jTextField4.setText(String.valueOf(chartBody.getColumnEnd()));
        jTextField5.setText(String.valueOf(chartBody.getAxisXLabel()));
        jTextField6.setText(String.valueOf(chartBody.getAxisYLabel()));
        jTextField7.setText(String.valueOf(chartBody.getTitle()));
        jTextField8.setText(String.valueOf(chartBody.getFooter()));
        // Legend codes 0, 1, 2 and -1 select indices 1, 2, 3 and 4; any other code, including 3,
        // leaves index 0, which getLegend saves as 3.
        if(chartBody.getLegend() == 0){
        	jComboBox5.setSelectedIndex(1);
        }else if (chartBody.getLegend() == 1){
        	jComboBox5.setSelectedIndex(2);
        }else if (chartBody.getLegend() == 2){
        	jComboBox5.setSelectedIndex(3);
        }else if (chartBody.getLegend() == -1) {
			jComboBox5.setSelectedIndex(4);
		}
         jCheckBox2.setSelected(chartBody.isSolid());
    }

    /*
     * 对话框组件配置
     */
    private void jbInit() throws Exception {
        // Lays out bounds fields at the top, field editors in the centre and the OK and Cancel
        // buttons at the bottom, all inside panel1.
        panel1.setLayout(borderLayout1);
        jLabel1.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("起始行号");
        jTextField1.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField1.setBorder(BorderFactory.createEtchedBorder());
        jTextField1.setMaximumSize(new Dimension(45, 20));
        jTextField1.setMinimumSize(new Dimension(45, 20));
        jTextField1.setPreferredSize(new Dimension(45, 20));
        jTextField1.setHorizontalAlignment(SwingConstants.LEFT);
        jTextField2.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField2.setBorder(BorderFactory.createEtchedBorder());
        jTextField2.setMaximumSize(new Dimension(45, 20));
        jTextField2.setMinimumSize(new Dimension(45, 20));
        jTextField2.setPreferredSize(new Dimension(45, 20));
        jLabel2.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel2.setToolTipText("");
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("截止行号");
        // Two rows of four cells hold the label and field pairs for start row, end row, start
        // column and end column.
        jPanel1.setLayout(gridLayout1);
        gridLayout1.setColumns(4);
        gridLayout1.setRows(2);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setMaximumSize(new Dimension(400, 50));
        jPanel1.setMinimumSize(new Dimension(400, 50));
        jPanel1.setPreferredSize(new Dimension(400, 50));
        jLabel3.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("起始列号");
        jTextField3.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField3.setBorder(BorderFactory.createEtchedBorder());
        jTextField3.setMaximumSize(new Dimension(45, 20));
        jTextField3.setMinimumSize(new Dimension(45, 20));
        jTextField3.setPreferredSize(new Dimension(45, 20));
        jLabel4.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("截止列号");
        jTextField4.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField4.setBorder(BorderFactory.createEtchedBorder());
        jTextField4.setMaximumSize(new Dimension(45, 20));
        jTextField4.setMinimumSize(new Dimension(45, 20));
        jTextField4.setPreferredSize(new Dimension(45, 20));
        jPanel3.setFont(new java.awt.Font("宋体", 0, 12));
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setMaximumSize(new Dimension(400, 40));
        jPanel3.setMinimumSize(new Dimension(400, 40));
        jPanel3.setPreferredSize(new Dimension(400, 40));
        jButton1.setFont(new java.awt.Font("宋体", 0, 12));
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setMaximumSize(new Dimension(50, 25));
        jButton1.setMinimumSize(new Dimension(50, 25));
        jButton1.setPreferredSize(new Dimension(50, 25));
        jButton1.setContentAreaFilled(false);
        jButton1.setText("确定");
        jButton1.addActionListener(new ChartAreaSet_jButton1_actionAdapter(this));
        jButton2.setFont(new java.awt.Font("宋体", 0, 12));
        jButton2.setBorder(BorderFactory.createEtchedBorder());
        jButton2.setMaximumSize(new Dimension(50, 25));
        jButton2.setMinimumSize(new Dimension(50, 25));
        jButton2.setPreferredSize(new Dimension(50, 25));
        jButton2.setToolTipText("");
        jButton2.setContentAreaFilled(false);
        jButton2.setText("取消");
        jButton2.addActionListener(new ChartAreaSet_jButton2_actionAdapter(this));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setMaximumSize(new Dimension(400, 210));
        jPanel2.setMinimumSize(new Dimension(400, 210));
        jPanel2.setPreferredSize(new Dimension(400, 210));
        // One row of three columns: property editors in jPanel6, the all-fields list in jPanel10
        // and the stacked axis lists in jPanel4, in the order they are added below.
        jPanel2.setLayout(gridLayout2);
        gridLayout2.setColumns(3);
        gridLayout2.setRows(1);
        // Stacks the X, Y and Z list panels vertically.
        jPanel4.setLayout(gridLayout3);
        gridLayout3.setColumns(1);
        gridLayout3.setRows(3);
        jLabel5.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel5.setBorder(null);
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("X轴字段");
        jLabel5.setVerticalAlignment(SwingConstants.CENTER);
        jLabel6.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel6.setBorder(null);
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("Y轴字段名");
        jLabel7.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel7.setBorder(null);
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("Z轴字段名");
        jLabel8.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("维字段名");

        jPanel10.setLayout(borderLayout2);
        jPanel6.setMaximumSize(new Dimension(133, 200));
        jPanel6.setMinimumSize(new Dimension(133, 200));
        jPanel6.setPreferredSize(new Dimension(133, 200));
        jPanel6.setRequestFocusEnabled(true);
        jLabel9.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel9.setMaximumSize(new Dimension(48, 15));
        jLabel9.setMinimumSize(new Dimension(48, 15));
        jLabel9.setPreferredSize(new Dimension(48, 15));
        jLabel9.setText("X轴标签");
        jLabel10.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel10.setMaximumSize(new Dimension(48, 15));
        jLabel10.setMinimumSize(new Dimension(48, 15));
        jLabel10.setPreferredSize(new Dimension(48, 15));
        jLabel10.setRequestFocusEnabled(true);
        jLabel10.setText("Y轴标签");
        jLabel15.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel15.setMaximumSize(new Dimension(48, 15));
        jLabel15.setMinimumSize(new Dimension(48, 15));
        jLabel15.setPreferredSize(new Dimension(48, 15));
        jLabel15.setRequestFocusEnabled(true);
        jLabel15.setText("图形类型");
        jTextField6.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField6.setBorder(BorderFactory.createEtchedBorder());
        jTextField6.setMaximumSize(new Dimension(70, 20));
        jTextField6.setMinimumSize(new Dimension(70, 20));
        jTextField6.setPreferredSize(new Dimension(70, 20));
        jLabel11.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel11.setText("时间序列");
        jComboBox1.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox1.setBorder(BorderFactory.createEtchedBorder());
        jComboBox1.setMaximumSize(new Dimension(70, 22));
        jComboBox1.setMinimumSize(new Dimension(70, 22));
        jComboBox1.setPreferredSize(new Dimension(70, 22));
        jLabel12.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel12.setText("图形标题");
        jTextField7.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField7.setBorder(BorderFactory.createEtchedBorder());
        jTextField7.setMaximumSize(new Dimension(70, 20));
        jTextField7.setMinimumSize(new Dimension(70, 20));
        jTextField7.setPreferredSize(new Dimension(70, 20));
        jLabel13.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel13.setText("图形页脚");
        jTextField8.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField8.setBorder(BorderFactory.createEtchedBorder());
        jTextField8.setMaximumSize(new Dimension(70, 20));
        jTextField8.setMinimumSize(new Dimension(70, 20));
        jTextField8.setPreferredSize(new Dimension(70, 20));
        jLabel14.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel14.setText("坐标方向");
        jLabel14.setVerticalAlignment(SwingConstants.CENTER);
        jComboBox2.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox2.setBorder(BorderFactory.createEtchedBorder());
        jComboBox2.setMaximumSize(new Dimension(70, 22));
        jComboBox2.setMinimumSize(new Dimension(70, 22));
        jComboBox2.setPreferredSize(new Dimension(70, 22));
        jComboBox3.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox3.setBorder(BorderFactory.createEtchedBorder());
        jComboBox3.setMaximumSize(new Dimension(50, 20));
        jComboBox3.setMinimumSize(new Dimension(50, 20));
        jComboBox3.setPreferredSize(new Dimension(50, 20));
        jComboBox4.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox4.setBorder(BorderFactory.createEtchedBorder());
        jComboBox4.setMaximumSize(new Dimension(70, 22));
        jComboBox4.setMinimumSize(new Dimension(70, 22));
        jComboBox4.setPreferredSize(new Dimension(70, 22));
        // Starting with no chart type lets init's selection fire the listener, and lets
        // saveChartAreaSet detect that no type was chosen.
        jComboBox4.setSelectedIndex(-1);

        jLabel16.setFont(new java.awt.Font("宋体", 0, 12));
        jLabel16.setMaximumSize(new Dimension(48, 15));
        jLabel16.setMinimumSize(new Dimension(48, 15));
        jLabel16.setPreferredSize(new Dimension(48, 15));
        jLabel16.setRequestFocusEnabled(true);
        jLabel16.setText("图例");
        jComboBox5.setFont(new java.awt.Font("宋体", 0, 12));
        jComboBox5.setBorder(BorderFactory.createEtchedBorder());
        jComboBox5.setMaximumSize(new Dimension(70, 22));
        jComboBox5.setMinimumSize(new Dimension(70, 22));
        jComboBox5.setPreferredSize(new Dimension(70, 22));
        allFieldsList.setFont(new java.awt.Font("宋体", 0, 12));
        jPanel7.setBorder(null);
        jPanel7.setLayout(borderLayout3);
        jPanel9.setLayout(borderLayout4);
        jPanel8.setLayout(borderLayout5);
        jPanel4.setMaximumSize(new Dimension(133, 200));
        jPanel4.setMinimumSize(new Dimension(133, 200));
        jPanel4.setPreferredSize(new Dimension(133, 200));
        jTextField5.setFont(new java.awt.Font("宋体", 0, 12));
        jTextField5.setBorder(BorderFactory.createEtchedBorder());
        jTextField5.setMaximumSize(new Dimension(70, 20));
        jTextField5.setMinimumSize(new Dimension(70, 20));
        jTextField5.setPreferredSize(new Dimension(70, 20));

        jList3.setFont(new java.awt.Font("宋体", 0, 12));
        jList3.setBorder(BorderFactory.createEtchedBorder());
        jList2.setFont(new java.awt.Font("宋体", 0, 12));
        jList2.setBorder(BorderFactory.createEtchedBorder());
        jList1.setFont(new java.awt.Font("宋体", 0, 12));
        jList1.setBorder(BorderFactory.createEtchedBorder());
        this.setFont(new java.awt.Font("宋体", 0, 12));
        jsp1.setAutoscrolls(false);
        jsp1.setBorder(BorderFactory.createEtchedBorder());
        //3D
        jCheckBox2.setFont(new java.awt.Font("宋体", 0, 12));
        jCheckBox2.setText("3D");

        // jPanel6 keeps JPanel's default flow layout, so its fixed 133-pixel width wraps each
        // label and control pair onto successive lines.
        jPanel2.add(jPanel6, null);
        jPanel6.add(jLabel9, null);
        jPanel6.add(jTextField5, null);
        jPanel6.add(jLabel10, null);
        jPanel6.add(jTextField6, null);
        jPanel6.add(jLabel12, null);
        jPanel6.add(jTextField7, null);
        jPanel6.add(jLabel13, null);
        jPanel6.add(jTextField8, null);
        jPanel6.add(jLabel14, null);
        jPanel6.add(jComboBox2, null);
        jPanel6.add(jLabel15, null);
        jPanel6.add(jComboBox4, null);
        jPanel6.add(jLabel11, null);
        jPanel6.add(jComboBox1, null);
 
        jPanel6.add(jLabel16, null);
        jPanel6.add(jComboBox5, null);
        
        jPanel6.add(jCheckBox2, null);
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jTextField1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jTextField2, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jTextField3, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jTextField4, null);
        panel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel10, null);
        jPanel2.add(jPanel4, null);
        panel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButton1, null);
        jPanel3.add(jButton2, null);
        jPanel4.add(jPanel7, null);
        jPanel7.add(jLabel5, BorderLayout.NORTH);
        jPanel7.add(jList1, BorderLayout.CENTER);
        jPanel4.add(jPanel9, null);
        jPanel9.add(jLabel6, BorderLayout.NORTH);
        jPanel9.add(jList2, BorderLayout.CENTER);
        jPanel4.add(jPanel8, null);
        jPanel8.add(jLabel7, BorderLayout.NORTH);
        jPanel8.add(jList3, BorderLayout.CENTER);
        jPanel12.setLayout(flowLayout1);
        // The header row holds the label, and init appends the data set chooser here when there
        // are several data sets.
        jPanel10.add(jPanel12, BorderLayout.NORTH);
        jPanel12.add(jLabel8, null);
        jPanel10.add(jsp1, BorderLayout.CENTER);
        jsp1.getViewport().add(allFieldsList);
        // Each of the four lists gets both listeners, so a drag can start in any list and drop
        // onto any other; the hit test in getDraggedOverObject decides the target.
        allFieldsList.addMouseMotionListener(new ListMouseMotionListener());
        allFieldsList.addMouseListener(new ListMouseListener(this));
        jList1.addMouseListener(new ListMouseListener(this));
        jList1.addMouseMotionListener(new ListMouseMotionListener());
        jList2.addMouseListener(new ListMouseListener(this));
        jList2.addMouseMotionListener(new ListMouseMotionListener());
        jList3.addMouseListener(new ListMouseListener(this));
        jList3.addMouseMotionListener(new ListMouseMotionListener());
        
        //Chart类型选择变化监听
        jComboBox4.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    int index = jComboBox4.getSelectedIndex();
                    if (index == 2) {
                        jLabel11.setVisible(true);
                        jComboBox1.setVisible(true);
                    } else {
                        jLabel11.setVisible(false);
                        jComboBox1.setVisible(false);
                    }
                }
            }
        });

    }

    /*
     * 取消按钮事件处理方法
     */
    void jButton2_actionPerformed(ActionEvent e) {
        // Closes without writing to chartBody or the model; the field lists edited so far belong
        // only to this dialog.
        this.dispose();
    }

    /*
     * 确定按钮事件处理方法
     */
    void jButton1_actionPerformed(ActionEvent e) {
        saveChartAreaSet();
    }

    /*
     * 保存方法
     */
    private void saveChartAreaSet() {
    	//检测是否选择图表类型
    	if(jComboBox4.getSelectedIndex() == -1){
    		JOptionPane.showMessageDialog(this, "请选择Chart类型！", "提示", JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
        DefaultListModel xmodel = (DefaultListModel) jList1.getModel();
        DefaultListModel ymodel = (DefaultListModel) jList2.getModel();
        DefaultListModel zmodel = (DefaultListModel) jList3.getModel();
        boolean isSelect = false;
        //检测是否选择坐标字段
        isSelect = xmodel.getSize() > 0 && ymodel.getSize() > 0 ;
        if(isSelect){
        	// The X list is limited to one entry by mouseReleased, so only element 0 is taken.
        	chartBody.setAxisXFieldName((String) xmodel.getElementAt(0));        	
        	// Joins the Y entries with "~", keeping any ":alias" suffix; for example ["amount",
        	// "cost:Cost"] gives "amount~cost:Cost", which init splits back apart.
        	String yName = (String) ymodel.getElementAt(0);
        	for (int i = 1; i < ymodel.size(); i++) {
        		yName += "~" + (String) ymodel.getElementAt(i);
        	}
        	chartBody.setAxisYFieldName(yName);
        	if (zmodel.getSize() > 0) {
        		chartBody.setAxisZFieldName((String) zmodel.getElementAt(0));
        	} else {
        		// An empty Z list clears any Z field stored earlier.
        		chartBody.setAxisZFieldName(null);
        	}
        	int rowStart;
        	int rowEnd;
        	int columnStart;
        	int columnEnd;
        	// All four bounds are parsed before any of them is written, so a bad value leaves the
        	// area's bounds unchanged and keeps the dialog open.
        	try {  // 异常捕获
        		rowStart = getAreaNumber(1);
        		rowEnd = getAreaNumber(2);
        		columnStart = getAreaNumber(3);
        		columnEnd = getAreaNumber(4);
        	} catch (Exception ex) {
        		JOptionPane.showMessageDialog(this, "输入的区域边界错误！","提示", JOptionPane.INFORMATION_MESSAGE);
        		return;
        	}
        	chartBody.setAxisXLabel(jTextField5.getText());
        	chartBody.setAxisYLabel(jTextField6.getText());
        	chartBody.setTitle(jTextField7.getText());
        	chartBody.setFooter(jTextField8.getText());
        	chartBody.setLegend(getLegend());
        	chartBody.setSolid(jCheckBox2.isSelected());
        	chartBody.setTimePeriod(getTimePeriod());
        	chartBody.setAxisLocation(getAxisLocation());
        	String chartType = getChartType();
        	chartBody.setChartType(chartType);
        	// The model is fetched again so the index check below reflects the model's state at
        	// save time.
        	model = parentFrame.getReportModel();
        	// A new area takes the parsed bounds before it is added; an existing area is unmarked
        	// first and then takes the parsed bounds.
        	if (model.getCurrentChartAreaIndex() == -1) {
        		chartBody.setRowStart(rowStart);
        		chartBody.setRowEnd(rowEnd);
        		chartBody.setColumnStart(columnStart);
        		chartBody.setColumnEnd(columnEnd);
        		model.addChartArea(chartBody);
        	} else {
        		// The old bounds are still on chartBody at this point, so they are used to clear
        		// the old marking before being overwritten; the argument order is start row, start
        		// column, end row, end column.
        		parentFrame.setChartAreaUNSelected(chartBody.getRowStart(),
        				chartBody.getColumnStart(), chartBody.getRowEnd(),
        				chartBody.getColumnEnd());
        		chartBody.setRowStart(rowStart);
        		chartBody.setRowEnd(rowEnd);
        		chartBody.setColumnStart(columnStart);
        		chartBody.setColumnEnd(columnEnd);
        	}
        	// Marks the area's new bounds in the grid for both the new and the edited case.
        	parentFrame.setChartAreaSelected(chartBody.getRowStart(),
        			chartBody.getColumnStart(), chartBody.getRowEnd(),
        			chartBody.getColumnEnd());
        	this.dispose();
        }else{
        	JOptionPane.showMessageDialog(this, "X、Y轴对应字段都必须选择！","提示", JOptionPane.INFORMATION_MESSAGE);
        }
        
    }

    /*
     * 获取图例方向方法
     */
    private int getLegend() {
        // Turns the combo index into the stored legend code: index 0 gives 3, 1 gives 0, 2 gives
        // 1, 3 gives 2, and 4 or no selection gives -1.
        if (jComboBox5.getSelectedIndex() == 0) {
            return 3;
        }else if(jComboBox5.getSelectedIndex() == 1){
        	return 0;
        }else if(jComboBox5.getSelectedIndex() == 2){
        	return 1;
        }else if(jComboBox5.getSelectedIndex() == 3){
        	return 2;
        }else{
        	return -1;
        }
    }

    /*
     * 获得坐标轴方法
     */
    private String getAxisLocation() {
        // Index 3 and any unexpected index both fall through to TOP_OR_RIGHT.
        if (jComboBox2.getSelectedIndex() == 0) {
            return ChartArea.AxisLocation_BOTTOM_OR_LEFT;
        }
        if (jComboBox2.getSelectedIndex() == 1) {
            return ChartArea.AxisLocation_TOP_OR_LEFT;
        }
        if (jComboBox2.getSelectedIndex() == 2) {
            return ChartArea.AxisLocation_BOTTOM_OR_RIGHT;
        }
        return ChartArea.AxisLocation_TOP_OR_RIGHT;
    }

    /*
     * 获得图形类型
     */
    private String getChartType() {
        // Defaults to bar; saveChartAreaSet has already rejected index -1 before calling this.
        String chartType = ChartArea.BAR_CHART;
        if (jComboBox4.getSelectedIndex() == 0) {
            chartType = ChartArea.BAR_CHART;
        }
        if (jComboBox4.getSelectedIndex() == 1) {
            chartType = ChartArea.PIE_CHART;
        }
        if (jComboBox4.getSelectedIndex() == 2) {
            chartType = ChartArea.XY_CHART;
        }
        return chartType;
    }

    /*
     * 获得时间序列方法
     */
    private String getTimePeriod() {
        // Index 0, or any other index, falls through to Day; the period is saved even when it is
        // hidden for bar and pie charts.
        if (jComboBox1.getSelectedIndex() == 3) {
            return ChartArea.Time_Period_Year;
        }
        if (jComboBox1.getSelectedIndex() == 2) {
            return ChartArea.Time_Period_Quarter;
        }
        if (jComboBox1.getSelectedIndex() == 1) {
            return ChartArea.Time_Period_Month;
        }
        return ChartArea.Time_Period_Day;
    }

    /*
     * 获得区域行列号方法
     */
    private int getAreaNumber(int num) throws Exception {
        // Selects the text field for 1 start row, 2 end row, 3 start column or 4 end column; any
        // other num leaves the text empty, and parseInt then throws.
        String text = "";
        if (num == 1) {
            text = jTextField1.getText();
        } else if (num == 2) {
            text = jTextField2.getText();
        } else if (num == 3) {
            text = jTextField3.getText();
        } else if (num == 4) {
            text = jTextField4.getText();
        }
        // Non-numeric, empty or space-padded text such as " 5" throws NumberFormatException, which
        // saveChartAreaSet catches and reports.
        int result = Integer.parseInt(text);
        return result;
    }

    /*
     * 改变X、Y、Z轴选择字段集
     */
    private void changeListFields(int dataSetIndex) {
        // Builds a data set's field list on first use and reuses the cached model afterwards.
        // Drags out of the all-fields list only copy names, so the cached list keeps every field.
        DefaultListModel listModel;
        //若该数据集的ListModel对象为null，则为其生成ListModel对象并添加维度字段及度量字段
        //否则将对应的listModelArray集合中的ListModel对象赋予listModel对象
        if (listModelArray.get(dataSetIndex) == null) {
            DataSource ds = (DataSource) parentFrame.getReportModel()
                    .getDataSetArray().get(dataSetIndex);
            ArrayList dimensionFields = ds.getDimensionFields();
            ArrayList measureFields = ds.getMeasureFields();
            // Dimension fields come first and measure fields after them, so the list shows them in
            // that order.
            ArrayList fields = new ArrayList<Object>();
            if (dimensionFields.size() > 0) {
                for (int i = 0; i < dimensionFields.size(); i++) {
                    fields.add(dimensionFields.get(i));
                }
            }
            if (measureFields.size() > 0) {
                for (int i = 0; i < measureFields.size(); i++) {
                    fields.add(measureFields.get(i));
                }
            }
            listModel = new DefaultListModel();
            for (int i = 0; i < fields.size(); i++) {
                String itemName;
                // The cache size equals the number of data sets, so names are qualified with the
                // data set name only when there are several; for example, data set "orders" and
                // field "amount" give "orders.amount".
                if (listModelArray.size() > 1) {
                    itemName = ds.getDataSetName() + "." + fields.get(i);
                } else {
                    itemName = (String) fields.get(i);
                }
                listModel.addElement(itemName);
            }
            listModelArray.set(dataSetIndex, listModel);
        } else {
            listModel = (DefaultListModel) listModelArray.get(dataSetIndex);
        }
        // Replacing the model switches the visible list without touching the X, Y and Z lists.
        allFieldsList.setModel(listModel);
    }

    /*
     * 获取当前点对应的组件对象方法
     */
    private JList getDraggedOverObject(int x, int y) {
        //是否获取字段选择列表控件边界
    	int pointX = (int) allFieldsList.getLocationOnScreen()
                .getX();
        int pointY = (int) allFieldsList.getLocationOnScreen()
                .getY();
        int width = (int) allFieldsList.getSize()
                .getWidth();
        int height = (int) allFieldsList.getSize()
                .getHeight();
        if (pointX <= x && pointX + width >= x && pointY <= y 
        		&& pointY + height >= y) { // 鼠标移动到字段单选列表控件
            return allFieldsList;
        }
        //是否获取jList1得边界
        pointX = (int) jList1.getParent()
                .getLocationOnScreen().getX();
        pointY = (int) jList1.getParent()
                .getLocationOnScreen().getY();
        width = (int) jList1.getParent()
                .getSize().getWidth();
        height = (int) jList1.getParent()
                .getSize().getHeight();
        if (pointX <= x && pointX + width >= x && pointY <= y
                && pointY + height >= y) { // 鼠标移动到X轴对应列表控件
            return jList1;
        }
        //是否获取jList2得边界
        pointX = (int) jList2.getParent().getLocationOnScreen()
                .getX();
        pointY = (int) jList2
							.getParent()
							.getLocationOnScreen()
							.getY();
        width = (int) jList2.getParent().getSize().getWidth();
        height = (int) jList2.getParent().getSize()
                .getHeight();
        if (pointX <= x && pointX + width >= x && pointY <= y
                && pointY + height >= y) { // 鼠标移动到Y轴对应列表控件
            return jList2;
        }
        //是否获取jList3的边界
        pointX = (int) jList3.getParent().getLocationOnScreen()
                .getX();
        pointY = (int) jList3.getParent().getLocationOnScreen()
                .getY();
        width = (int) jList3.getParent().getSize().getWidth();
        height = (int) jList3.getParent().getSize()
                .getHeight();
        if (pointX <= x && pointX + width >= x && pointY <= y
                && pointY + height >= y) { // 鼠标移动到Z轴对应列表控件
            return jList3;
        }
        return null;
    }

    /*
     * 拖动鼠标事件监听内部类
     */
    private class ListMouseMotionListener implements MouseMotionListener {

        ListMouseMotionListener(){
        	
        }
        /**
         * Disables the list the drag started from until mouseReleased re-enables it, and records
         * that a drag is under way.
         */
        public void mouseDragged(MouseEvent e) {
            dragged = true;
            ((JList) e.getSource()).setEnabled(false);
        }
        /*
         * 鼠标移动事件处理方法
         */
        public void mouseMoved(MouseEvent e) {

        }

    }

    /*
     * 为jlist添加监听
     */
    private class ListMouseListener implements MouseListener {
        ChartAreaSet adaptee;
        /*
         * 构造函数
         */
        public ListMouseListener(ChartAreaSet adaptee) {
            this.adaptee = adaptee;
        }

        /*
         * 鼠标点击事件处理方法
         */
        public void mouseClicked(MouseEvent e) {
            // Only a double click in the Y list edits an alias; all other clicks are ignored.
            if (e.getClickCount() != 2) {
				return;
			}
			JList source = (JList) e.getSource();
			if (source != jList2) {
				return; // 只有从Y字段表中【双击】才可改变字段名
			}
			if (source.getSelectedIndex() == -1) {
				return;
			}
			String selectedItem = (String) source.getSelectedValue();
			// The part before ":" is the bare field name, which is the prompt text; "amount:Total"
			// gives "amount".
			int splitIndex = selectedItem.indexOf(":");
			String field_name;
			if (splitIndex == -1) {
				field_name = selectedItem;
			} else {
				field_name = selectedItem.substring(0, splitIndex);
			}
			String message = JOptionPane.showInputDialog(adaptee, field_name,
					"请输入字段别名", JOptionPane.PLAIN_MESSAGE);
			// A non-empty answer sets the alias, for example "amount" plus "Sum" gives
			// "amount:Sum". Cancel or an empty answer yields the bare name, which removes an
			// existing alias.
			if (message != null && !message.equals("")) {
				field_name = field_name + ":" + message;
			}
			// An unchanged entry is left alone, so the list model fires no update.
			if (field_name.equals(selectedItem)) {
				return;
			}
			DefaultListModel model = (DefaultListModel) source.getModel();
			model.setElementAt(field_name, source.getSelectedIndex());

		}
        /*
         *鼠标按下事件处理方法
         */
        public void mousePressed(MouseEvent e) {

        }
        /*
         * 鼠标松开事件处理方法
         */
        public void mouseReleased(MouseEvent e) {
			// Re-enables the list disabled in mouseDragged before any early return below.
			if (dragged) {
				((JList) e.getSource()).setEnabled(true);
				dragged = false;
			}
			JList source = (JList) e.getSource(); // 拖动起始的列表对象
			// Event coordinates are relative to the source list, so adding its screen origin gives
			// screen coordinates; for example, a list at screen (100, 200) and an event at (10,
			// 15) test the point (110, 215). A plain click releases over its own list and returns
			// at the target == source check.
			JList target = getDraggedOverObject(e.getX()
					+ (int) source.getLocationOnScreen().getX(), e.getY()
					+ (int) source.getLocationOnScreen().getY());
			if (target == null) {
				return;
			}
			if (target == source) {
				return;
			}
			int index = source.getSelectedIndex();
			if (index == -1) {
				return;
			}
			DefaultListModel sourceListModel = (DefaultListModel) source
					.getModel();
			DefaultListModel targetListModel = (DefaultListModel) target
					.getModel();
			// X and Z hold at most one field each, so a drop onto a full X or Z list is refused.
			if ((target == jList1 || target == jList3)
					&& targetListModel.size() == 1) {
				JOptionPane.showMessageDialog(null, "X、Z轴字段必须唯一！",
						"提示", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// From the all-fields list the name is copied, not moved, and refused if any axis list
			// already holds it.
			if (source == allFieldsList) {
				DefaultListModel model1 = (DefaultListModel) jList1.getModel();
				DefaultListModel model2 = (DefaultListModel) jList2.getModel();
				DefaultListModel model3 = (DefaultListModel) jList3.getModel();
				boolean isNotExist = false;
				isNotExist=!model1.contains(sourceListModel.getElementAt(index)) 
				&&!model2.contains(sourceListModel.getElementAt(index)) 
				&&!model3.contains(sourceListModel.getElementAt(index));
				if(!isNotExist){
					JOptionPane.showMessageDialog(null, "X、Y、Z坐标轴字段不能重复！",
							"提示", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				targetListModel.addElement(sourceListModel.getElementAt(index));
			} else {
				// Between axis lists the entry moves, with a Y alias stripped, so "amount:Sum"
				// arrives as "amount". A drop onto the all-fields list only removes it from the
				// source. If the target already holds the name, the source entry is still removed.
				if (target != allFieldsList
						&& !targetListModel.contains(sourceListModel
								.getElementAt(index))) {
					String selectedItem = (String) sourceListModel
							.getElementAt(index);
					if (source == jList2) {
						selectedItem = selectedItem.split(":")[0];
					}
					targetListModel.addElement(selectedItem);
				}
				sourceListModel.removeElementAt(index);
			}
        }
        /*
         * 鼠标进入事件处理方法
         */
        public void mouseEntered(MouseEvent e) {

        }
        /*
         * 鼠标移出事件处理方法
         */
        public void mouseExited(MouseEvent e) {

        }

    }

}
