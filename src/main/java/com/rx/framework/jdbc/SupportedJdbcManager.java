/*
 * Implements JdbcManager on a Spring JdbcTemplate passed to the constructor. Most methods hand
 * straight off to the template, which opens and releases connections and turns SQLException into
 * DataAccessException. The ranged queryForList works differently: it builds a scrollable
 * PreparedStatement, and a nested ResultSetExtractor jumps to the first wanted row and maps each
 * row up to the last as a column map. queryForArray also works differently: it takes its own
 * connection from getConnection, reads every row as strings, and closes the result set, statement
 * and connection itself.
 */
package com.rx.framework.jdbc;

import com.rx.framework.exception.BaseApplicationException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreatorFactory;
import org.springframework.jdbc.core.ResultReader;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapperResultReader;
import org.springframework.jdbc.core.SqlParameter;

/**
 * 实现数据库操作类.
 */
public class SupportedJdbcManager implements JdbcManager {
    protected JdbcTemplate jdbcTemplate;
    static Class loggerClass;
    /**
     * Logger available to subclasses
     */
    protected static final Log logger = LogFactory.getLog(loggerClass == null ? (loggerClass = classForName("com.rx.framework.jdbc.SupportedJdbcManager")) : loggerClass);

    public SupportedJdbcManager(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }
    //取数据库连接
    public Connection getConnection() throws DataAccessException {
        Connection conn = null;

        try {
            // The connection comes straight from the DataSource, outside JdbcTemplate's handling,
            // so the caller must close it, as queryForArray does in its finally block.
            conn = jdbcTemplate.getDataSource().getConnection();
        } catch (SQLException se) {
            // Spring's exception translator turns the SQLException into a DataAccessException; the
            // SQL argument is empty because no statement ran.
            throw jdbcTemplate.getExceptionTranslator().translate("无法获取数据库连接.", "", se);
        }

        return conn;
    }
    // 执行一条 SQL 语句，如 CREATE TABLE, DROP TABLE, ALTER TABLE
    public void execute(String sql) throws DataAccessException {
        jdbcTemplate.execute(sql);
    }
    //执行存储过程
    public Map call(String pname, String[] inps, Object[] inargs, String[] outps, Object[] outargs, Map map) throws DataAccessException {
        // A new Procedure is built and compiled on every call.
        return new Procedure(jdbcTemplate.getDataSource(), pname, inps, inargs, outps, outargs, map).execute();
    }
    //根据SQL查询出的单个对象
    public int queryForInt(String sql) throws DataAccessException {
        return jdbcTemplate.queryForInt(sql);
    }

    public int queryForInt(String sql, Object[] args) throws Exception {
        return jdbcTemplate.queryForInt(sql, args);
    }
    //根据SQL查询出的LIST对像，
    public List queryForList(String sql) throws Exception {
        return jdbcTemplate.queryForList(sql);
    }

    /* (non-Javadoc)
     * @see com.rx.framework.jdbc.JdbcManager#queryForList(java.lang.String, int, int)
     */
    public List queryForList(String sql, int rowMin, int rowMax) throws Exception {
        // Null args means the SQL has no placeholders, so no parameters are declared.
        return queryForList(sql, null, rowMin, rowMax);
    }

    public List queryForList(String sql, Object[] args) throws Exception {
        return jdbcTemplate.queryForList(sql, args);
    }

    /* (non-Javadoc)
     * @see com.rx.framework.jdbc.JdbcManager#queryForList(java.lang.String, java.lang.Object[], int, int)
     */
    public List queryForList(String sql, Object[] args, int rowMin, int rowMax) throws Exception {
        // A reversed range returns an empty list without going to the database; equal bounds
        // return one row.
        if (rowMin > rowMax) {
            return Collections.EMPTY_LIST;
        }

        PreparedStatementCreatorFactory psc = new PreparedStatementCreatorFactory(sql);
        int parCount = 0;

        while ((args != null) && (parCount < args.length)) {
            // Each argument is declared with Integer.MIN_VALUE, Spring's marker for an unknown SQL
            // type, so each value is bound by its Java type.
            psc.addParameter(new SqlParameter(Integer.MIN_VALUE));
            parCount++;
        }

        // A scrollable type is needed because extractData calls rs.absolute to jump to rowMin,
        // which a forward-only result set does not allow.
        psc.setResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE);

