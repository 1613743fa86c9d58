package com.rx.framework.service;

import com.rx.framework.exception.BaseApplicationException;
import com.rx.util.CommonUtil;
import com.rx.util.XML;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XML数据服务接口
 */
public class XMLService extends HttpServlet {
	private final static Log logger = LogFactory.getLog(XMLService.class);

	/**
	 * Constructor of the object.
	 */
	public XMLService() {
		super();
	}

	/**
	 * The doGet method of the servlet. <br>
	 *
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request the request send by the client to the server
	 * @param response the response send by the server to the client
	 * @throws ServletException if an error occurred
	 * @throws IOException if an error occurred
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doPost(request, response);	
	}

	/**
	 * The doPost method of the servlet. <br>
	 *
	 * This method is called when a form has its tag value method equals to post.
	 * 
	 * @param request the request send by the client to the server
	 * @param response the response send by the server to the client
	 * @throws ServletException if an error occurred
	 * @throws IOException if an error occurred
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		XML xml = null;
		
		response.setContentType("text/xml; charset=gb2312");
		try {
			xml = new XML(request.getInputStream());			

			// 处理器类名																
			String className = xml.getNodeAttribute(".", "Handler");				
			
			// 得到处理器
			XMLServiceHandler handler = null;
			try {
				// 先确认是处理器类型再实例化, 其它类不加载初始化
				Class handlerClass = Class.forName(className, false, getClass().getClassLoader());
				if (!XMLServiceHandler.class.isAssignableFrom(handlerClass)) throw new ClassCastException(className);
				handler = (XMLServiceHandler)handlerClass.newInstance();
			} catch (Exception e) {
				throw new BaseApplicationException("错误的XML服务处理类[" + className + "]");
			}			
			
			// 处理请求			
			handler.dispose(xml, request, response);
		} catch (Exception e) {
			logger.error("XML服务处理错误", e);
			String message = e.getMessage();
			if (message == null) message = "";
			message = CommonUtil.replace(message, "\"", "'");
			if (message.indexOf("SQLSTATE") > -1)
				message = message.substring(0, message.indexOf("SQLSTATE"));
			// 转义XML特殊字符
			message = CommonUtil.replace(message, "&", "&amp;");
			message = CommonUtil.replace(message, "<", "&lt;");
			message = CommonUtil.replace(message, ">", "&gt;");
			
			response.getWriter().println(new StringBuffer("<?xml version=\"1.0\" encoding=\"gb2312\"?><root><success/><message>")
					.append(message)
					.append("</message></root>").toString());
		}
	}		
}
