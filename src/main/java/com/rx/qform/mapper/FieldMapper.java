/*
 * Describes how one form field maps to a database column for saving and querying: the column, an
 * optional alias used as the form-side name, the sort order, a fixed value, the comparison
 * operator, the data type, and flags for key, blank-skipping and nullability. By default the
 * operator is "=", blank conditions are skipped, the field is nullable and it is not a key.
 */
package com.rx.qform.mapper;

/**
 * <p>描述: 表单字段与数据库字段的对应</p>
 */
public class FieldMapper {
    private String fieldName = "";
    private String aliasName = "";
    private String order = "";
    /**
     * Unlike the other strings this starts as null, so callers can tell "no fixed value" apart
     * from an empty one.
     */
    private String defaultValue = null;
    private String operator = "=";
    private String dataType = "";
    private boolean key = false;
    private boolean blurQuery = true;
    private boolean nullable = true;

    /** 数据库字段名 */
    public String getRealFieldName() {
        return fieldName;
    }

    /** 表单字段名:有别名时为别名,否则为数据库字段名 */
    public String getFieldName() {
        // Example: column USER_NAME with alias userName appears in the form as userName; with a
        // null or empty alias it appears as USER_NAME.
        if (aliasName != null && !aliasName.equals("")) return aliasName;
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /** 固定值,没有设定时为null */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    /** 为true时,查询条件为空则不作为条件 */
    public boolean isBlurQuery() {
        return blurQuery;
    }

    public void setBlurQuery(boolean blurQuery) {
        this.blurQuery = blurQuery;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }
}
