/*
 * One cell of a rendered grid: its text, a range style (label, normal, warning or critical), an
 * optional link, an alignment and how many columns and rows it spans. Both spans start at 1, so a
 * cell covers only its own slot unless widened; the other fields stay null until set.
 */
package com.rx.measure.grid;

/**
 * 表格单元：range为显示样式（标签、正常、警戒、临界）
 */
public class Cell {

	public static String Label_Range = "label";
	public static String Normal_Range = "normal";
	public static String Warning_Range = "warning";
	public static String Critical_Range = "critical";

	private String value;
	private String range;
	private String href;
	private int colSpan = 1;
	private int rowSpan = 1;
	private String align;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}
}
