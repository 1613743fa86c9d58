/*
 * Serializable holder for one database column's description: its name, type name, display size,
 * precision and whether it accepts nulls. It only stores what callers set: the strings stay null,
 * the numbers 0 and nullable false until set. The fixed serialVersionUID keeps serialized copies
 * compatible while the fields stay the same.
 */
package com.rx.framework.jdbc;

import java.io.Serializable;

/**
 * 数据库字段的元数据
 */
public class MetaData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String columnName;
    private String columnTypeName;
    private int columnDisplaySize;
    private int precision;
    private boolean nullable;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }

    public void setColumnTypeName(String columnTypeName) {
        this.columnTypeName = columnTypeName;
    }

    public int getColumnDisplaySize() {
        return columnDisplaySize;
    }

    public void setColumnDisplaySize(int columnDisplaySize) {
        this.columnDisplaySize = columnDisplaySize;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }
}
