/*
 * Holds one rectangular region of the report grid, its area-type string, the ordered row and
 * column Field lists, per-row string properties, per-column ColumnProperty objects and the
 * contents of its cells. Cell contents are kept in one map under "row:column" text keys.
 * setCellContent and getCellContent build these keys the same way, so a value stored by one is
 * found by the other. The getters return the live lists and maps, so anything a caller adds or
 * removes through them changes this area directly.
 */
package com.rx.qreport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报表体区域的信息，包括占据的范围，内部区域分隔信息
 * 
 */
public class BodyArea implements Serializable {
	/**
	 * areaType holds one of these six strings; Model.isValidBodyArea skips any area whose type
	 * ends with "REFERENCE", which matches the last two constants.
	 */
	public static String UNFIX_ROW_FIX_COLUMN = "UNFIX_ROW_FIX_COLUMN";// 不定行定列表格
	public static String FIX_ROW_FIX_COLUMN = "FIX_ROW_FIX_COLUMN";// 固定行定列表格
	public static String UNFIX_ROW_UNFIX_COLUMN = "UNFIX_ROW_UNFIX_COLUMN";// 不定行不定列表格
	public static String FIX_ROW_UNFIX_COLUMN = "FIX_ROW_UNFIX_COLUMN";// 固定行不定列表格
	public static String COLUMN_REFERENCE = "COLUMN_REFERENCE";// 列参照区域，用于记录列合并单元格信息
	public static String ROW_REFERENCE = "ROW_REFERENCE";// 行参照区域，用于记录行合并单元格信息

	/**
	 * Starts as the same text as UNFIX_ROW_FIX_COLUMN, written as a literal rather than through
	 * the constant.
	 */
	private String areaType = "UNFIX_ROW_FIX_COLUMN";
	private int rowStart;
	private int rowEnd;
	private int columnStart;
	private int columnEnd;

	// 对于不定行定列模式，rowFields对应X轴字段，columnFields对应Y轴字段（显示字段）
	private ArrayList rowFields = new ArrayList();// 元素均是Field对象，分别是表格对应的定义的字段对象（即是X轴字段对象）
	/**
	 * Keys are boxed Integers; lookups through getRowProperty(int) box the same way, so they match
	 * by Integer equality.
	 */
	private HashMap rowProperty = new HashMap();// 附加属性，行号(Integer对象)==>String对象
	private ArrayList columnFields = new ArrayList();// 元素均是Field对象
	private HashMap columnProperty = new HashMap();// 列号(Integer对象)==>ColumnProperty对象

	/**
	 * Entries put straight into the map returned by getCellContents must use the same "row:column"
	 * form, or getCellContent will not find them.
	 */
	private HashMap cellContents = new HashMap();// 此表格区域内的单元格内容，Key为'row:column'格式，Value为CellContent对象
	private String expression = "";
	private String mergedString = "";// 表格合并单元格的表述信息

	/**
	 * Stores the bounds as given with no ordering check; the field lists and maps start empty.
	 */
	public BodyArea(int rowStart, int rowEnd, int columnStart, int columnEnd) {
		this.rowStart = rowStart;
		this.rowEnd = rowEnd;
		this.columnStart = columnStart;
		this.columnEnd = columnEnd;
	}

	public int getRowEnd() {
		return rowEnd;
	}

	public int getRowStart() {
		return rowStart;
	}

	public int getColumnEnd() {
		return columnEnd;
	}

	public void setColumnStart(int columnStart) {
		this.columnStart = columnStart;
	}

	public void setRowEnd(int rowEnd) {
		this.rowEnd = rowEnd;
	}

	public void setRowStart(int rowStart) {
		this.rowStart = rowStart;
	}

	public void setColumnEnd(int columnEnd) {
		this.columnEnd = columnEnd;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setMergedString(String mergedString) {
		this.mergedString = mergedString;
	}

	public int getColumnStart() {
		return columnStart;
	}

	/**
	 * Appends in call order with no duplicate check; the name lookups return the earliest Field
	 * with a matching name.
	 */
	public void addRowField(Field field) {
		rowFields.add(field);
	}

	public void addColumnField(Field field) {
		columnFields.add(field);
	}

	public int getRowFieldsCount() {
		return rowFields.size();
	}

	public Field getRowField(String fieldName) {
		return getField(rowFields, fieldName);
	}

	/**
	 * Index-based access throws IndexOutOfBoundsException when index is outside
	 * 0..getRowFieldsCount()-1.
	 */
	public Field getRowField(int index) {
		return (Field) rowFields.get(index);
	}

	public int getColumnFieldsCount() {
		return columnFields.size();
	}

	public Field getColumnField(int index) {
		return (Field) columnFields.get(index);
	}

	public Field getColumnField(String fieldName) {
		return getField(columnFields, fieldName);
	}

	/**
	 * Linear scan that returns the first Field whose name equals fieldName, or null when none
	 * does. Every stored Field must have a non-null name, because equals is called on it.
	 */
	private Field getField(ArrayList array, String fieldName) {
		for (int i = 0; i < array.size(); i++) {
			Field field = (Field) array.get(i);
			if (field.getFieldName().equals(fieldName))
				return field;
		}
		return null;
	}

	public String getAreaType() {
		return areaType;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public ArrayList getRowFields() {
		return rowFields;
	}

	public ArrayList getColumnFields() {
		return columnFields;
	}

	public String getExpression() {
		return expression;
	}

	public String getMergedString() {
		return mergedString;
	}

	public HashMap getCellContents() {
		return cellContents;
	}

	public HashMap getColumnProperty() {
		return columnProperty;
	}

	public HashMap getRowProperty() {
		return rowProperty;
	}

	/**
	 * For row 3 and column 5 the key is "3:5"; storing again at the same position replaces the
	 * earlier content.
	 */
	public void setCellContent(int rowIndex, int columnIndex, CellContent cellContent) {
		cellContents.put((new StringBuffer(String.valueOf(rowIndex))).append(":").append(columnIndex).toString(),
				cellContent);
	}

	/**
	 * Returns null when nothing has been stored at that position.
	 */
	public CellContent getCellContent(int rowIndex, int columnIndex) {
		return (CellContent) cellContents.get((new StringBuffer(String.valueOf(rowIndex))).append(":")
				.append(columnIndex).toString());
	}

	public void setRowProperty(int rowNumber, String property) {
		// Setting the same row number again replaces its earlier property.
		rowProperty.put(new Integer(rowNumber), property);
	}

	public String getRowProperty(int rowNumber) {
		return (String) rowProperty.get(new Integer(rowNumber));
	}

	public void setColumnProperty(int columnNumber, ColumnProperty property) {
		columnProperty.put(new Integer(columnNumber), property);
	}

	public ColumnProperty getColumnProperty(int columnNumber) {
		// Returns null when no property has been set for that column.
		ColumnProperty cp = (ColumnProperty) (columnProperty.get(new Integer(columnNumber)));
		return cp;
	}
}
