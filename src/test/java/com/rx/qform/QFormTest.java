/*
 * setUp reads the FormService action's path and forwards from struts-config.xml into one shared
 * ActionMapping, so every execute call follows the forwards the web application declares. Requests
 * are built by post from name/value pairs and run through execute. render then passes the same
 * request to FormFactory to check the HTML a page would show from the attributes the action left,
 * such as Values and QueryList. xmlService sends bodies to the qform XMLService in GB2312. Rows
 * the tests add have codes starting with QF, plus one with an empty code, and cleanUp deletes
 * exactly those.
 */
package com.rx.qform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.rx.TestEnv;
import com.rx.qform.element.FormFactory;
import com.rx.qform.element.Option;
import com.rx.qform.element.Radio;
import com.rx.qform.element.RadioGroup;
import com.rx.qform.element.Select;
import com.rx.qform.service.FormService;
import com.rx.qform.service.XMLService;
import com.rx.util.XML;

/**
 * The form engine on the shipped configuration (WEB-INF/conf of a copy of the web root) and H2: rendering through
 * FormFactory, saving/finding/querying through the FormService action as struts-config wires it, and the XMLService
 * servlet.
 */
public class QFormTest {
	/**
	 * Built once in setUp and shared by every execute call.
	 */
	private static ActionMapping formAction;

	@BeforeClass
	public static void setUp() throws Exception {
		File webRoot = TestEnv.webRoot();
		// The returned manager is not kept; the tests reach the database only through the actions,
		// the services and cleanUp.
		TestEnv.jdbc();
		// the FormService action and its forwards as struts-config.xml declares them
		String config = new String(Files.readAllBytes(new File(webRoot, "WEB-INF/struts-config.xml").toPath()), "UTF-8");
		// Stripping the DOCTYPE keeps the parser from resolving the declared DTD.
		XML struts = new XML(new ByteArrayInputStream(config.replaceAll("<!DOCTYPE[^>]*>", "").getBytes("UTF-8")));
		// The action is found by its type attribute matching FormService's class name, so the
		// mapping does not depend on the action's path.
		Node action = struts.findNode("action-mappings/action[@type='" + FormService.class.getName() + "']");
		formAction = new ActionMapping();
		formAction.setPath(XML.getNodeAttribute(action, "path"));
		NodeList forwards = XML.findNodeList(action, "forward");
		for (int i = 0; i < forwards.getLength(); i++) {
			// Each forward is copied with its name and path and marked as not a redirect.
			formAction.addForwardConfig(new ActionForward(XML.getNodeAttribute(forwards.item(i), "name"),
					XML.getNodeAttribute(forwards.item(i), "path"), false));
		}
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// The empty code matches the row addWithoutKey adds.
		TestEnv.jdbc().execute("delete from bank_organization where bank_org_id like 'QF%' or bank_org_id = ''");
	}

	private static MockHttpServletRequest post(String[] params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/qform.do");
		// params alternates names and values; an odd length reads past the end.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private static ActionForward execute(MockHttpServletRequest request) throws Exception {
		// FormService is run without a form bean; it reads the request directly.
		return new FormService().execute(formAction, (org.apache.struts.action.ActionForm) null, request, new MockHttpServletResponse());
	}

