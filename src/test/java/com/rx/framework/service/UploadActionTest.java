/*
 * Drives the real Struts ActionServlet with hand-built multipart POSTs to /upload.do. The servlet
 * is initialised once from the copied web root's struts-config.xml. Each upload must forward to
 * /upload.jsp. The tests then read the request attributes the action set and the files written
 * under srcrm/file in the web root.
 */
package com.rx.framework.service;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionServlet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.rx.TestEnv;

/**
 * Upload through the Struts ActionServlet and the /upload mapping of struts-config.xml.
 */
public class UploadActionTest {
	private static ActionServlet servlet;
	private static MockServletContext context;

	@BeforeClass
	public static void startStruts() throws Exception {
		File webRoot = TestEnv.webRoot();
		// The file: base path makes the mock context resolve /WEB-INF/... against the copied web
		// root on disk.
		context = new MockServletContext("file:" + webRoot.getAbsolutePath(), new FileSystemResourceLoader());
		MockServletConfig config = new MockServletConfig(context, "action");
		// ActionServlet reads its module configuration from the config init parameter.
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		servlet = new ActionServlet();
		servlet.init(config);
	}

	private MockHttpServletRequest upload(String[][] files) throws Exception {
		// Parts are named file1, file2, ... in array order, and each files entry is {file name,
		// content}.
		String boundary = "----rxboundary";
		StringBuffer body = new StringBuffer();
		for (int i = 0; i < files.length; i++) {
			body.append("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"file").append(i + 1)
				.append("\"; filename=\"").append(files[i][0]).append("\"\r\n")
				.append("Content-Type: application/octet-stream\r\n\r\n")
				.append(files[i][1]).append("\r\n");
		}
		// The closing delimiter carries two trailing dashes; without it the body is not a complete
		// multipart message.
		body.append("--").append(boundary).append("--\r\n");
		MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/upload.do");
		request.setServletPath("/upload.do");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		// ISO-8859-1 turns each char into one byte, so the test content arrives byte for byte.
		request.setContent(body.toString().getBytes(StandardCharsets.ISO_8859_1));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		assertEquals("/upload.jsp", response.getForwardedUrl());
		return request;
	}

	@Test
	public void twoFilesLandUnderWebRoot() throws Exception {
		MockHttpServletRequest request = upload(new String[][] {
				{"C:\\docs\\a.txt", "hello"}, {"b.csv", "1,2,3"}});
		assertNull(request.getAttribute("upload.error"));
		List list = (List) request.getAttribute("upload.fileInfoList");
		assertEquals(2, list.size());
		Map first = (Map) list.get(0);
		// Size comes back as text, "5 bytes" for the five characters of "hello".
		assertEquals("5 bytes", first.get("size"));
		assertEquals("hello", first.get("content"));
		File dir = new File(TestEnv.webRoot(), "srcrm" + File.separator + "file");
		assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
		assertEquals("1,2,3", new String(Files.readAllBytes(new File(dir, "b.csv").toPath())));
	}

	@Test
	public void exeIsRejected() throws Exception {
		MockHttpServletRequest request = upload(new String[][] {{"tool.exe", "MZ"}});
		// A refused type still forwards to /upload.jsp, sets this message and lists no files. It
		// also writes nothing to disk.
		assertEquals("上传的文件类型不支持!", request.getAttribute("upload.error"));
		assertNull(request.getAttribute("upload.fileInfoList"));
		assertFalse(new File(TestEnv.webRoot(), "srcrm/file/tool.exe").exists());
	}
}
