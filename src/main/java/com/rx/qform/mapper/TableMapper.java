/*
 * Builds SQL text for one database table from a list of field mappings and a list of row mappings,
 * then runs it through the framework's JDBC manager. Column types and nullability come from table
 * metadata, which is loaded once per table name and kept in a static cache; addField copies them
 * onto each field, and each statement builder branches on them to choose quoting, null handling
 * and numeric checks. Callers construct the mapper, add fields and rows, then either set an
 * operation state and call doSave, or call a query or count method, which reads only the first
 * row. Values are embedded as literals with single quotes doubled.
 */
package com.rx.qform.mapper;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.framework.jdbc.MetaData;
import com.rx.util.CommonUtil;
import com.rx.util.DBUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableMapper {
    private static final Log logger = LogFactory.getLog(TableMapper.class);
    /**
     * Keyed by the exact table-name string given to the constructor, so names that differ only in
     * case are loaded and cached separately; every instance shares it.
     */
    private static Map metaCache = new HashMap();
    public static String Add = "add";
    public static String Update = "update";
    public static String Delete = "delete";
    public static String BatchDelete = "batch-delete";
    public static String BatchUpdate = "batch-update";
    /**
     * Starts empty, which matches none of the operation names, so doSave throws until setOperState
     * has been called.
     */
    private String operState = "";
    private String tableName;
    private List metaList = null;
    /**
     * Holds only fields accepted by addField, in the order they were added; that order fixes the
     * column order of every generated statement.
     */
    private List fields = new ArrayList();
    private List rows = new ArrayList();

    /**
     * The first construction for a table name loads its metadata through DBUtil and caches the
     * list; later constructions with the same name reuse that cached list without querying again.
     */
    public TableMapper(String tableName) throws Exception {
        this.tableName = tableName;

        this.metaList = (List) this.metaCache.get(tableName);
        if (this.metaList == null) {
            this.metaList = DBUtil.getMetaData(tableName);
            this.metaCache.put(tableName, metaList);
        }
    }

    /**
     * Matches the field's real name against the metadata column names, ignoring case, and copies
     * that column's type name and nullability onto the field before keeping it. The builders
     * compare that type name to decide quoting, so a field is only usable after this call. If no
     * column matches, it throws and the field is not kept.
     */
    public void addField(FieldMapper field) throws Exception {
        String fieldName = field.getRealFieldName();
        for (int i = 0; i < this.metaList.size(); i++) {
            MetaData meta = (MetaData) this.metaList.get(i);
            if (fieldName.equalsIgnoreCase(meta.getColumnName())) {
                field.setDataType(meta.getColumnTypeName());
                field.setNullable(meta.isNullable());
                this.fields.add(field);
                return;
            }
        }
        throw new Exception("表[" + tableName + "]错误的字段名[" + fieldName + "]");
    }

    public void addRow(RowMapper row) {
        this.rows.add(row);
    }

    public void setOperState(String operState) {
        this.operState = operState;
    }

    /**
     * The state is compared ignoring case, so "ADD" and "add" both run doAdd; an unset or unknown
     * state throws before any SQL is built.
     */
    public void doSave() throws Exception {

        if (this.operState.equalsIgnoreCase(Add)) {
            doAdd();
        } else if (this.operState.equalsIgnoreCase(Update)) {
            doUpdate();
        } else if (this.operState.equalsIgnoreCase(Delete)) {
            doDelete();
        } else if (this.operState.equalsIgnoreCase(BatchDelete)) {
            doBatchDelete();
        } else if (this.operState.equalsIgnoreCase(BatchUpdate)) {
            doBatchUpdate();
        } else {
            throw new Exception("没有设定正确的操作类型");
        }
    }

    /**
     * At least one row must have been added; with none, rows.get(0) throws
     * IndexOutOfBoundsException. rowStart and rowEnd go unchanged to the JDBC manager's paged
     * query.
     */
    public List doQuery(int rowStart, int rowEnd) throws Exception {
        String sql = getQuerySQL((RowMapper) this.rows.get(0));

        logger.debug("SQL:" + sql);

        return executeQuery(sql, rowStart, rowEnd);
    }

    public List doQuery() throws Exception {
        String sql = getQuerySQL((RowMapper) this.rows.get(0));

        logger.debug("SQL:" + sql);

        return executeQuery(sql);
    }

    /**
     * Wraps the whole query as a derived table aliased a, keeping its where and order by, e.g.
     * select count(*) from (select id from T where id=5) a.
     */
    public int doCount() throws Exception {
        String sql = getQuerySQL((RowMapper) this.rows.get(0));
        JdbcManager jdbcManager = BeanManager.getJdbcManager();

        return jdbcManager.queryForInt("select count(*) from (" + sql + ") a");
    }

    public String getTableName() {
        return this.tableName;
    }

    /**
     * Builds one insert per row in row order and submits them together as a single batch; with no
     * rows nothing is executed.
     */
    private void doAdd() throws Exception {
        if (this.rows.size() == 0) {
            return;
        }
        String[] sql = new String[this.rows.size()];

        for (int i = 0; i < this.rows.size(); i++) {
            RowMapper row = (RowMapper) this.rows.get(i);
            sql[i] = getSQL(Add, row);
        }

        executeBatchSQL(sql);
    }

    private void doUpdate() throws Exception {
        if (this.rows.size() == 0) {
            return;
        }
        String[] sql = new String[this.rows.size()];

        for (int i = 0; i < this.rows.size(); i++) {
            RowMapper row = (RowMapper) this.rows.get(i);
            sql[i] = getSQL(Update, row);
        }

        executeBatchSQL(sql);
    }

    /**
     * Only the first row supplies key values; any further rows are ignored, and the single
     * statement runs through execute rather than the batch call.
     */
    private void doDelete() throws Exception {
        if (this.rows.size() == 0) {
            return;
        }
        RowMapper row = (RowMapper) this.rows.get(0);
        String sql = getSQL(Delete, row);

        executeSQL(sql);
    }

    private void doBatchDelete() throws Exception {
        if (this.rows.size() == 0) {
            return;
        }
        String[] sql = new String[this.rows.size()];

        for (int i = 0; i < this.rows.size(); i++) {
            RowMapper row = (RowMapper) this.rows.get(i);
            sql[i] = getSQL(Delete, row);
        }

        executeBatchSQL(sql);
    }

    /**
     * Deletes using the key values of the first row, then re-inserts every row. With three rows
     * the array holds four statements: index 0 is the delete built from row 0, and indexes 1 to 3
     * are the inserts for rows 0 to 2.
     */
    private void doBatchUpdate() throws Exception {
        if (this.rows.size() == 0) {
            return;
        }
        String[] sql = new String[this.rows.size() + 1];

        sql[0] = getSQL(Delete, (RowMapper) this.rows.get(0));
        for (int i = 0; i < this.rows.size(); i++) {
            RowMapper row = (RowMapper) this.rows.get(i);
            sql[(i + 1)] = getSQL(Add, row);
        }

        executeBatchSQL(sql);
    }

    /**
     * Returns null for any state other than add, update or delete, and also prints each statement
     * to standard output.
     */
    private String getSQL(String operState, RowMapper row) {
        String sql = null;

        if (operState.equalsIgnoreCase(Add)) {
            sql = getAddSQL(row);
        }
        if (operState.equalsIgnoreCase(Update)) {
            sql = getUpdateSQL(row);
        }
        if (operState.equalsIgnoreCase(Delete)) {
            sql = getDeleteSQL(row);
        }

        System.out.println("SQL:" + sql);

        return sql;
    }

    /**
     * Lists every kept field, key or not, as a column. For an integer column id that is not
     * nullable with an empty value, and a varchar column name holding O'Neil, the result is insert
     * into T (id,name) values (0,'O''Neil').
     */
    public String getAddSQL(RowMapper row) {
        String sql = "insert into " + this.tableName;
        String columns = "";
        String values = "";

        for (int i = 0; i < this.fields.size(); i++) {
            if (i > 0) {
                columns = columns + ",";
                values = values + ",";
            }
            FieldMapper field = (FieldMapper) this.fields.get(i);
            String fieldName = field.getRealFieldName();
            String value;
            // A field's default value, when set, replaces the row's value for every row; the same
            // rule holds in the update, delete and query builders.
            if (field.getDefaultValue() == null) {
                value = row.getStringValue(field.getFieldName());
            } else {
                value = field.getDefaultValue();
            }
            if (value != null) {
                value = CommonUtil.replace(value, "'", "''");
            }
            String dataType = field.getDataType();

            columns = columns + fieldName;
            // Numeric values are validated and written without quotes; an empty or missing value
            // becomes null if the column allows it, otherwise 0.
            if ((dataType.equalsIgnoreCase("integer")) || (dataType.equalsIgnoreCase("smallint")) || (dataType.equalsIgnoreCase("decimal"))) {
                if ((value == null) || (value.equals(""))) {
                    if (field.isNullable()) {
                        values = values + "null";
                    } else {
                        values = values + "0";
                    }
                } else {
                    values = values + numericLiteral(value);
                }
            } else if ((dataType.equalsIgnoreCase("date")) || (dataType.equalsIgnoreCase("datetime"))) {
                if ((value == null) || (value.equals(""))) {
                    // non-nullable date columns get a placeholder date
                    if (field.isNullable()) {
                        values = values + "null";
                    } else {
                        values = values + "'1900-1-1'";
                    }
                } else {
                    values = values + "'" + value + "'";
                }
            } else if (dataType.equalsIgnoreCase("timestamp")) {
                // Timestamp columns ignore the row's value and always take the database's current
                // timestamp.
                values = values + "Current TIMESTAMP";
            } else if (value == null) {
                if (field.isNullable()) {
                    values = values + "null";
                }
                else
                    values = values + "''";
            } else {
                values = values + "'" + value + "'";
            }
        }

        sql = sql + " (" + columns + ") values (" + values + ")";

        return sql;
    }

    /**
     * Key fields go into the where clause, joined with and, and all other fields go into the set
     * clause. Missing values follow the same numeric rules as insert, but dates differ, as noted
     * below.
     */
    public String getUpdateSQL(RowMapper row) {
        String setClause = "";
        String whereClause = "";

        for (int i = 0; i < this.fields.size(); i++) {
            FieldMapper field = (FieldMapper) this.fields.get(i);
            String fieldName = field.getRealFieldName();
            String value;
            if (field.getDefaultValue() == null) {
                value = row.getStringValue(field.getFieldName());
            } else {
                value = field.getDefaultValue();
            }
            if (value != null) {
                value = CommonUtil.replace(value, "'", "''");
            }
            String dataType = field.getDataType();

            if (field.isKey()) {
                if (!whereClause.equals("")) {
                    whereClause = whereClause + " and ";
                }
                if ((dataType.equalsIgnoreCase("integer")) || (dataType.equalsIgnoreCase("smallint")) || (dataType.equalsIgnoreCase("decimal"))) {
                    if ((value == null) || (value.equals(""))) {
                        if (field.isNullable())
                            whereClause = whereClause + fieldName + " is null";
                        else {
                            whereClause = whereClause + fieldName + "=0";
                        }
                    }
                    else whereClause = whereClause + fieldName + "=" + numericLiteral(value);
                }
                else if ((dataType.equalsIgnoreCase("date")) || (dataType.equalsIgnoreCase("datetime"))) {
                    // An empty or missing date key matches with is null whatever the column's
                    // nullability.
                    if ((value == null) || (value.equals("")))
                        whereClause = whereClause + fieldName + " is null";
                    else {
                        whereClause = whereClause + fieldName + "='" + value + "'";
                    }
                }
                else if (value == null) {
                    if (field.isNullable())
                        whereClause = whereClause + fieldName + " is null";
                    else
                        whereClause = whereClause + fieldName + "=''";
                }
                else
                    whereClause = whereClause + fieldName + "='" + value + "'";
            }
            else {
                // Each assignment is prefixed with a comma, and the leading one is stripped when
                // the statement is assembled.
                setClause = setClause + ",";
                if ((dataType.equalsIgnoreCase("integer")) || (dataType.equalsIgnoreCase("smallint")) || (dataType.equalsIgnoreCase("decimal"))) {
                    if ((value == null) || (value.equals(""))) {
                        if (field.isNullable())
                            setClause = setClause + fieldName + "=null";
                        else {
                            setClause = setClause + fieldName + "=0";
                        }
                    }
                    else setClause = setClause + fieldName + "=" + numericLiteral(value);

                }
                else if ((dataType.equalsIgnoreCase("date")) || (dataType.equalsIgnoreCase("datetime"))) {
                    // An empty date is set to null whatever the column's nullability, unlike
                    // insert, which writes a placeholder date for non-nullable columns.
                    if ((value == null) || (value.equals("")))
                        setClause = setClause + fieldName + "=null";
                    else {
                        setClause = setClause + fieldName + "='" + value + "'";
                    }
                }
                else if (value == null) {
                    if (field.isNullable())
                        setClause = setClause + fieldName + "=null";
                    else
                        setClause = setClause + fieldName + "=''";
                }
                else
                    setClause = setClause + fieldName + "='" + value + "'";
            }
        }
        // At least one non-key field is needed; otherwise setClause is empty and substring(1)
        // throws StringIndexOutOfBoundsException.
        String sql = "update " + this.tableName + " set " + setClause.substring(1) + " where " + whereClause;

        return sql;
    }

    /**
     * Uses only key fields. A null value matches with is null, numeric keys are validated and left
     * unquoted, and all other keys are quoted.
     */
    public String getDeleteSQL(RowMapper row) {
        String sql = "delete from " + this.tableName;
        String where = "";

        for (int i = 0; i < this.fields.size(); i++) {
            FieldMapper field = (FieldMapper) this.fields.get(i);
            if (field.isKey()) {
                String fieldName = field.getRealFieldName();
                String value;
                if (field.getDefaultValue() == null) {
                    value = row.getStringValue(field.getFieldName());
                } else {
                    value = field.getDefaultValue();
                }
                if (value != null) {
                    value = CommonUtil.replace(value, "'", "''");
                }

                if (!where.equals("")) {
                    where = where + " and ";
                }
                if (value == null)
                    where = where + fieldName + " is null";
                else {
                    String dataType = field.getDataType();
                    // An empty numeric key value is not null, so numericLiteral rejects it and
                    // throws IllegalArgumentException.
                    if ((dataType.equalsIgnoreCase("integer")) || (dataType.equalsIgnoreCase("smallint")) || (dataType.equalsIgnoreCase("decimal")))
                        where = where + fieldName + "=" + numericLiteral(value);
                    else {
                        where = where + fieldName + "='" + value + "'";
                    }
                }
            }
        }

        // With no key fields, the statement has no where clause and applies to every row of the
        // table.
        if (!where.equals("")) {
            sql = sql + " where " + where;
        }

        return sql;
    }

    /**
     * Builds the select from the first row without executing it; it throws if no row has been
     * added.
     */
    public String getQuerySQL() {
        return getQuerySQL((RowMapper) this.rows.get(0));
    }

    private String getQuerySQL(RowMapper row) {
        String columns = "";
        String whereClause = "";
        String orderClause = "";

        for (int i = 0; i < this.fields.size(); i++) {
            FieldMapper field = (FieldMapper) this.fields.get(i);
            String fieldName = field.getRealFieldName();
            String value;
            if (field.getDefaultValue() == null) {
                value = row.getStringValue(field.getFieldName());
            } else {
                value = field.getDefaultValue();
            }
            if (value != null) {
                value = CommonUtil.replace(value, "'", "''");
            }
            String dataType = field.getDataType();

            if (!columns.equals("")) {
                columns = columns + ",";
            }
            columns = columns + fieldName;
            // Adds an alias when the real column name differs from the field name, so result
            // columns carry the field name, e.g. USER_NM as userName.
            if (!field.getFieldName().equals(fieldName)) {
                columns = columns + " as " + field.getFieldName();
            }
            // Sort columns follow field order; asc adds the bare column name, desc adds it with
            // desc, and any other order value leaves the field unsorted.
            if (field.getOrder().equalsIgnoreCase("asc")) {
                if (!orderClause.equals("")) {
                    orderClause = orderClause + ",";
                }
                orderClause = orderClause + fieldName;
            } else if (field.getOrder().equalsIgnoreCase("desc")) {
                if (!orderClause.equals("")) {
                    orderClause = orderClause + ",";
                }
                orderClause = orderClause + fieldName + " desc";
            }
            if (field.isKey()) {
                // Only key fields filter the query. A fuzzy-query key with a null or empty value
                // is skipped, while any other key is always included, even with no value.
                if ((!field.isBlurQuery()) || ((value != null) && (!value.equals("")))) {
                    if (!whereClause.equals("")) {
                        whereClause = whereClause + " and ";
                    }
                    if ((dataType.equalsIgnoreCase("integer")) || (dataType.equalsIgnoreCase("smallint")) || (dataType.equalsIgnoreCase("decimal"))) {
                        // The field's operator is inserted as is between the column and the value,
                        // so an operator of >= with value 5 yields id>=5; like wraps the value in
                        // % on both sides.
                        whereClause = whereClause + " " + fieldName + field.getOperator() + numericLiteral(value);
                    } else if (field.getOperator().equalsIgnoreCase("like")) {
                        whereClause = whereClause + " " + fieldName + " like '%" + value + "%'";
                    } else {
                        whereClause = whereClause + " " + fieldName + field.getOperator() + "'" + value + "'";
                    }
                }
            }
        }
        String sql = "select " + columns + " from " + this.tableName;

        if (!whereClause.equals("")) {
            sql = sql + " where " + whereClause;
        }
        if (!orderClause.equals("")) {
            sql = sql + " order by " + orderClause;
        }
        return sql;
    }

    /**
     * Trims the value and checks that BigDecimal can parse it, then returns the trimmed text, not
     * the parsed number: " 12.50 " gives 12.50, 1e3 passes unchanged, and abc or an empty string
     * throws IllegalArgumentException. A null value is returned as null.
     */
    private static String numericLiteral(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        try {
            new BigDecimal(trimmed);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("错误的数值[" + value + "]");
        }
        return trimmed;
    }

    private List executeQuery(String sql, int rowStart, int rowEnd)
            throws Exception {
        JdbcManager jdbcManager = BeanManager.getJdbcManager();

        return jdbcManager.queryForList(sql, rowStart, rowEnd);
    }

    private List executeQuery(String sql) throws Exception {
        JdbcManager jdbcManager = BeanManager.getJdbcManager();

        return jdbcManager.queryForList(sql);
    }

    private void executeSQL(String sql) throws Exception {
        JdbcManager jdbcManager = BeanManager.getJdbcManager();
        jdbcManager.execute(sql);
    }

    private void executeBatchSQL(String[] sql) throws Exception {
        JdbcManager jdbcManager = BeanManager.getJdbcManager();
        jdbcManager.batchUpdate(sql);
    }
}
