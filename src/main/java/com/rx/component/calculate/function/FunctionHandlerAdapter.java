package com.rx.component.calculate.function;

import com.rx.component.calculate.Context;
import com.rx.util.CommonUtil;

import java.util.Map;

/**
 * 函数处理类的公共实现
 */
public class FunctionHandlerAdapter {

	private String[] array; // 参数列表

	private Context context; // 运行时环境

	public FunctionHandlerAdapter() {
	}

	/**
	 * @param context
	 *            Context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 按逗号拆分参数
	 * 
	 * @param parameters
	 *            String
	 */
	public void setParameters(String parameters) {
		// An empty string gives zero parameters instead of one empty parameter.
		if (parameters.equals("")) {
			array = new String[0];
		} else {
			// The split is on every comma, so an argument that itself contains a comma becomes
			// several parameters; trailing empty fields are dropped.
			array = parameters.split(",");
		}
	}

	/**
	 * 取得指定位置的参数
	 * 
	 * @param index
	 *            int
	 * @return String
	 * @throws Exception
	 */
	public String getParameter(int index) throws Exception {
		// setParameters must run first; a negative index is not checked here and throws
		// ArrayIndexOutOfBoundsException.
		if (index >= array.length) {
			throw new Exception(new StringBuffer("参数位置[").append(index)
					.append("]超出了范围").toString());
		}
		return array[index].trim();
	}

	/**
	 * 取得环境变量
	 * 
	 * @param key
	 *            String
	 * @return String
	 */
	public String getEnv(String key) {
		return context.getEnv(key);
	}

	/**
	 * 取得键对应的字符串值，找不到时再按大写键查找
	 * 
	 * @param map
	 *            Map
	 * @param key
	 *            String
	 * @return String
	 */
	public String getStringValue(Map map, String key) {
		Object obj = map.get(key);
		if (obj == null) {
			// This fallback finds values stored under upper-case keys when the lower- or
			// mixed-case key is absent.
			obj = map.get(key.toUpperCase());
		}
		return CommonUtil.getStringValue(obj);
	}

}
