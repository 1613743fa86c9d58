/*
 * Raised when basic data has no match for an expression, carrying the source ID and the
 * expression. getMessage builds its text from both values, and Engine catches this exception to
 * treat the unit as zero.
 */
package com.rx.component.calculate;

/**
 * 基础数据未能匹配表达式时抛出的异常
 */
public class NotMatchException extends Exception {

	private String sourceId;

	private String expression;

	/**
	 * 构造方法
	 * 
	 * @param sourceId
	 *            String
	 * @param expression
	 *            String
	 */
	public NotMatchException(String sourceId, String expression) {
		super();
		this.sourceId = sourceId;
		this.expression = expression;
	}

	/**
	 * 取得异常消息
	 * 
	 * @return String
	 */
	public String getMessage() {
		// Joins the fixed message text around the source ID and the expression.
		return new StringBuffer("\ufffd\ufffd\ufffd\u0534[").append(sourceId).append("]\u03b4\ufffd\u04b5\ufffd\ufffd\ufffd]").append(
				expression).append("]\u01a5\ufffd\ufffd\u013c\ufffd\u00bc\ufffd\ufffd").toString();
	}
}
