/*
 * Names an analysis dimension, such as date, organization or product, and carries its drill state:
 * normal, drilled down or drilled up. A new Field starts in the normal state; the two-argument
 * constructor takes any state string without checking it.
 */
package com.rx.measure;

/**
 * 分析字段：维度名称及其钻取状态
 */
public class Field {

	public static String Date_Field = "date";
	public static String Organization_Field = "organization";
	public static String Product_Field = "product";

	public static String Normal_State = "normal";
	public static String Drill_State = "down";
	public static String Drill_Up_State = "up";

	private String name;
	private String state = Normal_State;

	public Field() {
	}

	public Field(String name, String state) {
		this.name = name;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