	/** what qform.jsp prints for the UI, with the request attributes FormService left */
	private static String render(String ui, MockHttpServletRequest request) throws Exception {
		FormFactory factory = new FormFactory();
		// The page context wraps a fresh servlet context and the given request, so the factory
		// sees the attributes a previous execute left.
		factory.initialize(new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse()));
		return factory.getUI(ui).getHTMLView();
	}

	private static String xmlService(String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/qform/XMLService");
		// Both the body and the response use GB2312, so Chinese text in requests and replies
		// round-trips.
		request.setContent(body.getBytes("GB2312"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("GB2312");
		new XMLService().doPost(request, response);
		return response.getContentAsString();
	}

	@Test
	public void editFormRenders() throws Exception {
		// An empty request gives blank field values.
		String html = render("orgEdit", new MockHttpServletRequest());
		assertTrue(html, html.indexOf("<form id=\"orgForm\" name=\"orgForm\" method=\"post\" action=\"qform.do\">") >= 0);
		assertTrue(html.indexOf("<input type=\"hidden\" name=\"DBMapping\" value=\"orgAdd\">") >= 0);
		// No NextForward hidden field here; preview shows one appearing when the Form sets
		// nextForward.
		assertTrue(html.indexOf("NextForward") < 0);
		assertTrue(html.indexOf("<input type=\"hidden\" name=\"ui\" value=\"orgEdit\">") >= 0);
		assertTrue(html.indexOf("<input type=\"text\" id=\"BankOrgID\" name=\"BankOrgID\" value=\"\"") >= 0);
		assertTrue(html.indexOf("<td class=\"label\">机构名称</td>") >= 0);
		// options from the SQL data source
		assertTrue(html.indexOf("<option value=\"\">(无)</option>") >= 0);
		assertTrue(html.indexOf("<option value=\"0001\">总行</option>") >= 0);
	}

	@Test
	public void addFindUpdate() throws Exception {
		// Success resolves to /qform.jsp as declared in struts-config.
		ActionForward forward = execute(post(new String[] { "DBMapping", "orgAdd", "ui", "orgEdit", "BankOrgID", "QF01",
				"BankOrgName", "城东支行", "ParentBankOrgID", "0001" }));
		assertEquals("Success", forward.getName());
		assertEquals("/qform.jsp", forward.getPath());

		// An empty BankOrgName is passed along, and the row is still found by its key.
		MockHttpServletRequest find = post(new String[] { "DBMapping", "orgFind", "BankOrgID", "QF01", "BankOrgName", "" });
		execute(find);
		Map values = (Map) find.getAttribute("Values");
		assertEquals("城东支行", values.get("BankOrgName"));
		String html = render("orgEdit", find);
		assertTrue(html.indexOf("name=\"BankOrgName\" value=\"城东支行\"") >= 0);
		// The found parent code 0001 is rendered as the selected option.
		assertTrue(html.indexOf("<option value=\"0001\" selected>总行</option>") >= 0);
		assertTrue(html.indexOf("<input type=\"hidden\" name=\"ui\" value=\"orgEdit\">") >= 0);

		// A name containing "##" is expected back unchanged after the update.
		execute(post(new String[] { "DBMapping", "orgUpdate", "BankOrgID", "QF01", "BankOrgName", "城东##分行",
				"ParentBankOrgID", "0001" }));
		find = post(new String[] { "DBMapping", "orgFind", "BankOrgID", "QF01" });
		execute(find);
		assertEquals("城东##分行", ((Map) find.getAttribute("Values")).get("BankOrgName"));
		// a named next page is followed, one inside WEB-INF is not
		find = post(new String[] { "DBMapping", "orgFind", "BankOrgID", "QF01", "NextPage", "/qform.jsp?ui=orgEdit" });
		assertEquals("/qform.jsp?ui=orgEdit", execute(find).getPath());
		// A NextPage inside WEB-INF is ignored, and the action falls back to the Success forward.
		find = post(new String[] { "DBMapping", "orgFind", "BankOrgID", "QF01", "NextPage", "/WEB-INF/web.xml" });
		assertEquals("Success", execute(find).getName());
	}

	@Test
	public void addWithoutKey() throws Exception {
		// the not-null key column gets '' for a missing value; only the second such row is refused by the database
		MockHttpServletRequest first = post(new String[] { "DBMapping", "orgAdd", "BankOrgName", "无代码" });
		// The first keyless insert succeeds and leaves no Exception attribute.
		assertEquals("Success", execute(first).getName());
		assertNull(first.getAttribute("Exception"));
		MockHttpServletRequest second = post(new String[] { "DBMapping", "orgAdd", "BankOrgName", "无代码" });
		// The repeated empty key is refused, giving the Exception forward with the error stored on
		// the request.
		assertEquals("Exception", execute(second).getName());
		assertNotNull(second.getAttribute("Exception"));
	}

	@Test
	public void queryPages() throws Exception {
		// Seven rows, QF11 to QF17, under the parent QFP, so only this test's rows match the
		// search.
		for (int i = 1; i <= 7; i++) {
			execute(post(new String[] { "DBMapping", "orgAdd", "BankOrgID", "QF1" + i, "BankOrgName", "网点" + i,
					"ParentBankOrgID", "QFP" }));
		}
		// Indices 9, 11, 13 and 15 hold TurnPageAction, TotalRow, CurrentPage and PageRows, which
		// the steps below overwrite in place.
		String[] search = { "DBMapping", "orgQuery", "ui", "orgQuery", "BankOrgName", "网点", "ParentBankOrgID", "QFP",
				"TurnPageAction", "", "TotalRow", "0", "CurrentPage", "0", "PageRows", "5" };
		MockHttpServletRequest request = post(search);
		execute(request);
		assertEquals(5, ((List) request.getAttribute("QueryList")).size());
		Map values = (Map) request.getAttribute("Values");
		// Values is a BaseForm; TotalRow is set to 7 by the query, although the request sent 0.
		assertEquals("7", ((com.rx.framework.action.BaseForm) values).getStringValue("TotalRow"));
		String html = render("orgQuery", request);
		assertTrue(html, html.indexOf("method=\"get\"") >= 0);
		assertTrue(html.indexOf("<option value=\"\">全部</option>") >= 0);
		assertTrue(html.indexOf("[\"QF11\",\"网点1\",\"QFP\"]") >= 0);
		assertTrue(html.indexOf("当前第1/2页") >= 0);

		// Forward from page 1 with 7 rows at 5 per page gives page 2, which holds rows 6 and 7, so
		// QF16 comes first.
		search[9] = "TurnForward";
		search[11] = "7";
		search[13] = "1";
		request = post(search);
		execute(request);
		List rows = (List) request.getAttribute("QueryList");
		assertEquals(2, rows.size());
		assertEquals("QF16", ((Map) rows.get(0)).get("BankOrgID"));
		assertTrue(render("orgQuery", request).indexOf("当前第2/2页") >= 0);

		// Back from page 2 gives page 1 again, starting at QF11; TotalRow stays 7 from the
		// previous step.
		search[9] = "TurnBack";
		search[13] = "2";
		request = post(search);
		execute(request);
		assertEquals("QF11", ((Map) ((List) request.getAttribute("QueryList")).get(0)).get("BankOrgID"));
		assertEquals("1", ((com.rx.framework.action.BaseForm) request.getAttribute("Values")).getStringValue("CurrentPage"));
	}

	@Test
	public void clonedChoicesKeepTheirOwnSelection() throws Exception {
		Select select = new Select();
		select.addElement(new Option("1", "一"));
		select.addElement(new Option("2", "二"));
		((Select) select.clone()).setValue("2");
		assertTrue(select.getHTMLView().indexOf("selected") < 0);
		// the group's configured value, then the request's: one radio stays checked
		RadioGroup group = new RadioGroup();
		for (int i = 0; i < 2; i++) {
			Radio radio = new Radio();
			// substring gives "A" for the first radio and "B" for the second.
			radio.getModel().setAttribute("value", "AB".substring(i, i + 1));
			group.addElement(radio);
		}
		group.setValue("A");
		group.setValue("B");
		// Exactly one "checked" splits the HTML into 2 pieces; two would give 3.
		assertEquals(2, group.getHTMLView().split("checked").length);
	}

	@Test
	public void preview() throws Exception {
		// Preview returns the rendered HTML escaped inside the XML reply, hence the &quot; checks
		// below.
		String out = xmlService("<?xml version=\"1.0\" encoding=\"GB2312\"?><root Operate=\"preview\">"
				+ "<Form method=\"get\" nextForward=\"Done\"><Hidden name=\"Version\" value=\"1\"/>"
				+ "<Table background=\"bg.gif\"><TextField name=\"X\" label=\"甲\"/></Table></Form></root>");
		assertTrue(out, out.startsWith("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success>"));
		assertTrue(out.indexOf("method=&quot;get&quot; action=&quot;qform.do&quot;") >= 0);
		assertTrue(out.indexOf("name=&quot;NextForward&quot; value=&quot;Done&quot;") >= 0);
		// The Form has no mapping, so no DBMapping field is written.
		assertTrue(out.indexOf("DBMapping") < 0);
		assertTrue(out.indexOf("name=&quot;Version&quot; value=&quot;1&quot;") >= 0);
		assertTrue(out.indexOf("background=&quot;bg.gif&quot;") >= 0);
		assertTrue(out.indexOf("甲") >= 0);
	}

	@Test
	public void getTag() throws Exception {
		// GetTag answers with the tag's configuration, including its scripts.
		String out = xmlService("<root Operate=\"GetTag\" id=\"qformHead\"/>");
		assertTrue(out, out.indexOf("<Tag id=\"qformHead\" name=\"表单页头\">") >= 0);
		assertTrue(out.indexOf("<Script src=\"js/grid.js\"/>") >= 0);
	}

	@Test
	public void saveForm() throws Exception {
		String ui = "<?xml version=\"1.0\" encoding=\"GB2312\"?><UI Operate=\"SaveForm\" type=\"AddNew\" id=\"qfSaved\" name=\"新表单\">"
				+ "<Form mapping=\"orgFind\"><Table><TextField name=\"BankOrgID\" label=\"代码\"/></Table></Form></UI>";
		// A new form saved with AddNew can be rendered by its id straight away.
		assertTrue(xmlService(ui).indexOf("<success>1</success>") >= 0);
		String html = render("qfSaved", new MockHttpServletRequest());
		assertTrue(html, html.indexOf("<input type=\"hidden\" name=\"DBMapping\" value=\"orgFind\">") >= 0);
		assertTrue(html.indexOf("<td class=\"label\">代码</td>") >= 0);
		// Saving the same id again is refused with a duplicate message.
		assertTrue(xmlService(ui).indexOf("代码[qfSaved]重复") >= 0);
	}

	@Test
	public void batchUpdate() throws Exception {
		// The KeyField gives the parent code QFB that every row is saved under, and ListField
		// names the columns matching each Row's cells in order.
		String body = "<?xml version=\"1.0\" encoding=\"GB2312\"?><data Operate=\"batch-update\"><Mapping id=\"orgBatch\"/>"
				+ "<KeyField><Field name=\"ParentBankOrgID\" value=\"QFB\"/></KeyField>"
				+ "<ListField><Field name=\"BankOrgID\"/><Field name=\"BankOrgName\"/></ListField><List>"
				+ "<Row><Cell value=\"QF21\"/><Cell value=\"甲\"/></Row><Row><Cell value=\"QF22\"/><Cell value=\"乙\"/></Row>"
				+ "</List></data>";
		assertTrue(xmlService(body).indexOf("<root><success>1</success></root>") >= 0);
		// sent again with one row: the rows under the key are replaced
		body = body.replaceAll("<Row><Cell value=\"QF22\"/><Cell value=\"乙\"/></Row>", "");
		assertTrue(xmlService(body).indexOf("<success>1</success>") >= 0);
		MockHttpServletRequest request = post(new String[] { "DBMapping", "orgQuery", "ParentBankOrgID", "QFB" });
		execute(request);
		List rows = (List) request.getAttribute("QueryList");
		assertEquals(1, rows.size());
		assertEquals("甲", ((Map) rows.get(0)).get("BankOrgName"));
	}
}
