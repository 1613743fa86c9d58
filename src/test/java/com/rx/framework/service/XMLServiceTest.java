/*
 * Posts XML bodies to XMLService through Spring's mock request and response and checks the reply.
 * The root's Handler attribute names the class to run. A handler writes the reply itself from
 * dispose. An unknown class, a class that is not a handler, or a handler that throws should give
 * an error XML carrying an escaped message.
 */
package com.rx.framework.service;

import static org.junit.Assert.*;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.rx.util.XML;

public class XMLServiceTest {
	/** A handler as a calling application would supply it: echoes the root's "name" attribute. */
	public static class EchoHandler implements XMLServiceHandler {
		public void dispose(XML xml, HttpServletRequest request, HttpServletResponse response) throws Exception {
			// The path "." reads the name attribute from the posted root element itself.
			response.getWriter().print("<root><success>true</success><echo>" + xml.getNodeAttribute(".", "name") + "</echo></root>");
		}
	}

	public static class FailingHandler implements XMLServiceHandler {
		public void dispose(XML xml, HttpServletRequest request, HttpServletResponse response) throws Exception {
			// The message mixes XML special characters with a trailing SQLSTATE part; the expected
			// reply escapes < and &, turns the double quotes into single quotes and drops the
			// SQLSTATE part.
			throw new Exception("a<b & \"c\" SQLSTATE=42000");
		}
	}

	public static class NotAHandler {
		/**
		 * Static flag set only by the constructor; it shows whether the service ever instantiated
		 * this class.
		 */
		static boolean created;
		public NotAHandler() { created = true; }
	}

	private String post(String xml) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/XMLService");
		request.setContent(xml.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		new XMLService().service(request, response);
		// Every reply is expected as text/xml in gb2312, although the request body is sent as
		// UTF-8.
		assertEquals("text/xml; charset=gb2312", response.getContentType());
		return response.getContentAsString();
	}

	@Test
	public void dispatchesToNamedHandler() throws Exception {
		String answer = post("<request Handler=\"" + EchoHandler.class.getName() + "\" name=\"x1\"/>");
		assertEquals("<root><success>true</success><echo>x1</echo></root>", answer);
	}

	@Test
	public void unknownOrFailingHandlerAnswersErrorXml() throws Exception {
		String answer = post("<request Handler=\"com.example.NoSuchHandler\"/>");
		// The check uses > 0 rather than >= 0, so some text must come before the error root.
		assertTrue(answer, answer.indexOf("<root><success/><message>错误的XML服务处理类[com.example.NoSuchHandler]</message></root>") > 0);
		// a class that is no handler is refused before it is created
		answer = post("<request Handler=\"" + NotAHandler.class.getName() + "\"/>");
		assertTrue(answer, answer.indexOf("错误的XML服务处理类") > 0);
		assertFalse(NotAHandler.created);
		answer = post("<request Handler=\"" + FailingHandler.class.getName() + "\"/>");
		assertTrue(answer, answer.indexOf("<message>a&lt;b &amp; 'c' </message>") > 0);
	}
}
