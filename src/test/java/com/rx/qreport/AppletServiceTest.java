/*
 * Drives AppletService the way the designer applet does: each call packs alternating keys and
 * values into a HashMap, serializes it as a POST body, runs the servlet on mock request and
 * response objects, and reads back the HashMap it answers with. The class setup runs once,
 * creating the sales tables through ReportEngineTest and rooting the servlet at the test web root,
 * so every test shares one servlet instance and one database. The tests cover the File commands on
 * the template folder, query metadata, categories with report publishing, and global variables
 * saved through Manager directly. The publishing test depends on its own order of commands, since
 * each step reads back what the one before it saved.
 */
package com.rx.qreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.rx.TestEnv;
import com.rx.framework.jdbc.MetaData;
import com.rx.qreport.dev.Category;
import com.rx.qreport.dev.Manager;
import com.rx.qreport.dev.Report;
import com.rx.qreport.model.BodyArea;
import com.rx.qreport.model.Model;
import com.rx.qreport.model.Variable;
import com.rx.qreport.service.AppletService;

/**
 * The designer's protocol: serialized HashMaps posted to AppletService, as the applet sends them.
 */
public class AppletServiceTest {
	/**
	 * One servlet instance answers every call of every test in the class.
	 */
	private static AppletService service;
	/**
	 * Absolute path of report/ExcelFile under the web root; a File command with an empty dirPath
	 * answers with this as its path, as the first assertion of the file test checks.
	 */
	private static String top;

	@BeforeClass
	public static void startService() throws Exception {
		File webRoot = TestEnv.webRoot();
		// createData guards itself with a flag, so calling it here and again from
		// ReportEngineTest.run creates the tables only once per JVM.
		ReportEngineTest.createData();
		service = new AppletService();
		// The context is rooted at the web root as a file URL, so the servlet resolves
		// report/ExcelFile and its other resources from the test directory.
		service.init(new MockServletConfig(new MockServletContext("file:" + webRoot.getAbsolutePath(), new DefaultResourceLoader())));
		top = new File(webRoot, "report/ExcelFile").getAbsolutePath();
	}

	/**
	 * Keys and values alternate, so the array needs an even length; an odd one fails with an index
	 * error on the last key. For example, {"command", "getMetaData", "sql", q} becomes a map with
	 * two entries.
	 */
	private static HashMap call(Object[] keysAndValues) throws Exception {
		HashMap in = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2)
			in.put(keysAndValues[i], keysAndValues[i + 1]);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(in);
		// Closing flushes the object stream, so the byte array holds the whole map before it
		// becomes the request body.
		out.close();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/report/AppletService");
		request.setContent(bytes.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		service.service(request, response);
		// Every answer, failed commands included, must come back as a binary stream.
		assertEquals("application/octet-stream", response.getContentType());
		// The response body is read as exactly one serialized HashMap; any other body fails here
		// with a cast or stream exception.
		return (HashMap) new ObjectInputStream(new ByteArrayInputStream(response.getContentAsByteArray())).readObject();
	}

	private static HashMap ok(Object[] keysAndValues) throws Exception {
		HashMap out = call(keysAndValues);
		// The assertion's message is the servlet's "message" entry, so a failing command reports
		// its own reason; concatenating with "" turns a missing message into the text "null".
		assertEquals(out.get("message") + "", "Yes", out.get("ok"));
		return out;
	}

