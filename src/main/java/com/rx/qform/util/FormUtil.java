/*
 * Keeps XML configuration documents current by inserting, replacing or deleting root child
 * elements, each found by element name plus its id attribute. Form methods edit
 * Configure.getFormXML() and mapping methods Configure.getMappingXML(). Each one changes that
 * object's DOM in place, saves it in GB2312, then calls Configure.load(), so the reload always
 * follows the save.
 */
package com.rx.qform.util;

import com.rx.qform.Configure;
import com.rx.util.XML;

import org.w3c.dom.Node;

public class FormUtil {
	/**
	 * Rejects a duplicate: if an element with the same name and id exists, such as a second UI
	 * with id 'a1', it throws and nothing is saved.
	 */
	public static void insertFormNode(Node node) throws Exception {
		XML xml = Configure.getFormXML();
		String id = XML.getNodeAttribute(node, "id");
		String nodeName = node.getNodeName();
		Node oNode = xml.findNode(nodeName + "[@id='" + id + "']");
		if (oNode != null) {
			throw new Exception("代码[" + id + "]重复，请重新输入!");
		}
		// The caller's node is serialized and parsed back through xml before it is appended, since
		// DOM refuses to append a node owned by another document.
		Node cnode = xml.parse(XML.toString(node));
		xml.getRootElement().appendChild(cnode);
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}

	/**
	 * Acts as insert-or-replace: any old element with the same name and id is removed, and the new
	 * copy is appended at the end of the root, so an updated element moves to the last position.
	 */
	public static void updateFormNode(Node node) throws Exception {
		XML xml = Configure.getFormXML();
		String id = XML.getNodeAttribute(node, "id");
		String nodeName = node.getNodeName();
		Node oNode = xml.findNode(nodeName + "[@id='" + id + "']");
		if (oNode != null) {
			oNode.getParentNode().removeChild(oNode);
		}

		Node cnode = xml.parse(XML.toString(node));
		xml.getRootElement().appendChild(cnode);
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}

	public static void insertMappingNode(Node node) throws Exception {
		XML xml = Configure.getMappingXML();
		String id = XML.getNodeAttribute(node, "id");
		String nodeName = node.getNodeName();
		Node oNode = xml.findNode(nodeName + "[@id='" + id + "']");
		if (oNode != null) {
			throw new Exception("代码[" + id + "]重复，请重新输入!");
		}
		Node cnode = xml.parse(XML.toString(node));
		xml.getRootElement().appendChild(cnode);
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}

	public static void updateMappingNode(Node node) throws Exception {
		XML xml = Configure.getMappingXML();
		String id = XML.getNodeAttribute(node, "id");
		String nodeName = node.getNodeName();
		Node oNode = xml.findNode(nodeName + "[@id='" + id + "']");
		if (oNode != null) {
			oNode.getParentNode().removeChild(oNode);
		}
		Node cnode = xml.parse(XML.toString(node));
		xml.getRootElement().appendChild(cnode);
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}

	/**
	 * A missing id is not an error; the file is still saved and the configuration reloaded.
	 */
	public static void deleteUINode(String nodeID) throws Exception {
		XML xml = Configure.getFormXML();
		String xpath = "UI[@id='" + nodeID + "']";
		Node oNode = xml.findNode(xpath);
		if (oNode != null) {
			oNode.getParentNode().removeChild(oNode);
		}
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}

	public static void deleteTagNode(String nodeID) throws Exception {
		XML xml = Configure.getFormXML();
		String xpath = "Tag[@id='" + nodeID + "']";
		Node oNode = xml.findNode(xpath);
		if (oNode != null) {
			oNode.getParentNode().removeChild(oNode);
		}
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}

	public static void deleteMappingNode(String nodeID) throws Exception {
		XML xml = Configure.getMappingXML();
		String xpath = "Mapping[@id='" + nodeID + "']";
		Node oNode = xml.findNode(xpath);
		if (oNode != null) {
			oNode.getParentNode().removeChild(oNode);
		}
		xml.save(XML.Charset_GB2312);
		Configure.load();
	}
}
