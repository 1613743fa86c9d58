/*
 * Holds one report cell's raw string value together with an optional CellFormat, a link, row and
 * column spans and a used flag, and converts that raw text into display text, numbers or dates.
 * getFormattedValue and getFormatType classify the style's data-format string with the same test
 * order ("$", then "0", then "m"), so the type code always matches the formatter that was chosen.
 * Numeric and date formatting read the value as an Excel serial day number through POI's
 * HSSFDateUtil. Each private formatter returns the raw value unchanged on any failure. clone is a
 * field copy, so a cloned cell shares its CellFormat object with the original.
 */
package com.rx.qreport.dev;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

/**
 * 单元格的基本属性和基本操作
 */

public class Cell implements Cloneable, Serializable {
  private String value = "";           //单元格的值
  private CellFormat cellStyle = null; //单元格的样式
  private String href = null;          //单元格的超链接
  /**
   * Both spans default to 1, meaning the cell covers only its own row and column.
   */
  private int rowSpan = 1;             //占有的行数
  private int colSpan = 1;             //占有的列数
  /**
   * Defaults to true; the boolean constructor lets a caller create the cell already marked unused.
   */
  private boolean used = true;         //使用标志

  public Cell() {
  }

  public Cell(boolean used) {
    this.used = used;
  }

  /**
   * 复制单元格
   * @return
   */
  public Object clone() {
    try {
      // Object.clone copies the fields only, so the clone and the original point to the same
      // CellFormat instance, and a change to that style shows in both.
      Cell cell = (Cell)super.clone();
      return cell;
    }
    catch (CloneNotSupportedException e) {
      // This branch cannot run because the class implements Cloneable; InternalError marks it as
      // an impossible state.
      throw new InternalError();
    }
  }

  /**
   * 设置单元格的值(String格式)
   * @param value String 单元格的值
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * 设置单元格的显示样式
   * @param cellStyle CellFormat 单元格的显示样式
   */
  public void setCellStyle(CellFormat cellStyle) {
    this.cellStyle = cellStyle;
  }

  /**
   * 获取单元格的显示格式
   * @return CellFormat 单元格的显示样式
   */
  public CellFormat getCellStyle() {
    return this.cellStyle;
  }

  /**
   * 设置单元格横跨的行数(基于数据填充和表格结构解析操作)
   * @param rowSpan int 横跨的行数
   */
  public void setRowSpan(int rowSpan) {
    this.rowSpan = rowSpan;
  }

  /**
   * 设置单元格横跨的列数(基于数据填充和表格结构解析操作)
   * @param colSpan int 横跨的列数
   */
  public void setColSpan(int colSpan) {
    this.colSpan = colSpan;
  }

  /**
   * 设置单元格的超链接URL
   * @param href String
   */
  public void setHref(String href) {
    this.href = href;
  }

  /**
   * 设置单元格的使用标志(基于表格结构解析操作)
   * @param used boolean
   */
  public void setUsed(boolean used) {
    this.used = used;
  }

  /**
   * 获取单元格的值(String格式)
   * @return String
   */
  public String getValue() {
    return this.value;
  }

  /**
   * 取出浮点数
   * @return 返回浮点数
   * @throws Exception
   */
  public double getDouble() throws Exception {
    // The stored text must parse as a double; otherwise NumberFormatException reaches the caller.
    return Double.parseDouble(value);
  }
  /**
   * 取出日期型
   * @return 返回日期型
   * @throws Exception
   */
  public Date getDate() throws Exception {
	Date d=null;
	try{
		// Tries the value as an Excel serial day number first, which is how numeric date cells are
		// stored.
		d = HSSFDateUtil.getJavaDate(Double.parseDouble(value));
	}catch(Exception ex){
		// Fallback for text dates written as yyyy-MM-dd; if this parse also fails, its
		// ParseException reaches the caller.
		DateFormat   formatter   =   new   SimpleDateFormat("yyyy-MM-dd");   
		d = formatter.parse(value); 
	}
    return d;
  }

  /**
   * 获取格式化过的单元格的值(String格式)
   * 根据单元格的显示样式规则(手工定义或者数据库中的数据类型)，返回格式化过的数据
   * @return String
   */
  public String getFormattedValue() {
    // With no style there is no data format to apply, so the raw text is shown.
    if (getCellStyle() == null) {
      return value;
    }
    String formattedValue = value;
    // A new CellFormat has an empty data format, which matches none of the branches below, so the
    // raw value is returned.
    String dataFormat = getCellStyle().getDataFormat();
    // The order matters: currency formats usually contain "0" as well (for example "$#,##0.00"),
    // so "$" must be tested before "0". Any format containing "0" is also handled as a number
    // before the "m" date test is reached.
    if (dataFormat.indexOf("$") >= 0) {    //金额
      formattedValue = parseCurrency(formattedValue, dataFormat);
    }
    else if (dataFormat.indexOf("0") >= 0) { //数字
      formattedValue = parseNumber(formattedValue, dataFormat);
    }
    else if (dataFormat.indexOf("m") >= 0) { //日期
      formattedValue = parseDate(formattedValue, dataFormat);
    }
    return formattedValue;
  }

