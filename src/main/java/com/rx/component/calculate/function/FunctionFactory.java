/*
 * Holds a static, process-wide registry that maps function names to one shared handler instance
 * each. register creates the handler by reflection through its no-argument constructor, and names
 * beginning with "TF" are also recorded as special functions. FunctionParser calls list to find
 * registered calls in a formula and getTfList for the special-function step, and it resolves names
 * through getInstance.
 */
package com.rx.component.calculate.function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 函数注册工厂
 */
public class FunctionFactory {

	/**
	 * Registering a name again replaces its handler, but tfList still keeps the earlier entry.
	 */
	private static Map map = new HashMap();

	private static List tfList = new ArrayList(); // 特殊函数列表

	/**
	 * 注册函数
	 * 
	 * @param functionName
	 *            String
	 * @param className
	 *            String
	 * @throws Exception
	 */
	public static void register(String functionName, String className)
			throws Exception {
		IFunctionHandler handler = null;
		try {
			// Any failure in loading, instantiating or casting is reported with the same not-found
			// message.
			handler = (IFunctionHandler) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new Exception(new StringBuffer("未找到类[").append(className)
					.append("]").toString());
		}
		// The prefix test is case-sensitive.
		if (functionName.startsWith("TF")) {
			tfList.add(functionName);
		}
		map.put(functionName, handler);
	}

	/**
	 * 取得所有已经注册的函数
	 * 
	 * @return List
	 */
	public static List list() {
		// A fresh copy of the names, in HashMap iteration order.
		List list = new ArrayList();
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			list.add(iterator.next());
		}
		return list;
	}

	/**
	 * 取得特殊函数列表
	 * 
	 * @return List
	 */
	public static List getTfList() {
		// Returns the live static list.
		return tfList;
	}

	/**
	 * 取得处理类对象
	 * 
	 * @param functionName
	 *            String
	 * @return IFunctionHandler
	 * @throws Exception
	 */
	public static IFunctionHandler getInstance(String functionName)
			throws Exception {
		// Unregistered names throw rather than returning null.
		IFunctionHandler handler = (IFunctionHandler) map.get(functionName);
		if (handler == null) {
			throw new Exception(new StringBuffer("函数[").append(functionName)
					.append("]未注册").toString());
		}
		return handler;
	}

}
