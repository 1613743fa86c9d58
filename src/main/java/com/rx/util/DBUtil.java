/*
 * Runs SQL through a connection taken from BeanManager's JDBC manager and turns the results into
 * plain Java values: column descriptions as MetaData objects, or whole result sets as a String[][]
 * table. Each public call opens its own connection and closes the statement and connection in
 * finally, ignoring errors raised while closing.
 */
package com.rx.util;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.MetaData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class DBUtil {
  public DBUtil() {}

  public static Connection getConnection() throws SQLException, Exception {

    return BeanManager.getJdbcManager().getConnection();
  }

  public static List getMetaData(String tableName) throws Exception {
    // The condition 1=2 matches no rows, so the query returns only column metadata. The tableName
    // is appended as is, so it must be text that is valid after from.
    String sql = new StringBuffer("select * from ").append(tableName).append(" where 1=2").toString();
    return getMetaDataBySQL(sql);
  }

  public static List getMetaDataBySQL(String sql) throws Exception {
    Connection conn = null;
    Statement stat = null;
    ResultSet res = null;
    ResultSetMetaData rsmd = null;
    List list = new ArrayList();
    try {
      conn = getConnection();
      stat = conn.createStatement();
      res = stat.executeQuery(sql);
      rsmd = res.getMetaData();
      // JDBC columns are numbered from 1, hence i + 1. The list keeps the select order.
      for (int i = 0; i < rsmd.getColumnCount(); i++) {
        MetaData meta = new MetaData();
        meta.setColumnName(rsmd.getColumnName(i + 1));
        meta.setColumnTypeName(rsmd.getColumnTypeName(i + 1));
        meta.setColumnDisplaySize(rsmd.getColumnDisplaySize(i + 1));
        meta.setPrecision(rsmd.getPrecision(i + 1));
        // Only columnNullable gives true; columnNoNulls and columnNullableUnknown both give false.
        meta.setNullable(rsmd.isNullable(i + 1) == ResultSetMetaData.columnNullable);
        list.add(meta);
      }
      return list;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      if (stat != null) {
        try {
          stat.close();
        }
        catch (Exception ex1) {
        }
      }
      if (conn != null) {
        try {
          conn.close();
        }
        catch (Exception ex2) {
        }
      }
    }

  }

  public static String[][] execQuery(String mysql, boolean title) throws SQLException, Exception {
    return execQuery(mysql, title, new ArrayList());
  }

  /** params依次填入SQL中的?参数 */
  public static String[][] execQuery(String mysql, boolean title, List params) throws SQLException, Exception {
    Connection conn = null;
    PreparedStatement stat = null;
    ResultSet res = null;

    Vector vec = new Vector();
    String[] strRow = null;
    ResultSetMetaData rsmd = null;
    String[][] strResult = null;
    try {
      conn = getConnection();
      stat = conn.prepareStatement(mysql);
      for (int i = 0; i < params.size(); i++) {
        // Every element is bound with setString, so a non-String element throws ClassCastException
        // here.
        stat.setString(i + 1, (String) params.get(i));
      }
      res = stat.executeQuery();
      rsmd = res.getMetaData();

      // One row buffer is reused for every row. Each row is cloned before it is stored, or all
      // stored rows would share the last row's values.
      strRow = new String[rsmd.getColumnCount()];

      if (title) {
        // getFetchSize is only a driver hint, so this just presizes the Vector. The extra slot is
        // for the header row.
        vec.ensureCapacity(res.getFetchSize() + 1);
        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
          strRow[i - 1] = rsmd.getColumnName(i).trim();
        }
        vec.addElement(strRow.clone());
      }
      else {
        vec.ensureCapacity(res.getFetchSize());
      }
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

      while (res.next()) {
        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
          String strData = "";
          // The type name must equal DATE exactly. Such values become yyyy-MM-dd text, and a null
          // date becomes an empty string.
          if (rsmd.getColumnTypeName(i).equals("DATE")) {
            Date d = res.getDate(i);
            if (d != null) {
              strData = sdf.format(d);
            }
          }
          else {
            // If getString throws, strData keeps its initial empty string, so the cell is blank
            // instead of failing the query.
            try {
              strData = res.getString(i);
              if (strData == null) {
                strData = "";
              }
              else if (rsmd.getColumnType(i) != Types.LONGVARCHAR) { //长文本不进行trim操作
                strData = strData.trim();
              }
            }
            catch (Exception ex) {
            }
          }
          strRow[i - 1] = strData;
        }
        vec.addElement(strRow.clone());
      }
      // When title is true, row 0 holds column names and data starts at row 1. A query with no
      // matches gives a length of 1 with title and 0 without it.
      strResult = new String[vec.size()][rsmd.getColumnCount()];
      vec.copyInto(strResult);
      vec.clear();
      return strResult;
    }
    catch (SQLException e) {
      throw e;
    }
    catch (Exception e) {
      // Non-SQL exceptions are printed before being rethrown. SQLExceptions are rethrown without
      // printing.
      e.printStackTrace();
      throw e;
    }
    finally {
      if (res != null) {
        try {
          res.close();
        }
        catch (Exception ex1) {
        }
      }
      if (stat != null) {
        try {
          stat.close();
        }
        catch (Exception ex2) {
        }
      }
      if (conn != null) {
        try {
          conn.close();
        }
        catch (Exception ex3) {
        }
      }
    }
  }

}
