package com.rx.qreport.model;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * A serializable formatting rule. It holds a comparison operator and a value, the colours, font
 * and alignment to apply, and the scope of the rule.
 */
public class Monitor implements Serializable{
	/**
	 * All the operator constants are empty strings, so they compare equal to each other. They are
	 * also mutable static fields.
	 */
	public static String Operator_Equal = "";
	public static String Operator_More_Equal = "";
	public static String Operator_Less_Equal = "";
	public static String Operator_More = "";
	public static String Operator_Less = "";
	
	public static String Align_Left = "Align_Left";
	public static String Align_Center = "Align_Center";
	public static String Align_Right = "Align_Right";
	
	public static String VAlign_Top = "VAlign_Top";
	public static String VAlign_Center = "VAlign_Center";
	public static String VAlign_Bottom = "VAlign_Bottom";

	public static String Scope_Cell = "Scope_Cell";
	public static String Scope_BodyArea_Row = "Scope_BodyArea_Row";
	public static String Scope_Report_Row = "Scope_Report_Row";
	
	private String operator;
	private String value;
	private Color bgColor;
	private Color fontColor;
	/**
	 * The default font is a plain 12-point font with this family name. It is used until setFont is
	 * called.
	 */
	private Font font = new Font("宋体",Font.PLAIN,12);
	/**
	 * This field name is capitalised, unlike the other fields. The accessors use it as it stands.
	 */
	private String Align;
	private String vAlign;
	private String scope;
	/**
	 * @return Returns the align.
	 */
	public String getAlign() {
		return Align;
	}
	/**
	 * @return Returns the scope.
	 */
	public String getScope() {
		return scope;
	}
	/**
	 * @return Returns the fontColor.
	 */
	public Color getFontColor() {
		return fontColor;
	}
	/**
	 * @return Returns the vAlign.
	 */
	public String getVAlign() {
		return vAlign;
	}
	/**
	 * @return Returns the font.
	 */
	public Font getFont() {
		return font;
	}
	/**
	 * @return Returns the bgColor.
	 */
	public Color getBgColor() {
		return bgColor;
	}
	/**
	 * @return Returns the operator.
	 */
	public String getOperator() {
		return operator;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @param align The align to set.
	 */
	public void setAlign(String align) {
		Align = align;
	}
	/**
	 * @param scope The scope to set.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
	 * @param fontColor The fontColor to set.
	 */
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}
	/**
	 * @param vAlign The vAlign to set.
	 */
	public void setVAlign(String vAlign) {
		this.vAlign = vAlign;
	}
	/**
	 * @param font The font to set.
	 */
	public void setFont(Font font) {
		this.font = font;
	}
	/**
	 * @param bgColor The bgColor to set.
	 */
	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}
	/**
	 * @param operator The operator to set.
	 */
	public void setOperator(String operator) {
		
		this.operator = operator;
	}
	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}
}
