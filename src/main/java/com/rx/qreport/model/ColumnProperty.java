/*
 * Extra settings for one column of a body area: an expression, a flag to merge repeated cells and
 * a Monitor object. getMeasureFieldName pulls the bracketed field name out of the expression.
 */
package com.rx.qreport.model;

import java.io.Serializable;

/**
 * 对应的列的附加属性(合并重复指标单元格，对应表达式，D2D相关信息等),指的是二维数据表中的某列
 * 
 */
public class ColumnProperty implements Serializable {
	private String expression = null;
	private boolean repeatedCellMerged = false;
	private Monitor monitor = null;

	public Monitor getMonitor() {
		return monitor;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}

	public void setRepeatedCellMerged(boolean repeatedCellMerged) {
		this.repeatedCellMerged = repeatedCellMerged;
	}

	public String getExpression() {
		return expression;
	}

	public boolean isRepeatedCellMerged() {
		return repeatedCellMerged;
	}

	// 取表达式中第一对[和]之间的指标字段名
	public String getMeasureFieldName() {
		if (expression == null)
			return null;
		// For "sum([amount])*2", index1 points at '[' and index2 at the next ']', giving "amount".
		// "[]" gives an empty string, and "x]y[" gives null because no ']' follows the '['.
		int index1 = expression.indexOf('[');
		if (index1 == -1)
			return null;
		int index2 = expression.indexOf(']', index1);
		if (index2 == -1)
			return null;
		return expression.substring(index1 + 1, index2);
	}
}
