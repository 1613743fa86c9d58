/*
 * Starts the designer through MainFrame.main and connects it over HTTP to AppletService: a JDK
 * HttpServer on a free local port feeds each exchange to the servlet through mock objects. Every
 * test clicks menus and buttons, fills the dialog that opens and checks the model and grid,
 * building on the report the earlier tests left, hence the name ordering. edt runs a job on the
 * event thread and waits for it or for a message box; later only queues a job whose handler opens
 * a modal window, which dialog and answer then poll for.
 */
package com.rx.qreport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.jbcl.control.FontChooserPanel;
import com.rx.TestEnv;
import com.rx.qreport.designer.file.FilePanel;
import com.rx.qreport.designer.formatset.FormatSet;
import com.rx.qreport.designer.formulaset.ColorComboBox;
import com.rx.qreport.designer.table.PropertyComboBox;
import com.rx.qreport.designer.table.PropertyLabelText;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.ChartArea;
import com.rx.qreport.model.DataSource;
import com.rx.qreport.model.Model;
import com.rx.qreport.service.AppletService;
import com.rx.swing.spread.grid.CellSpan;
import com.rx.swing.spread.grid.JGrid;
import com.rx.swing.spread.grid.LinesBorder;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The designer as MainFrame.main starts it, against AppletService on a local port: one report is
 * designed through the menus and dialogs, saved, reopened, published and found in the library.
 * The methods run in name order, each one a job on the report the earlier ones built. Needs a
 * display (Xvfb).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesignerTest {
	/**
	 * These three are shared by all tests and set once in start; stop releases them.
	 */
	static HttpServer server;
	static JFrame frame;
	static MainFrame app;

	@BeforeClass
	public static void start() throws Exception {
		// The tests are skipped as a group on a headless JVM, before any field is set.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		File webRoot = TestEnv.webRoot();
		TestEnv.jdbc();
		final AppletService servlet = new AppletService();
		servlet.init(new MockServletConfig(new MockServletContext("file:" + webRoot.getAbsolutePath())));
		// Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each exchange reads the whole body into a mock request, runs the servlet, and answers
		// status 200 with the exact length of the servlet's output.
		server.createContext("/report/AppletService", ex -> {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/report/AppletService");
			request.setContent(readAll(ex.getRequestBody()));
			MockHttpServletResponse response = new MockHttpServletResponse();
			try {
				servlet.service(request, response);
			} catch (Exception e) {
				// The handler may throw only IOException, so servlet failures are wrapped in one.
				throw new java.io.IOException(e);
			}
			byte[] out = response.getContentAsByteArray();
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		// The port is known only once the server has started, so the codebase property is set
		// after start and before the designer is launched.
		System.setProperty("codebase", "http://127.0.0.1:" + server.getAddress().getPort() + "/report/");
		// invokeAndWait makes the frame exist before the search below, which looks it up by its
		// window title.
		SwingUtilities.invokeAndWait(() -> MainFrame.main(new String[0]));
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "报表设计器".equals(f.getTitle()))
				frame = (JFrame) f;
		// The designer panel is the frame's first content component.
		app = (MainFrame) frame.getContentPane().getComponent(0);
	}

	@AfterClass
	public static void stop() throws Exception {
		// The null checks cover a run that was skipped before the frame or server was created.
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		if (server != null)
			server.stop(0);
	}

	@Test
	public void a_typeIntoTheGridAndFormat() throws Exception {
		type(0, 0, "机构报表");
		type(1, 0, "机构");
		type(1, 1, "名称");
		// selectRange takes first row, last row, first column, last column; here row 0, columns 0
		// to 2.
		edt(() -> app.selectRange(0, 0, 0, 2));
		// The menu item opens the modal FormatSet dialog. Inside edt the click would block until
		// the dialog closed, so it is only queued.
		later(() -> app.jMenuItem108.doClick());
		FormatSet format = dialog(FormatSet.class);
		edt(() -> {
			find(format, JCheckBox.class, "合并单元格").setSelected(true);
			find(format, FontChooserPanel.class, null).setFontValue(new Font("Dialog", Font.BOLD, 14));
			find(format, JButton.class, "确定").doClick();
		});
		edt(() -> {
			assertEquals("机构报表", app.jBook1.getValueAt(0, 0));
			CellSpan span = app.jBook1.getSpanOver(0, 2);
			// The span seen from the last merged cell covers all three columns.
			assertEquals(3, span.getColumnCount());
			assertTrue(app.jBook1.getStyleAt(0, 0).getFont().isBold());
		});
	}

	@Test
	public void b_dataSource() throws Exception {
		later(() -> app.jMenuItem17.doClick());
		DataSourceSet ds = dialog(DataSourceSet.class);
		edt(() -> {
			ds.dsExps.setText("select bank_org_id, bank_org_name from bank_organization");
			// jButton1 runs the query and fills sltFields with its column names.
			ds.jButton1.doClick();
			DefaultListModel columns = (DefaultListModel) ds.sltFields.getModel();
			assertTrue(columns.contains("BANK_ORG_ID"));
			// the drag from the column list into 维度 and 指标
			((DefaultListModel) ds.dmnFields.getModel()).addElement("BANK_ORG_NAME");
			((DefaultListModel) ds.msrFields.getModel()).addElement("BANK_ORG_ID");
		});
		// Saving shows a message box, so the click is queued and answer reads and dismisses the
		// message.
		later(() -> ds.jButton3.doClick());
		assertEquals("保存完毕！", answer());
		// saving again with the expression cleared keeps the source saved before
		edt(() -> ds.dsExps.setText(""));
		later(() -> ds.jButton3.doClick());
		assertEquals("保存完毕！", answer());
		// jButton7 closes the dialog; the model now holds one data set, named DS0.
		edt(() -> ds.jButton7.doClick());
		assertEquals(1, app.getReportModel().getDataSetArray().size());
		DataSource saved = app.getReportModel().getDataSet(0);
		assertEquals("DS0", saved.getDataSetName());
		assertEquals("BANK_ORG_NAME", saved.getDimensionFields().get(0));
	}

	@Test
	public void c_bodyArea() throws Exception {
		// Rows 2 to 3 and columns 0 to 1 become the body area.
		edt(() -> app.selectRange(2, 3, 0, 1));
		later(() -> app.jButton9.doClick());
		BodyAreaSet body = dialog(BodyAreaSet.class);
		edt(() -> {
			// This radio button selects the area type that the assertion below expects,
			// UNFIX_ROW_FIX_COLUMN.
			body.jRadioButton2.doClick();
			((EditableTableModel) body.table1.getModel()).addRow(new Object[] { "BANK_ORG_NAME",
					new PropertyLabelText(true, "合计"), new PropertyComboBox(new String[] { "扩展字段", "主键字段" }) });
			// The row added to table1 supplies the row field BANK_ORG_NAME that the assertion
			// reads back.
			body.jButton1.doClick();
		});
		BodyArea area = (BodyArea) app.getReportModel().getBodyAreaArray().get(0);
		assertEquals(BodyArea.UNFIX_ROW_FIX_COLUMN, area.getAreaType());
		assertEquals(3, area.getRowEnd());
		assertEquals("BANK_ORG_NAME", area.getRowField(0).getFieldName());
		// The grid marks the area with a border of thickness 1 on cell (3, 1).
		edt(() -> assertEquals(1, ((LinesBorder) app.jBook1.getStyleAt(3, 1).getBorder()).getThickness(3)));
	}

	@Test
	public void d_chartArea() throws Exception {
		// Rows 5 to 9 and columns 0 to 3 become the chart area.
		edt(() -> app.selectRange(5, 9, 0, 3));
		later(() -> app.jButton10.doClick());
		ChartAreaSet chart = dialog(ChartAreaSet.class);
		edt(() -> {
			((DefaultListModel) chart.jList1.getModel()).addElement("BANK_ORG_NAME");
			((DefaultListModel) chart.jList2.getModel()).addElement("BANK_ORG_ID");
			chart.jComboBox4.setSelectedIndex(0);
			chart.jTextField7.setText("机构图");
			chart.jButton1.doClick();
		});
		ChartArea area = (ChartArea) app.getReportModel().getChartAreaArray().get(0);
		assertEquals("机构图", area.getTitle());
		// The cell at (9, 3) belongs to a span of 5 rows, so the chart area is merged in the grid.
		edt(() -> assertEquals(5, app.jBook1.getSpanOver(9, 3).getRowCount()));
	}

	@Test
	public void e_saveAsAndReopen() throws Exception {
		// The colour is set directly on the cell style, so the reopen below can check that the
		// foreground colour survives the file.
		edt(() -> app.jBook1.getStyleAt(0, 0).setForegroundColor(Color.RED));
		later(() -> app.jMenuItem5.doClick());
		FileDialog save = dialog(FileDialog.class);
		later(() -> {
			save.jTextField1.setText("机构报表");
			save.jButton1.doClick();
		});
		assertEquals("保存完毕！", answer());
		// The typed name is saved with ".xls" added, in the folder shown by the dialog.
		assertTrue(app.currFileName.endsWith(File.separator + "机构报表.xls"));
		assertTrue(new File(app.currFileName).isFile());

		// jMenuItem6 leaves an empty grid and a model with no data sets, so the values checked
		// after reopening must come from the file.
		edt(() -> app.jMenuItem6.doClick());
		edt(() -> assertNull(app.jBook1.getValueAt(0, 0)));
		assertEquals(0, app.getReportModel().getDataSetArray().size());

		open("机构报表.xls");
		Model model = app.getReportModel();
		assertEquals("select bank_org_id, bank_org_name from bank_organization", model.getDataSet(0).getExpression());
		assertEquals(BodyArea.UNFIX_ROW_FIX_COLUMN, ((BodyArea) model.getBodyAreaArray().get(0)).getAreaType());
		assertEquals("BANK_ORG_NAME", ((BodyArea) model.getBodyAreaArray().get(0)).getRowField(0).getFieldName());
		assertEquals(9, ((ChartArea) model.getChartAreaArray().get(0)).getRowEnd());
		edt(() -> {
			assertEquals("机构报表", app.jBook1.getValueAt(0, 0));
			assertEquals("名称", app.jBook1.getValueAt(1, 1));
			assertEquals(3, app.jBook1.getSpanOver(0, 1).getColumnCount());
			// Row 6 lies in the chart's merged region, which covers 4 columns.
			assertEquals(4, app.jBook1.getSpanOver(6, 1).getColumnCount());
			assertTrue(app.jBook1.getStyleAt(0, 0).getFont().isBold());
			assertEquals(Color.RED, app.jBook1.getStyleAt(0, 0).getForegroundColor());
		});
	}

	@Test
	public void f_categoryAndPublish() throws Exception {
		later(() -> app.jMenuItem4.doClick());
		CategorySet categories = dialog(CategorySet.class);
		later(() -> {
			// jButton4 starts a new category, the two fields take its ID and name, and jButton5
			// saves it and shows a message.
			categories.jButton4.doClick();
			categories.jTextField1.setText("01");
			categories.jTextField2.setText("月报");
			categories.jButton5.doClick();
		});
		assertEquals("保存完成！", answer());
		edt(() -> categories.jButton1.doClick());

		later(() -> app.jButton4.doClick());
		PublishReport publish = dialog(PublishReport.class);
		edt(() -> {
			assertEquals("机构报表", publish.jTextField2.getText());
			publish.jTextField1.setText("R01");
			((JCheckBox) publish.table1.getValueAt(0, 0)).setSelected(true);
		});
		later(() -> publish.jButton1.doClick());
		assertEquals("报表发布完毕！", answer());
	}

	@Test
	public void g_reportLibraryAndDeleting() throws Exception {
		later(() -> app.jMenuItem18.doClick());
		ReportListSet library = dialog(ReportListSet.class);
		edt(() -> {
			assertEquals(1, library.jTable1.getRowCount());
			assertEquals("R01", library.jTable1.getValueAt(0, 0));
			assertEquals("[01]", library.jTable1.getValueAt(0, 3));
			library.jTable1.setRowSelectionInterval(0, 0);
		});
		later(() -> library.jButton2.doClick());
		// Deleting shows two message boxes in turn: answer presses the first button of the
		// confirmation, and then the result is shown.
		assertEquals("确定删除选定的报表吗？", answer());
		assertEquals("删除完成！", answer());
		edt(() -> {
			assertEquals(0, library.jTable1.getRowCount());
			library.jButton3.doClick();
		});

		later(() -> app.jMenuItem4.doClick());
		CategorySet categories = dialog(CategorySet.class);
		edt(() -> categories.jTable1.setRowSelectionInterval(0, 0));
		later(() -> categories.jButton2.doClick());
		// The first message box is the delete confirmation; its text is not checked.
		answer();
		assertEquals("删除完成！", answer());
		edt(() -> {
			assertEquals(0, categories.jTable1.getRowCount());
			categories.jButton1.doClick();
		});
	}

	@Test
	public void h_settingsVariablesRelationsBalance() throws Exception {
		later(() -> app.jMenuItem15.doClick());
		ParameterSet settings = dialog(ParameterSet.class);
		edt(() -> {
			settings.jTextArea1.setText("按机构汇总");
			// Index 2 of the fit combo gives COLUMN_FIT_NOWRAP.
			settings.jComboBox1.setSelectedIndex(2);
			settings.jButton1.doClick();
		});
		assertEquals(Model.COLUMN_FIT_NOWRAP, app.getReportModel().getColumnFitType());

		later(() -> app.jMenuItem16.doClick());
		VariableSet variables = dialog(VariableSet.class);
		edt(() -> {
			// jButton6 starts a new variable, and jButton7 runs its query to list the fields in
			// allFields.
			variables.jButton6.doClick();
			variables.varCode.setText("org");
			variables.varName.setText("机构");
			variables.varStr.setText("select bank_org_id, bank_org_name from bank_organization");
			variables.jButton7.doClick();
			assertTrue(((DefaultListModel) variables.allFields.getModel()).contains("BANK_ORG_NAME"));
			((DefaultListModel) variables.trsfFields.getModel()).addElement("BANK_ORG_ID");
			((DefaultListModel) variables.showFields.getModel()).addElement("BANK_ORG_NAME");
		});
		later(() -> variables.jButton2.doClick());
		assertEquals("保存完毕！", answer());
		edt(() -> variables.jButton8.doClick());
		assertEquals("BANK_ORG_ID", app.getReportModel().getVariable("org").getTransferField()[0]);

		later(() -> app.jMenuItem17.doClick());
		DataSourceSet ds = dialog(DataSourceSet.class);
		edt(() -> {
			// jButton5 starts a second data set, which becomes DS1 in the relation below.
			ds.jButton5.doClick();
			ds.dsExps.setText("select bank_org_id as org_id, parent_bank_org_id from bank_organization");
			((DefaultListModel) ds.dmnFields.getModel()).addElement("ORG_ID");
		});
		later(() -> ds.jButton3.doClick());
		assertEquals("保存完毕！", answer());
		// DS0 is selected before the relation dialog opens, so its dimension field is the left
		// side of the relation.
		edt(() -> ds.dsList.setSelectedIndex(0));
		later(() -> ds.jButton6.doClick());
		DSRelationSet relations = dialog(DSRelationSet.class);
		edt(() -> {
			relations.jList1.setSelectedIndex(0);
			relations.dmnJoinStr.setSelectedItem("DS1.ORG_ID");
			relations.jButton1.doClick();
			// The relation dialog is disposed before DataSourceSet closes, so no window of it is
			// left showing for a later dialog() lookup.
			relations.dispose();
			ds.jButton7.doClick();
		});
		String[] relation = (String[]) app.getReportModel().getDataSetRelation().get(0);
		assertEquals("DS0.BANK_ORG_NAME", relation[0]);
		assertEquals("DS1.ORG_ID", relation[2]);

		later(() -> app.jMenuItem33.doClick());
		BalanceSet balance = dialog(BalanceSet.class);
		edt(() -> {
			balance.jButton4.doClick();
			balance.jTextField1.setText("3=4");
			balance.jTextField2.setText("B");
			balance.jTextField3.setText("合计平衡");
			balance.jButton5.doClick();
			balance.jButton1.doClick();
		});
		// The three balance fields are stored as one string, in braces and joined by semicolons.
		assertEquals("{3=4;B;合计平衡}", app.getReportModel().getReportView().getBalance().get(0));
	}

	@Test
	public void i_rowColumnAndCellProperties() throws Exception {
		// Cell (2, 1) lies inside the body area, so the row dialog edits the area's row 2.
		edt(() -> app.selectRange(2, 2, 1, 1));
		later(() -> app.jButton11.doClick());
		RowPropertySet row = dialog(RowPropertySet.class);
		edt(() -> row.jButton1.doClick());
		BodyArea area = (BodyArea) app.getReportModel().getBodyAreaArray().get(0);
		assertNotNull(area.getRowProperty(2));
		// a stored row formula of numbers alone opens too
		area.setRowProperty(2, "100");
		later(() -> app.jButton11.doClick());
		RowPropertySet number = dialog(RowPropertySet.class);
		edt(() -> number.jButton1.doClick());
		assertEquals("100", area.getRowProperty(2));

		later(() -> app.jMenuItem13.doClick());
		ColumnPropertySet column = dialog(ColumnPropertySet.class);
		edt(() -> {
			column.jCheckBox1.setSelected(true);
			column.jTextField2.setText("100");
			column.colorComboBox1.setSelectedColor(ColorComboBox.Color_RED);
			column.jButton1.doClick();
		});
		assertEquals(Color.RED, area.getColumnProperty(1).getMonitor().getBgColor());
		// an alert colour that is an equal but other Color object is still shown
		area.getColumnProperty(1).getMonitor().setBgColor(new Color(255, 0, 0));
		later(() -> app.jButton12.doClick());
		ColumnPropertySet again = dialog(ColumnPropertySet.class);
		edt(() -> {
			assertEquals(ColorComboBox.Color_RED, again.colorComboBox1.getSelectedColor());
			again.jButton2.doClick();
		});
		// a stored @SUM formula comes back unchanged through the dialog
		area.getColumnProperty(1).setExpression("@SUM({[BANK_ORG_ID]})*100");
		later(() -> app.jButton12.doClick());
		ColumnPropertySet sum = dialog(ColumnPropertySet.class);
		edt(() -> sum.jButton1.doClick());
		assertEquals("@SUM({[BANK_ORG_ID]})*100", area.getColumnProperty(1).getExpression());

		edt(() -> app.selectRange(3, 3, 1, 1));
		later(() -> app.jMenuItem14.doClick());
		CellContentSet cell = dialog(CellContentSet.class);
		edt(() -> {
			cell.jText1.setText("小计");
			cell.jButton1.doClick();
		});
		assertEquals("小计", area.getCellContent(3, 1).getContent());
		// The grid shows the cell's content wrapped in a CellContent{...} marker.
		edt(() -> assertTrue(((String) app.jBook1.getValueAt(3, 1)).indexOf("CellContent{小计}") >= 0));
	}

	@Test
	public void j_rowsColumnsAndClipboard() throws Exception {
		edt(() -> {
			app.selectRange(0, 0, 0, 0);
			// jMenuItem28 at row 0 moves the body area from rows 2-3 to 3-4, its row property from
			// 2 to 3, and the chart from 5 to 6.
			app.jMenuItem28.doClick();
		});
		BodyArea area = (BodyArea) app.getReportModel().getBodyAreaArray().get(0);
		ChartArea chart = (ChartArea) app.getReportModel().getChartAreaArray().get(0);
		assertEquals(3, area.getRowStart());
		assertNotNull(area.getRowProperty(3));
		assertEquals(6, chart.getRowStart());
		edt(() -> {
			app.selectRange(0, 0, 0, 0);
			// jMenuItem30 at column 0 moves the area's last column from 1 to 2 and moves its
			// column property along.
			app.jMenuItem30.doClick();
		});
		assertEquals(2, area.getColumnEnd());
		assertNotNull(area.getColumnProperty(2));
		// Deleting a column and then a row each asks for confirmation with the count of selected
		// lines, and they return the area to rows starting at 2 and columns ending at 1.
		later(() -> app.jMenuItem31.doClick());
		assertEquals("确定删除选定的1列吗？", answer());
		later(() -> app.jMenuItem29.doClick());
		assertEquals("确定删除选定的1行吗？", answer());
		assertEquals(2, area.getRowStart());
		assertEquals(1, area.getColumnEnd());
		edt(() -> {
			assertEquals("机构报表", app.jBook1.getValueAt(0, 0));
			app.selectRange(1, 1, 0, 1);
			// Row 1, columns 0 to 1, is copied and pasted at row 12; the effects of jMenuItem2,
			// jMenuItem103 and jMenuItem25 are checked only on the cells asserted.
			app.jMenuItem10.doClick();
			app.selectRange(12, 12, 0, 0);
			app.jMenuItem9.doClick();
			assertEquals("名称", app.jBook1.getValueAt(12, 1));
			app.jMenuItem2.doClick();
			assertNull(app.jBook1.getValueAt(12, 0));
			app.selectRange(13, 13, 0, 0);
			app.jMenuItem103.doClick();
			assertEquals("机构", app.jBook1.getValueAt(13, 0));
			app.jMenuItem25.doClick();
			assertNull(app.jBook1.getValueAt(13, 0));
		});
	}

	@Test
	public void k_saveAgainAndReopen() throws Exception {
		// The save happens without a file dialog. The reopen then shows that the work from h_ and
		// i_ reached 机构报表.xls.
		later(() -> app.jButton3.doClick());
		assertEquals("保存完毕！", answer());
		edt(() -> app.jButton1.doClick());
		open("机构报表.xls");
		Model model = app.getReportModel();
		assertEquals("机构", model.getVariable("org").getPrompt());
		assertEquals("DS1.ORG_ID", ((String[]) model.getDataSetRelation().get(0))[2]);
		assertEquals(1, model.getReportView().getBalance().size());
		BodyArea area = (BodyArea) model.getBodyAreaArray().get(0);
		assertEquals("小计", area.getCellContent(3, 1).getContent());
		assertNotNull(area.getRowProperty(2));
		assertNotNull(area.getColumnProperty(1));
	}

	@Test
	public void l_dragFieldsBetweenListAndTable() throws Exception {
		edt(() -> app.selectRange(15, 16, 0, 1));
		later(() -> app.jButton9.doClick());
		BodyAreaSet body = dialog(BodyAreaSet.class);
		edt(() -> {
			// Index 1 shows the second data set's fields, where DS1.ORG_ID is listed.
			body.jComboBox1.setSelectedIndex(1);
			body.allFieldsList.setSelectedValue("DS1.ORG_ID", false);
			// Dropping the selected list entry onto the table adds it as the table's first row.
			drop(body.allFieldsList, body.table1);
			assertEquals("DS1.ORG_ID", body.table1.getValueAt(0, 0));
			body.jComboBox1.setSelectedIndex(0);
			body.table1.setRowSelectionInterval(0, 0);
			drop(body.table1, body.allFieldsList);
			// the field goes back to the list of its own data set
			assertEquals(0, body.table1.getRowCount());
			// The field returns to the list model of DS1, not to DS0's list, even though index 0
			// is the one showing.
			assertTrue(((DefaultListModel) body.listModelArray.get(1)).contains("DS1.ORG_ID"));
			assertTrue(!((DefaultListModel) body.listModelArray.get(0)).contains("DS1.ORG_ID"));
			body.jButton2.doClick();
		});
		// an unfixed-row, unfixed-column area needs a row field to expand its rows by
		later(() -> app.jButton9.doClick());
		BodyAreaSet cross = dialog(BodyAreaSet.class);
		// The whole job is queued, because jButton1 shows a message box about the missing row
		// field.
		later(() -> {
			cross.jRadioButton4.doClick();
			((EditableTableModel) cross.table2.getModel()).addRow(new Object[] { "BANK_ORG_ID",
					new PropertyLabelText(true, "合计"), new PropertyComboBox(new String[] { "扩展字段", "主键字段" }) });
			cross.jButton1.doClick();
		});
		assertEquals("[不定行不定列]需要指定主栏字段！", answer());
		edt(() -> cross.jButton2.doClick());
	}

	/**
	 * The name starts with z_, so it runs after all the others, when the body area covers rows 2
	 * to 3. Deleting rows 1 and 2 removes the row above the area and the area's first row: old row
	 * 3 becomes row 1, so the area shrinks to row 1 only.
	 */
	@Test
	public void z_deleteRowsOverTheTopOfABodyArea() throws Exception {
		BodyArea area = (BodyArea) app.getReportModel().getBodyAreaArray().get(0);
		assertEquals(2, area.getRowStart());
		assertEquals(3, area.getRowEnd());
		edt(() -> app.selectRange(1, 2, 0, 0));
		later(() -> app.jMenuItem29.doClick());
		assertEquals("确定删除选定的2行吗？", answer());
		assertEquals(1, area.getRowStart());
		assertEquals(1, area.getRowEnd());
	}

	// the mouse released over another component after a drag from source
	static void drop(Component source, Component target) {
		// The release is sent to the source, with coordinates relative to the source that point 5
		// pixels inside the target's top-left corner, as when a drag ends over the target.
		java.awt.Point s = source.getLocationOnScreen(), t = target.getLocationOnScreen();
		source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0, 0, t.x - s.x + 5, t.y - s.y + 5, 1,
				false, MouseEvent.BUTTON1));
	}

	@Test
	public void m_fileDialogFolders() throws Exception {
		later(() -> app.jMenuItem5.doClick());
		FileDialog files = dialog(FileDialog.class);
		// jButton4 asks for a folder name, and answer accepts the proposed one.
		later(() -> files.jButton4.doClick());
		assertEquals("文件夹名称", answer());
		edt(() -> {
			// A double click opens the new folder, which shows no entries; jButton3 returns to the
			// parent folder.
			doubleClick(entry(files, "新建文件夹"));
			assertEquals(0, files.filesPanel.getComponentCount());
			files.jButton3.doClick();
			assertNotNull(entry(files, "机构报表.xls"));
			doubleClick(entry(files, "新建文件夹"));
			files.jTextField1.setText("月报");
		});
		later(() -> files.jButton1.doClick());
		assertEquals("保存完毕！", answer());
		// The file is saved inside the folder that was open in the dialog.
		assertTrue(app.currFileName.endsWith("新建文件夹" + File.separator + "月报.xls"));

		later(() -> app.jMenuItem5.doClick());
		FileDialog again = dialog(FileDialog.class);
		edt(() -> {
			// renamed in place: right click on the name, type, leave the field
			JTextField name = find(entry(again, "新建文件夹"), JTextField.class, null);
			// A right-button press makes the name editable, and the focusLost calls commit the
			// typed name.
			name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON3));
			name.setText("月报表");
			for (java.awt.event.FocusListener l : name.getFocusListeners())
				l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
			again.jButton6.doClick();
			FilePanel folder = entry(again, "月报表");
			// After jButton6, the entries show as large icons.
			assertEquals(FilePanel.Large_Icon_View, folder.getViewType());
			// Gaining focus selects the folder, as a click on it would, so jButton5 deletes this
			// entry.
			folder.dispatchEvent(new FocusEvent(folder, FocusEvent.FOCUS_GAINED));
		});
		later(() -> again.jButton5.doClick());
		assertEquals("确定删除月报表吗？", answer());
		edt(() -> {
			assertNull(entry(again, "月报表"));
			again.jButton2.doClick();
		});
	}

	/**
	 * A linear search by file name over the dialog's entries; it returns null when none matches,
	 * which the tests use to assert that an entry is gone.
	 */
	static FilePanel entry(FileDialog files, String name) {
		for (int i = 0; i < files.filesPanel.getComponentCount(); i++)
			if (((FilePanel) files.filesPanel.getComponent(i)).getFileName().equals(name))
				return (FilePanel) files.filesPanel.getComponent(i);
		return null;
	}

	static void doubleClick(FilePanel entry) {
		JButton icon = find(entry, JButton.class, null);
		// A click count of 2 on the entry's first button is taken as a double click.
		icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
	}

	// 打开 through the file dialog: the entry is selected as a click on it would, then OK
	static void open(String name) throws Exception {
		later(() -> app.jMenuItem1.doClick());
		FileDialog open = dialog(FileDialog.class);
		edt(() -> {
			FilePanel entry = entry(open, name);
			// Focus selects the entry and puts its name in the name field, which the assertion
			// confirms before OK.
			entry.dispatchEvent(new FocusEvent(entry, FocusEvent.FOCUS_GAINED));
			assertEquals(name, open.jTextField1.getText());
			open.jButton1.doClick();
		});
	}

	// typing a value into a cell through the grid's editor
	static void type(int row, int column, String text) throws Exception {
		edt(() -> {
			JGrid grid = app.jBook1.getGrid();
			// editCellAt must start an editor; stopCellEditing then commits the text into the grid
			// as pressing Enter would.
			assertTrue(grid.editCellAt(row, column));
			((JTextComponent) grid.getEditorComponent()).setText(text);
			grid.getCellEditor().stopCellEditing();
		});
	}

	/**
	 * Like Runnable, but it may throw checked exceptions, so the lambdas can call methods that
	 * declare throws.
	 */
	interface Job {
		void run() throws Exception;
	}

	// runs the job on the event thread; a message box it opens fails the test with its text
	static void edt(Job job) throws Exception {
		// The result holds TRUE when the job ends normally and the Throwable when it fails; it
		// stays null while the job runs or is blocked by a modal box.
		AtomicReference<Object> result = new AtomicReference<Object>();
		SwingUtilities.invokeLater(() -> {
			try {
				job.run();
				result.set(Boolean.TRUE);
			} catch (Throwable t) {
				result.set(t);
			}
		});
		// When the job has finished, the probe returns a new JOptionPane that was never shown, so
		// isShowing is false. While the job runs, it returns a showing message box if one has
		// opened.
		JOptionPane pane = waitFor(() -> result.get() != null ? new JOptionPane() : showingPane());
		if (pane.isShowing())
			throw new AssertionError("message: " + answer());
		// A failure in the job is rethrown on the test thread as the same Exception or Error.
		if (result.get() instanceof Exception)
			throw (Exception) result.get();
		if (result.get() instanceof Error)
			throw (Error) result.get();
	}

	// for handlers that open a modal window: they run later, the test waits for the window
	static void later(Job job) {
		// An exception from a queued job goes to the event thread's handler, not to the test;
		// failures appear only through the waits that follow.
		SwingUtilities.invokeLater(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Up to 400 tries with 50 ms pauses, about 20 seconds; the probe runs on the event thread, and
	 * null means not yet.
	 */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 400; i++) {
			Object[] found = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					found[0] = probe.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (found[0] != null)
				return (T) found[0];
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Returns the first showing window of the requested class, waiting until one appears.
	 */
	static <T extends Window> T dialog(Class<T> type) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w))
					return type.cast(w);
			return null;
		});
	}

	/**
	 * A message box is any showing JDialog that contains a JOptionPane.
	 */
	static JOptionPane showingPane() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && find(w, JOptionPane.class, null) != null)
				return find(w, JOptionPane.class, null);
		return null;
	}

	// the message of the option pane showing now; its first button is pressed
	static String answer() throws Exception {
		JOptionPane pane = waitFor(() -> showingPane());
		// The click is queued, so the test thread does not wait on the modal loop the box runs.
		later(() -> find(pane, JButton.class, null).doClick());
		// The probe returns the pane only once it has hidden, so the next step cannot find the
		// same box again.
		waitFor(() -> pane.isShowing() ? null : pane);
		return String.valueOf(pane.getMessage());
	}

	// the first component of that type, and with that text when one is given
	static <T> T find(Container parent, Class<T> type, String text) {
		// Searches depth first through nested containers. A text match casts to AbstractButton, so
		// a text is given only when looking for buttons or check boxes.
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((javax.swing.AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads in 8 KB chunks and stops once read returns no bytes.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
