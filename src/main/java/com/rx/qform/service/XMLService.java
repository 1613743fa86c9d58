/*
 * Servlet that receives an XML document as the request body and answers with an XML document in
 * GB2312. doPost parses the body, reads the root's Operate attribute and hands the parsed XML to
 * one handler. The handlers do a batch row save through a state-filtered DBMapping, an HTML
 * preview of form elements, saving of form or mapping definitions via FormUtil, or return of a tag
 * definition from Configure. Each handler writes its own success reply. Any exception is caught in
 * doPost and turned into a reply with an empty success element and a message, so callers tell
 * outcomes apart by the content of success.
 */
package com.rx.qform.service;

import com.rx.qform.Configure;
import com.rx.qform.element.FormElement;
import com.rx.qform.element.FormFactory;
import com.rx.qform.mapper.RowMapper;
import com.rx.qform.mapper.TableMapper;
import com.rx.qform.mapping.DBMapping;
import com.rx.qform.mapping.MappingFactory;
import com.rx.qform.util.FormUtil;
import com.rx.util.CommonUtil;
import com.rx.util.XML;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML文件服务类。接收客户端生成的XML文件，处理后通过输出流返回XML文件。功能如下：<br>
 * 1．数据批量更新<br>
 * 2．页面预览<br>
 * 3．页面保存<br>
 * 4．页面映射表保存<br>
 * 5．获取标签定义<br>
 * 
 */
public class XMLService extends HttpServlet {
	private static final Log logger = LogFactory.getLog(XMLService.class);

	/** 标准方法<code>doGet</code>。直接调用<code>doPost</code>方法 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is handled exactly like POST, so the XML must still come in the request body.
		doPost(request, response);
	}

	/**
	 * 标准方法<code>doPost</code>。根据不同的<code>Operate</code>属性值执行不同的方法，如下：<br>
	 * 1．doBatchUpdate：数据批量更新<br>
	 * 2．doPreview：页面预览<br>
	 * 3．doSaveForm：保存页面并返回XML<br>
	 * 4．doSaveMapping：保存页面映射表<br>
	 * 5．doGetTag：获取标签定义<br>
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		XML xml = null;
		String operate = "";
		// The content type is set before any handler writes, so both success and error replies are
		// declared as GB2312 XML.
		response.setContentType("text/xml; charset=gb2312");
		try {
			xml = new XML(request.getInputStream());
			// Operate is read from the root element and matched case-insensitively. An unknown or
			// empty value matches no branch and writes no body at all.
			operate = xml.getNodeAttribute(".", "Operate");
			if (operate.equalsIgnoreCase("batch-update")) {
				doBatchUpdate(xml, request, response);
			} else if (operate.equalsIgnoreCase("preview")) {
				doPreview(xml, request, response);
			} else if (operate.equalsIgnoreCase("SaveForm")) {
				doSaveForm(xml, request, response);
			} else if (operate.equalsIgnoreCase("SaveMapping")) {
				doSaveMapping(xml, request, response);
			} else if (operate.equalsIgnoreCase("GetTag")) {
				doGetTag(xml, request, response);
			}
		} catch (Exception e) {
			logger.error("表单XML操作错误", e);
			// getMessage may return null; it is replaced by an empty string so the replace and
			// indexOf calls below do not fail.
			String message = e.getMessage();
			if (message == null)
				message = "";
			// Double quotes in the message are turned into apostrophes.
			message = CommonUtil.replace(message, "\"", "'");
			// Everything from "SQLSTATE" onward is cut off, so "bad value SQLSTATE ..." becomes
			// "bad value ".
			if (message.indexOf("SQLSTATE") > -1) {
				message = message.substring(0, message.indexOf("SQLSTATE"));
			}
			// The error reply carries an empty success element, unlike the 1 written on success.
			response.getWriter().println("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success/><message>" + message + "</message></root>");
		}
	}

	/**
	 * 保存页面并返回XML.<br>
	 * 
	 * @param xml
	 *            客户端形成的XML
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 * @throws Exception
	 */
	private void doSaveForm(XML xml, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
		// type must be read before the attributes are removed. Removing Operate and type keeps
		// them out of the stored form node. Under standard DOM rules removeNamedItem throws when
		// the attribute is absent, so a request without type fails and gets the error reply.
		String type = XML.getNodeAttribute(xml.getRootElement(), "type");
		xml.getRootElement().getAttributes().removeNamedItem("Operate");
		xml.getRootElement().getAttributes().removeNamedItem("type");
		// Only AddNew, in any letter case, inserts; every other value, including an empty one,
		// updates.
		if (type.equalsIgnoreCase("AddNew")) {
			FormUtil.insertFormNode(xml.getRootElement());
		} else {
			FormUtil.updateFormNode(xml.getRootElement());
		}
		response.getWriter().println("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success>1</success></root>");
	}

	/**
	 * 保存页面映射表.<br>
	 * 
	 * @param xml
	 *            客户端形成的XML
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 * @throws Exception
	 */
	private void doSaveMapping(XML xml, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
		// Same steps as doSaveForm, except that the root is stored as a mapping node.
		String type = XML.getNodeAttribute(xml.getRootElement(), "type");
		xml.getRootElement().getAttributes().removeNamedItem("Operate");
		xml.getRootElement().getAttributes().removeNamedItem("type");
		if (type.equalsIgnoreCase("AddNew")) {
			FormUtil.insertMappingNode(xml.getRootElement());
		} else {
			FormUtil.updateMappingNode(xml.getRootElement());
		}
		response.getWriter().println("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success>1</success></root>");
	}

