package com.rx.component.calculate.function;

import com.rx.component.calculate.Context;

/**
 * 自定义函数处理接口
 */
public interface IFunctionHandler {

	/**
	 * @param parameters
	 *            String
	 */
	public abstract void setParameters(String parameters);

	/**
	 * @param context
	 *            Context
	 */
	public abstract void setContext(Context context);

	/**
	 * 执行函数计算
	 * 
	 * @return String
	 * @throws Exception
	 */
	public abstract String doWork() throws Exception;

}
