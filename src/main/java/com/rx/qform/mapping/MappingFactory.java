/*
 * Builds DBMapping objects from the mapping configuration XML that Configure supplies, and
 * forwards request setup to ActionContext. listMappings returns only the header data (id, name,
 * operate) of every mapping node. The two getMapping overloads build the full table and field tree
 * for one mapping id: one uses all its TableMapper nodes, the other only those whose state
 * attribute contains a given state. Ids and states are put into XPath queries through
 * toXPathLiteral. Field default values pass through checkProjectData, which replaces <%name%>
 * placeholders with project data.
 */
package com.rx.qform.mapping;

import com.rx.framework.action.ActionContext;
import com.rx.qform.Configure;
import com.rx.qform.mapper.FieldMapper;
import com.rx.qform.mapper.TableMapper;
import com.rx.util.CommonUtil;
import com.rx.util.DataBridge;
import com.rx.util.XML;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MappingFactory {
  public static void initialize(PageContext pageContext) {
  	// The casts are needed because PageContext exposes only the plain ServletRequest and
  	// ServletResponse types.
  	ActionContext.initialize((HttpServletRequest) pageContext.getRequest(), (HttpServletResponse) pageContext.getResponse());
  }

	public static void initialize(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		ActionContext.initialize(request, response);
	}

	public static List listMappings() throws Exception {
		List mappingList = new ArrayList();
		NodeList nodeList = Configure.getDBMappingNodeList();
		String id, name, operate;
		DBMapping mapping;
		// A TreeMap keyed by id sorts the result by id in string order, so "10" comes before "9".
		// A repeated id keeps only the last node read with that id.
		Map map = new TreeMap();
		Node node;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			id = XML.getNodeAttribute(node, "id");
			name = XML.getNodeAttribute(node, "name");
			operate = XML.getNodeAttribute(node, "operate");
			mapping = new DBMapping();
			mapping.setID(id);
			mapping.setName(name);
			mapping.setOperate(operate);
			map.put(id, mapping);
		}
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
			mappingList.add(map.get(iterator.next()));
		}
		return mappingList;
	}

	public static DBMapping getMapping(String mappingID) throws Exception {
		DBMapping mapping = new DBMapping();
		XML mappingXML = Configure.getMappingXML();
		// Only the operate attribute is read from the Mapping node itself, so the returned mapping
		// has no name set.
		Node mappingNode = mappingXML.findNode("//Mapping[@id=" + toXPathLiteral(mappingID) + "]");
		String operate = XML.getNodeAttribute(mappingNode, "operate");
		mapping.setOperate(operate);
		mapping.setID(mappingID);
		String tableName, fieldName, aliasName, key, defaultValue, blurQuery, order, operator, state;
		NodeList tableNodeList = mappingXML.getNodeList("//Mapping[@id=" + toXPathLiteral(mappingID) + "]/TableMapper");
		for (int i = 0; i < tableNodeList.getLength(); i++) {
			Node tableNode = tableNodeList.item(i);
			tableName = XML.getNodeAttribute(tableNode, "name");
			state = XML.getNodeAttribute(tableNode, "state");
			TableMapper table = new TableMapper(tableName);
			table.setOperState(state);
			// Every element child is treated as a field, whatever its tag name. Text and comment
			// nodes between elements are skipped by the type check below.
			NodeList nodeList = tableNode.getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					fieldName = XML.getNodeAttribute(node, "name");
					aliasName = XML.getNodeAttribute(node, "alias");
					key = XML.getNodeAttribute(node, "key");
					blurQuery = XML.getNodeAttribute(node, "blurQuery");
					order = XML.getNodeAttribute(node, "order");
					defaultValue = XML.getNodeAttribute(node, "default");
					operator = XML.getNodeAttribute(node, "operator");

					FieldMapper field = new FieldMapper();
					field.setFieldName(fieldName);
					field.setAliasName(aliasName);
					field.setKey(key.equalsIgnoreCase("true"));
					// An empty blurQuery counts as true, so blurQuery is on unless the attribute
					// holds some other value, such as "false".
					field.setBlurQuery(blurQuery.equalsIgnoreCase("") || blurQuery.equalsIgnoreCase("true"));
					field.setOrder(order);
					// An empty default or operator leaves the FieldMapper's own value untouched.
					if (!defaultValue.equals("")) {
						field.setDefaultValue(checkProjectData(defaultValue));
					}
					if (!operator.equals("")) {
						field.setOperator(operator);
					}
					table.addField(field);
				}
			}
			mapping.addTable(table);
		}
		// A mapping with no TableMapper children is reported as an error here. The state-filtered
		// overload returns such a mapping empty instead.
		if (mapping.getTableCount() == 0) {
			throw new Exception("映射[" + mappingID + "]为空！");
		}
		return mapping;
	}

	public static DBMapping getMapping(String mappingID, String state) throws Exception {
		DBMapping mapping = new DBMapping();
		XML mappingXML = Configure.getMappingXML();
		String tableName, fieldName, aliasName, key, defaultValue, blurQuery, operator;
		// XPath contains() matches substrings, so a state attribute of "query,batch-update" is
		// selected for the state "batch-update".
		NodeList tableNodeList = mappingXML.getNodeList("//Mapping[@id=" + toXPathLiteral(mappingID) + "]/TableMapper[contains(@state," + toXPathLiteral(state) + ")]");
		for (int i = 0; i < tableNodeList.getLength(); i++) {
			Node tableNode = tableNodeList.item(i);
			tableName = XML.getNodeAttribute(tableNode, "name");
			TableMapper table = new TableMapper(tableName);
			// The table's state is set to the requested state, not to the node's full state
			// attribute.
			table.setOperState(state);
			// Unlike the other overload, only FieldMapper children are read, and neither the field
			// order nor the mapping's operate is set.
			NodeList nodeList = XML.findNodeList(tableNode, "FieldMapper");
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				fieldName = XML.getNodeAttribute(node, "name");
				aliasName = XML.getNodeAttribute(node, "alias");
				key = XML.getNodeAttribute(node, "key");
				blurQuery = XML.getNodeAttribute(node, "blurQuery");
				defaultValue = XML.getNodeAttribute(node, "default");
				operator = XML.getNodeAttribute(node, "operator");

				FieldMapper field = new FieldMapper();
				field.setFieldName(fieldName);
				field.setAliasName(aliasName);
				field.setKey(key.equalsIgnoreCase("true"));
				field.setBlurQuery(blurQuery.equalsIgnoreCase("") || blurQuery.equalsIgnoreCase("true"));
				if (!defaultValue.equals("")) {
					field.setDefaultValue(checkProjectData(defaultValue));
				}
				if (!operator.equals("")) {
					field.setOperator(operator);
				}
				table.addField(field);
			}
			mapping.addTable(table);
		}
		return mapping;
	}

	/**
	 * Finds the first <%...%> placeholder and loops until getParam returns an empty string. Each
	 * pass replaces the whole placeholder with the project data of that name, or with an empty
	 * string when the data is null. For example, "<%a%>-x" with a mapped to "1" gives "1-x".
	 */
	private static String checkProjectData(String expression) throws Exception {
		String tempString = CommonUtil.getParam(expression, "<%", "%>");
		while (!tempString.equals("")) {
			String tempValue = (String) DataBridge.getProjectData(tempString);
			expression = CommonUtil.replace(expression, "<%" + tempString + "%>", tempValue == null ? "" : tempValue);
			tempString = CommonUtil.getParam(expression, "<%", "%>");
		}
		return expression;
	}

	// 转换为XPath字符串字面量，防止注入
	private static String toXPathLiteral(String value) {
		// String.valueOf turns null into the text "null", so a null id is queried as 'null'.
		String text = String.valueOf(value);
		if (text.indexOf('\'') < 0) {
			return "'" + text + "'";
		}
		if (text.indexOf('"') < 0) {
			return "\"" + text + "\"";
		}
		// When both quote kinds are present, the text is split at each apostrophe and rejoined
		// with concat. For example, a'b"c becomes concat('a',"'",'b"c').
		return "concat('" + CommonUtil.replace(text, "'", "',\"'\",'") + "')";
	}
}
