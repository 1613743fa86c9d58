/*
 * Keeps the current request and response in a thread-local, so code on the same thread can reach
 * them without passing them along. initialize must run on a thread before getActionContext is
 * called there; until then getActionContext returns null. The map methods build fresh copies on
 * each call.
 */
package com.rx.framework.action;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 当前线程的请求上下文
 */
public class ActionContext {
	private static ThreadLocal context = new ThreadLocal();

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ActionContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public static void initialize(HttpServletRequest request, HttpServletResponse response) {
		context.set(new ActionContext(request, response));
	}

	public static ActionContext getActionContext() {
		return (ActionContext) context.get();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * Session中的所有对象
	 */
	public Map getSessionMap() {
		// Attributes are copied into a new map, so changes to the map never reach the session;
		// getSession() creates a session if none exists.
		Map map = new HashMap();
		HttpSession session = request.getSession();
		Enumeration names = session.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			map.put(name, session.getAttribute(name));
		}
		return map;
	}

	/**
	 * 请求参数,取每个参数的第一个值
	 */
	public Map getParameterMap() {
		Map map = new HashMap();
		Enumeration names = request.getParameterNames();
		// A parameter with several values keeps only its first, as getParameter returns it.
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			map.put(name, request.getParameter(name));
		}
		return map;
	}
}