  /**
   * 获取单元格的数据类型
   * concept   "C"--text, "I"--integer, "F"--float, "U"--currency, "D"--date\time
   * @return String
   */
  public String getFormatType() {
    // No style means plain text ("C"), the same case in which getFormattedValue returns the raw
    // value.
    if (getCellStyle() == null) {
      return "C";
    }
    String dataFormat = getCellStyle().getDataFormat();
    if (dataFormat.indexOf("$") >= 0) {    //金额
      return "U";
    }
    else if (dataFormat.indexOf("0") >= 0) { //数字
      if (dataFormat.indexOf(".") >= 0) {
        return "F";
      }
      else {
        return "I";
      }
    }
    else if (dataFormat.indexOf("m") >= 0) { //日期
      return "D";
    }
    else {
      return "C";
    }
  }

  /**
   * 获取单元格横跨的行数(基于数据填充和表格结构解析操作)
   * @return int 横跨的行数
   */
  public int getRowSpan() {
    return this.rowSpan;
  }

  /**
   * 获取单元格横跨的列数(基于数据填充和表格结构解析操作)
   * @return int 横跨的列数
   */
  public int getColSpan() {
    return this.colSpan;
  }

  /**
   * 获取单元格的超链接URL
   * @return String
   */
  public String getHref() {
    return this.href;
  }

  /**
   * 获取单元格的使用标志(基于表格结构解析操作)
   * @return boolean
   */
  public boolean isUsed() {
    return this.used;
  }

  /**
   * 对数字进行格式化
   * @param value
   * @param format
   * @return
   * format: 0,000   0.00    0.[00]
   */
  private static String parseNumber(String value, String format) {
    if (value.equals("")) {
      return value;
    }
    try {
      // Cuts the format at the first "_" and drops everything after it, so "0.00_)" becomes "0.00"
      // before DecimalFormat sees it.
      if (format.indexOf("_") >= 0) {
        format = format.substring(0, format.indexOf("_"));
      }
      // For example, the format "0.00" with the value "3.14159" gives "3.14", and "#,##0" with
      // "1234.56" gives "1,235".
      DecimalFormat df = new DecimalFormat(format);
      return df.format(Double.parseDouble(value));
    }
    catch (Exception ex) {
      // Catches an invalid DecimalFormat pattern as well as a value that does not parse as a
      // number.
      return value;
    }
  }

  /**
   * 对货币进行格式化
   * @param value
   * @param format
   * @return
   */
  private static String parseCurrency(String value, String format) {
    try {
      //处理format
      if (format.indexOf(";") >= 0) {
        format = format.substring(0, format.indexOf(";"));
      }
      format = replace(format, "_", "");
      format = replace(format, "-\\", "");
      format = replace(format, "(", "");
      format = replace(format, ")", "");
      format = replace(format, "\"", "");
      DecimalFormat df = new DecimalFormat(format);
      return df.format(Double.parseDouble(value));
    }
    catch (Exception ex) {
      return value;
    }
  }

  /**
   * 对日期进行格式化
   * @param value
   * @param format
   * @return
   */
  private static String parseDate(String value, String format) { //2002年1月2日星期三
    try {
      // Only these two exact format strings get their own output pattern; every other date format
      // is printed as yyyy/MM/dd.
      if (format.equals("[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy")) {
        format = "yyyy年MM月dd日";
      }
      else if (format.equals("m/d/yy")) {
        format = "yyyy-MM-dd";
      }
      else {
        format = "yyyy/MM/dd";
      }
      // The value must be a serial day number; a text date such as one that getDate would accept
      // lands in the catch and is returned unchanged.
      Date d = HSSFDateUtil.getJavaDate(Double.parseDouble(value));
      return new SimpleDateFormat(format).format(d);
    }
    catch (Exception ex) {
      return value;
    }
  }

  /**
   * 替换字符串
   * @param source
   * @param target
   * @param replacement
   * @return
   */
  private static String replace(String source, String target,
                                String replacement) {
    // Rescans from the start after each replacement until no occurrence is left. Every caller
    // passes an empty replacement, so each pass makes the string shorter.
    int pos = source.indexOf(target);
    while (pos >= 0) {
      source = String.valueOf(new StringBuffer(source.substring(0, pos)).
          append(replacement).
          append(source.substring(target.length() + pos)));
      pos = source.indexOf(target);
    }
    return source;
  }

}
