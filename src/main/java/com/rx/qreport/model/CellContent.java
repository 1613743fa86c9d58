/*
 * Pairs a cell-type tag (one of the three constants) with a content string whose meaning depends
 * on that tag. Both fields start null until set.
 */
package com.rx.qreport.model;

import java.io.Serializable;

/**
 * 表格单元格显示的内容信息
 * 
 */
public class CellContent implements Serializable {

	/**
	 * The type constants are compared as plain strings, so cellType must hold exactly one of these
	 * values for callers matching on them.
	 */
	public static String Expand_Field = "Expand_Field";// 表头字段的类型
	public static String Variable = "Variable";// 报表变量的类型
	public static String Text = "Text";// 普通单元格的类型

	private String cellType;// Expand_Field--表头字段；Variable--变量；Text--普通单元格
	private String content;// 表达式内容或者是变量的名称或者普通单元格的内容或者表头字段 的ID

	public String getContent() {
		return content;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCellType() {
		return cellType;
	}

}
