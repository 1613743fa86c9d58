package com.rx.component.calculate;

import java.util.HashMap;

/**
 * 运行时上下文环境
 */
public class Context extends HashMap {

	/**
	 * 构造方法
	 */
	public Context() {
		// Shallow copy: keys and values are shared with the source map, so later puts on either
		// map do not affect the other.
		super();
	}

	/**
	 * 构造方法
	 * 
	 * @param copyContext
	 *            Context
	 */
	public Context(Context copyContext) {
		super(copyContext);
	}

	/**
	 * 设置环境
	 * 
	 * @param key
	 *            String
	 * @param value
	 *            String
	 */
	public void setEnv(String key, String value) {
		this.put(key, value);
	}

	/**
	 * 取得环境变量，不存在时返回空串
	 * 
	 * @param key
	 *            String
	 * @return String
	 */
	public String getEnv(String key) {
		// Only values stored as Strings can be read here; any other value type put through the raw
		// map fails the cast with ClassCastException.
		String env = (String) this.get(key);
		if (env == null) {
			env = "";
		}
		return env;
	}

}
