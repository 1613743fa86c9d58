/*
 * Serializable, cloneable holder of one column's width, 80 by default; clone copies the single
 * primitive field, so the copy is independent.
 */
package com.rx.qreport.dev;

import java.io.Serializable;

public class Column implements Cloneable,Serializable {
  private short columnWidth = 80;

  public Column() {
  }

  public Column(short columnWidth) {
    this.columnWidth = columnWidth;
  }

  public Object clone() {
    try {
      Column column = (Column) super.clone();
      return column;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
  }

  public void setColumnWidth(short columnWidth) {
    this.columnWidth = columnWidth;
  }

  public short getColumnWidth() {
    return this.columnWidth;
  }
}
