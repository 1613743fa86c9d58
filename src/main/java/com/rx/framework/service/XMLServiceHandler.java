package com.rx.framework.service;

import com.rx.util.XML;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * XML请求处理器
 */
public interface XMLServiceHandler {
	/**
	 * 定义处理方法
	 * 
	 * @param xml
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void dispose(XML xml, HttpServletRequest request, HttpServletResponse response) throws Exception;
}