        return (List) jdbcTemplate.query(psc
            .newPreparedStatementCreator(args), new RowCallbackHandlerResultSetExtractor(
                new RowMapperResultReader(new ColumnMapRowMapper()),
                rowMin, rowMax));
    }

    /* (non-Javadoc)
     * @see com.rx.framework.jdbc.JdbcManager#queryForArray(java.lang.String, boolean)
     */
    public String[][] queryForArray(String sql, boolean title) throws Exception, Exception {
        String[][] data = null;
        Connection conn = null;
        Statement stat = null;
        ResultSet res = null;
        ResultSetMetaData rsmd = null;

        try {
            conn = getConnection();
            stat = conn.createStatement();
            res = stat.executeQuery(sql);
            rsmd = res.getMetaData();

            // The first row array, when title is true, holds the trimmed column names and becomes
            // element [0] of the result.
            String[] row = new String[rsmd.getColumnCount()];
            Vector vec = new Vector();

            if (title) {
                // The fetch size only hints the starting capacity; the Vector still grows past it
                // as rows are added.
                vec.ensureCapacity(res.getFetchSize() + 1);

                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    row[i - 1] = rsmd.getColumnName(i).trim();
                }

                vec.addElement(row);
            } else {
                vec.ensureCapacity(res.getFetchSize());
            }

            while (res.next()) {
                row = new String[rsmd.getColumnCount()];

                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    // A null value, or one whose read throws, is stored as an empty string.
                    String strData = "";

                    try {
                        strData = res.getString(i);

                        if (strData == null) {
                            strData = "";
                        }

                        // Values are trimmed except in LONGVARCHAR columns, so " ab " becomes "ab"
                        // in an ordinary column but keeps its spaces in a long one.
                        if (rsmd.getColumnType(i) != Types.LONGVARCHAR) {
                            strData = strData.trim();
                        }
                    } catch (Exception e) {
                    }

                    row[i - 1] = strData;
                }

                vec.addElement(row);
            }

            // copyInto puts the row arrays into data in place of the preallocated inner arrays; a
            // query with no rows and no title gives a zero-length array.
            data = new String[vec.size()][rsmd.getColumnCount()];

            vec.copyInto(data);
            vec.clear();
        } catch (SQLException e) {
        	// SQL errors are wrapped with the failing SQL in the message; any other exception is
        	// rethrown as it is.
        	throw new BaseApplicationException(new StringBuffer("[").append(sql).append("]查询错误").toString(),e);
        } catch (Exception e) {
        	throw e;
        } finally {
            // Each close has its own try, so a failing close does not stop the others or hide the
            // result.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }

            if (stat != null) {
                try {
                    stat.close();
                } catch (Exception e) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return data;
    }

    /**
     * Returns only rows rowMin..rowMax, 1-based and inclusive, of a scrollable result set, passing
     * each one to the wrapped handler.
     */
    private static class RowCallbackHandlerResultSetExtractor
        implements ResultSetExtractor {
        private final RowCallbackHandler rch;
        private final int rowMin;
        private final int rowMax;

        public RowCallbackHandlerResultSetExtractor(RowCallbackHandler rch,
            int rowMin, int rowMax) {
            this.rch = rch;

            // A rowMin of 0 is treated as 1, because absolute(0) places the cursor before the
            // first row.
            if (rowMin == 0) {
                this.rowMin = rowMin + 1;
            } else {
                this.rowMin = rowMin;
            }

            this.rowMax = rowMax;
        }

        public Object extractData(ResultSet rs) throws SQLException {
            // absolute returns false when that row does not exist: asking for row 21 of a 20-row
            // result skips the loop and returns an empty list.
            boolean position = rs.absolute(rowMin);
            // The fetch size is hinted to the page length, 10 for rows 21..30.
            rs.setFetchSize((rowMax - rowMin) + 1);

            // The loop stops at rowMax or when next() runs out of rows, so asking for 21..30 of 25
            // rows gives 5 rows.
            for (int RowCpt = rowMin; position && (RowCpt <= rowMax);
                    RowCpt++, position = rs.next()) {
                rch.processRow(rs);
            }

            // Only a handler that is also a ResultReader can give back collected rows; any other
            // handler leads to null.
            if (rch instanceof ResultReader) {
                return ((ResultReader) rch).getResults();
            }

            return null;
        }
    }
    //执行UPDATE,DELETE,INSERT语句
    public int update(String sql) throws Exception {
        // Returns the affected-row count as reported by JdbcTemplate.
        return jdbcTemplate.update(sql);
    }

    public int update(String sql, Object[] args) throws Exception {
    	// The args fill the statement's placeholders in order.
    	return jdbcTemplate.update(sql, args);
    }
    
    public int[] batchUpdate(String[] sql) throws Exception {
    	// Returns one update count for each statement, in the order of the array.
    	return jdbcTemplate.batchUpdate(sql);
    }
    
    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, an Error, so the call can
     * run inside a static field initialiser.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
