/*
 * Wraps a DOM Document parsed from a file or a stream. XPath lookups are evaluated against the
 * document's root element, alongside attribute access, import of parsed fragments and
 * serialization through a Transformer. Only the file constructor records a path, so save needs an
 * instance built from a file path. All the static helpers work on any node, not just this
 * document's.
 */
package com.rx.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML文档的读取、查询与保存,XPath相对于文档的根元素
 */
public class XML {

  /**
   * Charset name callers can pass to save or toString.
   */
  public static final String Charset_GB2312 = "GB2312";

  private Document document;

  /**
   * Stays null when the document was read from a stream.
   */
  private String filePath;

  public XML(String filePath) throws Exception {
    this.filePath = filePath;
    this.document = getBuilder().parse(new java.io.File(filePath));
  }

  public XML(InputStream in) throws Exception {
    this.document = getBuilder().parse(in);
  }

  private static DocumentBuilder getBuilder() throws Exception {
    // A new factory and builder are created for every parse.
    return DocumentBuilderFactory.newInstance().newDocumentBuilder();
  }

  private static XPath getXPath() {
    return XPathFactory.newInstance().newXPath();
  }

  public Element getRootElement() {
    return document.getDocumentElement();
  }

  public Node findNode(String xpath) throws Exception {
    // Relative paths start at the root element, so "item" matches the root's children, while a
    // path beginning with / still starts at the document.
    return findNode(getRootElement(), xpath);
  }

  public NodeList getNodeList(String xpath) throws Exception {
    return findNodeList(getRootElement(), xpath);
  }

  public String getNodeAttribute(String xpath, String attribute) throws Exception {
    Node node = findNode(xpath);
    // No matching node gives "", the same result as a missing attribute.
    if (node == null)
      return "";
    return getNodeAttribute(node, attribute);
  }

  /**
   * 解析XML片段,返回属于本文档(尚未加入)的节点
   * @param xml String
   * @throws Exception
   * @return Node
   */
  public Node parse(String xml) throws Exception {
    Document doc = getBuilder().parse(new InputSource(new StringReader(xml)));
    // importNode makes a deep copy owned by this document. The caller must still append it
    // somewhere for it to appear in the tree.
    return document.importNode(doc.getDocumentElement(), true);
  }

  public void deleteNode(Node node) {
    // The node must have a parent; it is removed from wherever it currently sits.
    node.getParentNode().removeChild(node);
  }

  /**
   * 以指定字符集写回原文件
   * @param charset String
   * @throws Exception
   */
  public void save(String charset) throws Exception {
    OutputStream out = new FileOutputStream(filePath);
    try {
      getTransformer(charset, false).transform(new DOMSource(document), new StreamResult(out));
    }
    finally {
      // Closing in finally releases the file even when the transform fails.
      out.close();
    }
  }

  private static Transformer getTransformer(String charset, boolean omitDeclaration) throws Exception {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.ENCODING, charset);
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
    return transformer;
  }

  public static Node findNode(Node node, String xpath) throws Exception {
    // XPathConstants.NODE returns the first match in document order, or null when nothing matches.
    return (Node) getXPath().evaluate(xpath, node, XPathConstants.NODE);
  }

  public static NodeList findNodeList(Node node, String xpath) throws Exception {
    return (NodeList) getXPath().evaluate(xpath, node, XPathConstants.NODESET);
  }

  /**
   * 取节点属性,属性不存在时返回""
   * @param node Node
   * @param attribute String
   * @return String
   */
  public static String getNodeAttribute(Node node, String attribute) {
    // The node must be an Element, and DOM getAttribute returns "" for an absent attribute.
    return ((Element) node).getAttribute(attribute);
  }

  public static void setNodeAttribute(Node node, String attribute, String value) {
    ((Element) node).setAttribute(attribute, value);
  }

  public static String getNodeText(Node node) {
    return node.getTextContent();
  }

  public static String toString(Node node) throws Exception {
    StringWriter writer = new StringWriter();
    // The XML declaration is omitted, so the result is just the node's markup.
    getTransformer("UTF-8", true).transform(new DOMSource(node), new StreamResult(writer));
    return writer.toString();
  }

  public static String toString(Node node, String charset) throws Exception {
    StringWriter writer = new StringWriter();
    // Here the declaration is kept and names the given charset, although the result is a Java
    // String.
    getTransformer(charset, false).transform(new DOMSource(node), new StreamResult(writer));
    return writer.toString();
  }
}