	/**
	 * 页面预览.<br>
	 * 
	 * @param xml
	 *            客户端形成的XML
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 * @throws Exception
	 */
	private void doPreview(XML xml, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
		FormFactory formFactory = new FormFactory();
		// The factory is initialized with the current request and response before any element is
		// created.
		formFactory.initialize(request, response);
		NodeList nodeList = xml.getRootElement().getChildNodes();
		Node node;
		FormElement element;
		List elementList = new ArrayList();
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			// Only element children of the root become form elements; whitespace text between them
			// is skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				element = formFactory.create(node, null);
				elementList.add(element);
			}
		}
		StringBuffer sb = new StringBuffer();
		// A head with a GB2312 meta tag comes first, followed by the elements' HTML views in
		// document order.
		sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"></head>");
		for (int i = 0; i < elementList.size(); i++) {
			element = (FormElement) elementList.get(i);
			sb.append(element.getHTMLView());
		}
		String html = sb.toString();
		// Ampersands are replaced first so that the entities added in the next steps are not
		// changed again. For example, <b>a&b</b> becomes &lt;b&gt;a$b&lt;/b&gt;. The escaped HTML
		// is sent as the text of the success element.
		html = CommonUtil.replace(html, "&", "$");
		html = CommonUtil.replace(html, "<", "&lt;");
		html = CommonUtil.replace(html, ">", "&gt;");
		html = CommonUtil.replace(html, "\"", "&quot;");
		html = CommonUtil.replace(html, "&nbsp;", " ");
		response.getWriter().println("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success>" + html + "</success></root>");
	}

	/**
	 * 获取标签定义.<br>
	 * 
	 * @param xml
	 *            客户端形成的XML
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 * @throws Exception
	 */
	private void doGetTag(XML xml, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
		FormFactory formFactory = new FormFactory();
		formFactory.initialize(request, response);
		// The tag id comes from the root element's id attribute. The tag node from Configure is
		// serialized in GB2312 and makes up the whole reply.
		String tagID = XML.getNodeAttribute(xml.getRootElement(), "id");
		Node tagNode = Configure.getTagNode(tagID);
		response.getWriter().println(XML.toString(tagNode, XML.Charset_GB2312));
	}

	/**
	 * 数据批量更新.<br>
	 * XML文件实例如下：<br>
	 * &lt;?xml version="1.0" encoding="GB2312"?&gt;<br>
	 * &lt;data Operate="batch-update"&gt;<br>
	 * &nbsp;&lt;Mapping id="17"&gt;&lt;/Mapping&gt;<br>
	 * &nbsp;&lt;KeyField&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="Version" value="8" /&gt;<br>
	 * &nbsp;&lt;/KeyField&gt;<br>
	 * &nbsp;&lt;ListField&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="RegionID"&gt;&lt;/Field&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="RegionName"&gt;&lt;/Field&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="RegionType"&gt;&lt;/Field&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="AddMoney"&gt;&lt;/Field&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="RegionGroup"&gt;&lt;/Field&gt;<br>
	 * &nbsp;&nbsp;&lt;Field name="ServiceClass"&gt;&lt;/Field&gt;<br>
	 * &nbsp;&lt;/ListField&gt;<br>
	 * &nbsp;&lt;List&gt;<br>
	 * &nbsp;&nbsp;&lt;Row&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="10.1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="A0101"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="A"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&lt;/Row&gt;<br>
	 * &nbsp;&nbsp;&lt;Row&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="10.11"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="A0101"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="B"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&nbsp;&lt;Cell value="1"&gt;&lt;/Cell&gt;<br>
	 * &nbsp;&nbsp;&lt;/Row&gt;<br>
	 * &nbsp;&lt;/List&gt;<br>
	 * &lt;/data&gt;<br>
	 * 
	 * @param xml
	 *            客户端提交的XML。
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 * @throws Exception
	 */
	private void doBatchUpdate(XML xml, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
		// The mapping is loaded with the batch-update state, so only TableMapper nodes whose state
		// contains that text are used. Only the first of them is filled and saved.
		String mappingID = xml.getNodeAttribute("Mapping", "id");
		DBMapping mapping = MappingFactory.getMapping(mappingID, "batch-update");
		TableMapper table = mapping.getTableAt(0);
		String name, value;
		// Key fields are copied into every row, and the list field names fix the column order of
		// each Row's cells.
		NodeList keyNodeList = xml.getNodeList("KeyField/Field");
		NodeList nodeList = xml.getNodeList("ListField/Field");
		String[] listFields = new String[nodeList.getLength()];
		Node node;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			name = XML.getNodeAttribute(node, "name");
			listFields[i] = name;
		}
		nodeList = xml.getNodeList("List/Row");
		for (int i = 0; i < nodeList.getLength(); i++) {
			RowMapper row = new RowMapper();
			// Key values go in first, then the cells by position. With the sample request, the
			// first row holds Version=8, RegionID=10.1, RegionName=A0101 and so on.
			for (int j = 0; j < keyNodeList.getLength(); j++) {
				node = keyNodeList.item(j);
				name = XML.getNodeAttribute(node, "name");
				value = XML.getNodeAttribute(node, "value");
				row.put(name, value);
			}
			Node rowNode = nodeList.item(i);
			NodeList cNodeList = XML.findNodeList(rowNode, "Cell");
			// A row whose Cell count differs from the ListField count aborts the request before
			// doSave is reached, so none of its rows is saved by this call.
			if (listFields.length != cNodeList.getLength()) {
				throw new Exception("字段名列表和数据列表字段数目不一致");
			}
			for (int j = 0; j < listFields.length; j++) {
				node = cNodeList.item(j);
				value = XML.getNodeAttribute(node, "value");
				row.put(listFields[j], value);
			}
			table.addRow(row);
		}
		// All rows are collected first and then saved with a single doSave call.
		table.doSave();
		response.getWriter().println("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success>1</success></root>");
	}
}
