/*
 * Serializable holder of one cell's display style: font name, size, italic, bold and strikeout,
 * background and font colours, horizontal and vertical alignment, four border values, and the
 * data-format string that Cell reads for formatting and type detection. getFontHashCode and
 * getStyleHashCode join fields into string keys, so two formats whose included fields are equal
 * produce equal keys.
 */
package com.rx.qreport.dev;

import java.io.Serializable;

public class CellFormat implements Serializable{
  //固定定义
  public static short Align_Left=1;
  public static short Align_Center=2;
  public static short Align_Right=3;

  public static short VAlign_Top=0;
  public static short VAlign_Center=1;
  public static short VAlign_Bottom=2;

  //字体参数  字体名称\大小\斜体\加粗
  private short fontSize = 10;
  private String fontName="";
  private boolean fontItalic = false;

  private boolean fontStrikeout = false;

  private boolean fontBlod = false;

  //背景色
  private short bgColor;
  //前景色
  private short fontColor;
  //横向对齐
  private short Align;
  //纵向对齐
  private short vAlign;

  private short borderBottom = 0;
  private short borderLeft = 0;
  private short borderRight = 0;
  private short borderTop = 0;

  //DataFormat
  private String dataFormat = "";

  public CellFormat() {
  }

  public short getBorderBottom() {
    return borderBottom;
  }

  public short getBorderTop() {
    return borderTop;
  }

  public short getBorderLeft() {
    return borderLeft;
  }

  public void setBorderRight(short borderRight) {
    this.borderRight = borderRight;
  }


  public void setBorderBottom(short borderBottom) {
    this.borderBottom = borderBottom;
  }


  public void setBorderTop(short borderTop) {
    this.borderTop = borderTop;
  }


  public void setBorderLeft(short borderLeft) {
    this.borderLeft = borderLeft;
  }


  public void setFontColor(short fontColor) {
    this.fontColor = fontColor;
  }


  public void setBgColor(short bgColor) {
    this.bgColor = bgColor;
  }


  public void setAlign(short Align) {
    this.Align = Align;
  }


  public void setVAlign(short vAlign) {
    this.vAlign = vAlign;
  }


  public void setFontName(String fontName) {
    this.fontName = fontName;
  }


  public void setFontStrikeout(boolean fontStrikeout) {
    this.fontStrikeout = fontStrikeout;
  }


  public void setFontItalic(boolean fontItalic) {
    this.fontItalic = fontItalic;
  }


  public void setFontSize(short fontSize) {
    this.fontSize = fontSize;
  }


  public void setDataFormat(String dataFormat) {
    this.dataFormat = dataFormat;
  }



  public void setFontBlod(boolean fontBlod) {
    this.fontBlod = fontBlod;
  }

  public short getBorderRight() {
    return borderRight;
  }

  public short getFontColor() {
    return fontColor;
  }

  public short getBgColor() {
    return bgColor;
  }


  public short getAlign() {
    return Align;
  }


  public short getVAlign() {
    return vAlign;
  }


  public String getFontName() {
    return fontName;
  }


  public boolean isFontStrikeout() {
    return fontStrikeout;
  }


  public boolean isFontItalic() {
    return fontItalic;
  }


  public short getFontSize() {
    return fontSize;
  }


  public String getDataFormat() {
    return dataFormat;
  }


  public boolean isFontBlod() {
    return fontBlod;
  }
  public String getFontHashCode(){
    // Font key made of name, size, and the italic and bold flags as 0 or 1, with no separators.
    // For example, name "F", size 10, italic and not bold gives "F1010". Strikeout and colour are
    // not part of it.
    return new StringBuffer(String.valueOf(fontName)).append(fontSize).append(fontItalic?1:0).append(fontBlod?1:0).toString();
  }

  /**
   * 取样式哈希值
   * @return
   */
  public String getStyleHashCode() {
    // Style key laid out as background|font colour|left, top, right and bottom borders run
    // together|data format|align and valign followed by the font key. For example, bg 9, colour 8,
    // borders 1,1,1,1, format "0.00", align 2, valign 1 and font key "F1010" give
    // "9|8|1111|0.00|21F1010". Strikeout appears in neither key.
    return new StringBuffer().append(bgColor).append("|").append(fontColor).append("|").
        append(borderLeft).append(borderTop).append(borderRight).
        append(borderBottom).
        append("|").append(dataFormat).append("|").append(getAlign()).
        append(getVAlign()).
        append(getFontHashCode()).
        toString();
  }

}
