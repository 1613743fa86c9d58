/*
 * One named data field with a type flag (key or expand), a flag for whether it gets a total, and
 * the text shown for that total.
 */
package com.rx.qreport.model;

import java.io.Serializable;

/**
 * 数据字段信息，比如数据维度信息，对应维度关系表中的某列，也对应横纵表头表格的表头字段
 * 
 */
public class Field implements Serializable {

	/**
	 * These are plain ints that are not final; fieldType is compared against them by value.
	 */
	public static int Key_Field = 1;// 键字段，唯一的键
	public static int Expand_Field = 0;// 扩展字段，可有重复出项的键

	private String fieldName;
	private boolean total = false;
	/**
	 * The total text is kept even while total is false; only isTotal tells whether it applies.
	 */
	private String totalText = "合计";
	/**
	 * New fields are expand fields (0) until setFieldType is called.
	 */
	private int fieldType = Expand_Field;

	public String getFieldName() {
		return fieldName;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setTotal(boolean total) {
		this.total = total;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	// 0--普通字段；1--主键字段
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public void setTotalText(String totalText) {
		this.totalText = totalText;
	}

	public boolean isTotal() {
		return total;
	}

	public String getTotalText() {
		return totalText;
	}
}
