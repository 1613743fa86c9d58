/*
 * Loads XML files written to temp files and checks node and attribute lookup by paths relative to
 * the root element, then parsing a fragment into the document and saving.
 */
package com.rx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.w3c.dom.Node;

public class XMLTest {

	private XML write(String text) throws Exception {
		File file = File.createTempFile("rxxml", ".xml");
		FileOutputStream out = new FileOutputStream(file);
		// The bytes are encoded in GB2312 to match the declared encoding, so the Chinese attribute
		// values read back intact.
		out.write(text.getBytes("GB2312"));
		out.close();
		return new XML(file.getPath());
	}

	@Test
	public void xpathIsRelativeToTheRootElement() throws Exception {
		XML xml = write("<?xml version=\"1.0\" encoding=\"GB2312\"?><root Operate=\"Preview\"><report><item id=\"1\" name=\"月报\"/></report></root>");
		assertEquals("月报", xml.getNodeAttribute("report/item[@id='1']", "name"));
		// "." selects the root element itself, where its attribute is read.
		assertEquals("Preview", xml.getNodeAttribute(".", "Operate"));
		// A missing attribute reads as "", not null, while a path with no match gives a null node.
		assertEquals("", XML.getNodeAttribute(xml.findNode("report/item"), "path"));
		assertNull(xml.findNode("report/item[@id='2']"));
		assertEquals(0, xml.getNodeList("category/item").getLength());
	}

	@Test
	public void parsedNodeJoinsTheDocumentAndSaveKeepsIt() throws Exception {
		XML xml = write("<?xml version=\"1.0\" encoding=\"GB2312\"?><root><category/></root>");
		// The parsed node already belongs to the loaded document, so appendChild accepts it
		// without an import.
		Node node = xml.parse("<item uuid=\"u1\" name=\"分类\"/>");
		assertSame(xml.getRootElement().getOwnerDocument(), node.getOwnerDocument());
		xml.findNode("category").appendChild(node);
		xml.save(XML.Charset_GB2312);

		XML again = new XML(xmlPath(xml));
		assertEquals("分类", again.getNodeAttribute("category/item[@uuid='u1']", "name"));
	}

	/**
	 * save writes back to the path the XML was loaded from, which is read here from the private
	 * filePath field by reflection.
	 */
	private String xmlPath(XML xml) throws Exception {
		java.lang.reflect.Field f = XML.class.getDeclaredField("filePath");
		f.setAccessible(true);
		return (String) f.get(xml);
	}
}
