/*
 * A condition on one field: its name, an operator string and the value text, all stored as given
 * without parsing.
 */
package com.rx.qreport.model;

import java.io.Serializable;

/**
 * 字段的多种属性信息，包含字段名、关系运算符和取值
 * 
 */
public class FieldProperty implements Serializable {

	/**
	 * The operator field is free text; nothing here checks that it is one of these four values.
	 */
	public static String Equals_Operator = "EQ";
	public static String InList_Operator = "InList";
	public static String Sum_Operator = "Sum";
	public static String Avg_Operator = "Avg";

	private String fieldName;
	private String operator;
	/**
	 * Kept as raw text; splitting an InList value such as "[a,b]" into items is left to the
	 * reader.
	 */
	private String values;// 对于字段关系为InList时，取值范围包括在[和]之间，格式为：[val1,val2,...]

	public String getFieldName() {
		return fieldName;
	}

	public String getOperator() {
		return operator;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValues() {
		return values;
	}
}