	/**
	 * Each list entry is a String array holding a name and a type. They are joined as "name:type"
	 * and separated by single spaces, so entries {sub, Dir} and {renamed.xls, File} give "sub:Dir
	 * renamed.xls:File".
	 */
	private static String names(List files) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < files.size(); i++) {
			String[] file = (String[]) files.get(i);
			sb.append(file[0]).append(':').append(file[1]).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Creates a folder under the template root, fills it with an empty file, a saved Model and a
	 * subfolder, then renames, lists, opens and finally deletes the folder. Each step uses the
	 * path the steps before it created.
	 */
	@Test
	public void fileCommandsKeepTemplatesUnderTheTemplateFolder() throws Exception {
		// An empty dirPath stands for the template root itself.
		HashMap out = ok(new Object[] {"command", "File", "deal", "new", "dirName", "files", "fileType", "Dir", "dirPath", ""});
		assertEquals(top, out.get("path"));
		String dir = top + File.separator + "files";
		ok(new Object[] {"command", "File", "deal", "new", "dirName", "empty.xls", "fileType", "File", "dirPath", dir});
		// "save" takes a whole Model in the "Data" entry and writes it as a template under
		// desName.
		ok(new Object[] {"command", "File", "deal", "save", "Data", ReportEngineTest.template(), "desName", "sales.xls", "dirPath", dir});
		ok(new Object[] {"command", "File", "deal", "new", "dirName", "sub", "fileType", "Dir", "dirPath", dir});
		ok(new Object[] {"command", "File", "deal", "rename", "srcName", "sales.xls", "desName", "renamed.xls", "dirPath", dir});
		out = ok(new Object[] {"command", "File", "deal", "list", "dirPath", dir});
		// The first seven characters must be "sub:Dir", so the listing puts the subfolder ahead of
		// the files.
		assertEquals("sub:Dir", names((List) out.get("Data")).substring(0, 7));
		// The test is "> 0", not ">= 0": the renamed file is present and is not the first entry.
		assertTrue(names((List) out.get("Data")).indexOf("renamed.xls:File") > 0);

		out = ok(new Object[] {"command", "File", "deal", "open", "dirName", "renamed.xls", "dirPath", dir});
		Model model = (Model) out.get("Data");
		// The second body area's @SUM expression survives save, rename and open, so "open" hands
		// back the Model that "save" wrote.
		assertEquals("@SUM({[DS0.AMT]})", ((BodyArea) model.getBodyAreaArray().get(1)).getColumnProperty(2).getExpression());

		// call rather than ok: a failed open answers with no "ok" entry and a message that names
		// the missing file.
		out = call(new Object[] {"command", "File", "deal", "open", "dirName", "missing.xls", "dirPath", dir});
		assertNull(out.get("ok"));
		assertTrue(((String) out.get("message")).indexOf("missing.xls") > 0);

		// Deleting "files" from the root removes the folder together with its contents, as the
		// existence check confirms.
		ok(new Object[] {"command", "File", "deal", "del", "dirName", "files", "dirPath", ""});
		assertFalse(new File(dir).exists());
	}

	@Test
	public void getMetaDataDescribesTheQuery() throws Exception {
		HashMap out = ok(new Object[] {"command", "getMetaData", "sql", "select org, amt from qr_sales"});
		List meta = (List) out.get("MetaData");
		// Column names come back in upper case, in the order of the select list.
		assertEquals("ORG AMT", ((MetaData) meta.get(0)).getColumnName() + " " + ((MetaData) meta.get(1)).getColumnName());
		// A query on a table that does not exist still answers normally, with no "ok" entry and a
		// message.
		out = call(new Object[] {"command", "GetMetaData", "sql", "select nothing from no_table"});
		assertNull(out.get("ok"));
		assertNotNull(out.get("message"));
	}

	/**
	 * Saves and renames one category, publishes a written template into it, edits that entry by
	 * path and by entry, lists it, and deletes everything again. The counts of 1 and 0 hold only
	 * if nothing else in the database is published.
	 */
	@Test
	public void categoriesAndPublishingKeepOneCatalogueEntryPerTemplate() throws Exception {
		Category category = new Category();
		category.setCategoryID("01");
		category.setCategoryName("销售");
		// The first save comes back carrying an entry assigned by the service, which the second
		// save needs in order to find the same category.
		HashMap out = call(new Object[] {"command", "SaveCategory", "category", category});
		category = (Category) out.get("category");
		assertNotNull(category.getEntry());
		// Marking the category as not new makes the second SaveCategory update it, which leaves
		// one category in the list, under the new name.
		category.isNew(false);
		category.setCategoryName("销售类");
		call(new Object[] {"command", "SaveCategory", "category", category});
		List categories = (List) ok(new Object[] {"command", "GetCategoryList"}).get("CategoryList");
		assertEquals(1, categories.size());
		assertEquals("销售类", ((Category) categories.get(0)).getCategoryName());

		// A template written to disk but not yet published, so querying by its path yields a fresh
		// Report.
		String path = ReportEngineTest.writeTemplate("publish.xls");
		out = ok(new Object[] {"command", "QueryReportByPath", "path", path});
		Report report = (Report) out.get("report");
		assertTrue(report.isNew());
		// The publish name is taken from the file name "publish.xls" without its extension.
		assertEquals("publish", report.getPublishName());
		assertEquals(1, ((List) out.get("categoryList")).size());
		report.setReportID("R01");
		// Category links are stored in brackets, "[01]", while GetReportListByCategoryID below is
		// given the plain "01".
		report.setCategoryID("[01]");
		ok(new Object[] {"command", "SaveReport", "report", report});

		// published: found again by its path, and a second publish updates the same entry
		report = (Report) ok(new Object[] {"command", "QueryReportByPath", "path", path}).get("report");
		// The second query by the same path finds the saved entry, so the next SaveReport updates
		// it instead of adding another.
		assertFalse(report.isNew());
		report.setPublishName("月报");
		ok(new Object[] {"command", "SaveReport", "report", report});
		// edited from the report list: by entry, with its category
		report = (Report) ok(new Object[] {"command", "QueryReportByEntry", "entry", report.getEntry()}).get("report");
		assertEquals("[01]", report.getCategoryID());
		// Both paths are compared in absolute form, since the stored report path may be relative.
		assertEquals(path, new File(report.getReportPath()).getAbsolutePath());
		report.setPublishName("销售月报");
		ok(new Object[] {"command", "SaveReport", "report", report});

		List reports = (List) ok(new Object[] {"command", "GetReportList"}).get("ReportList");
		// Three saves of one template still give a single catalogue entry, carrying the last
		// publish name.
		assertEquals(1, reports.size());
		assertEquals("销售月报", ((Report) reports.get(0)).getPublishName());
		reports = (List) ok(new Object[] {"command", "GetReportListByCategoryID", "categoryID", "01"}).get("ReportList");
		assertEquals("R01", ((Report) reports.get(0)).getReportID());

		// Deleting by entry empties the report list, and then the category can be deleted too.
		ok(new Object[] {"command", "DeleteReport", "entry", report.getEntry()});
		assertEquals(0, ((List) ok(new Object[] {"command", "GetReportList"}).get("ReportList")).size());
		ok(new Object[] {"command", "DeleteCategory", "category", category});
		assertEquals(0, ((List) ok(new Object[] {"command", "GetCategoryList"}).get("CategoryList")).size());
	}

	/**
	 * Goes through Manager directly, not the servlet. Saving twice with the same id leaves one
	 * variable, which carries the second prompt along with the transfer fields and type from the
	 * first save.
	 */
	@Test
	public void globalVariableIsSavedAndReadBack() throws Exception {
		Variable variable = new Variable();
		variable.setId("gyear");
		variable.setPrompt("年份");
		variable.setTransferField(new String[] {"YR", "NAME"});
		variable.setType(Variable.INPUT_VARIABLE);
		Manager.saveGlobalVariable(variable);
		variable.setPrompt("年度");
		Manager.saveGlobalVariable(variable);
		Variable saved = Manager.getGlobalVariable("gyear");
		assertEquals("年度 YR NAME " + Variable.INPUT_VARIABLE,
				saved.getPrompt() + " " + saved.getTransferField()[0] + " " + saved.getTransferField()[1] + " " + saved.getType());
		// Removed so the global variable does not stay in the shared test database.
		Manager.deleteGlobalVariable("gyear");
	}
}
