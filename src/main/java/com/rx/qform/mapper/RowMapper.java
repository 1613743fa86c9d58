/*
 * A row keyed by form field name; getStringValue throws ClassCastException for a value that is not
 * a String.
 */
package com.rx.qform.mapper;

import java.util.HashMap;

/**
 * <p>描述: 一行数据:表单字段名 -> 值</p>
 */
public class RowMapper extends HashMap {
    public String getStringValue(String name) {
        return (String) get(name);
    }
}
