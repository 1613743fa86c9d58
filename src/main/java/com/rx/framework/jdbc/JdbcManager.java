package com.rx.framework.jdbc;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * 声明数据库操作接口方法
 */
public interface JdbcManager {
    //取数据库连接
    public Connection getConnection() throws Exception;

    // 执行一条 SQL 语句，如 CREATE TABLE, DROP TABLE, ALTER TABLE
    public void execute(String sql) throws Exception;

    //执行存储过程
    public Map call(String pname, String[] inps, Object[] inargs, String[] outps, Object[] outargs, Map map) throws Exception;
    //根据SQL查询出的单个对象
    public int queryForInt(String sql) throws Exception;

    /**
     * Each element of args binds one ? placeholder in order.
     */
    public int queryForInt(String sql, Object[] args) throws Exception;

    //根据SQL查询出的LIST对像，
    public List queryForList(String sql) throws Exception;

    /**
     * 分页查询.
     *
     * @param sql
     * @param rowMin
     * @param rowMax
     * @return
     * @throws Exception
     */
    public List queryForList(String sql, int rowMin, int rowMax) throws Exception;

    /**
     * Each element of args binds one ? placeholder in order; the result is a list of per-row
     * column maps.
     */
    public List queryForList(String sql, Object[] args) throws Exception;

    /**
     * Paging variant: rows rowMin..rowMax, 1-based and inclusive, of the bound query.
     */
    public List queryForList(String sql, Object[] args, int rowMin, int rowMax) throws Exception;

    /**
     * 将查询的结果集以二维数组的方式返回.
     *
     * @param sql
     * @param title 是否生成列名数组,true=生成. 列名返回在第一[0]行
     * @return
     * @throws Exception
     */
    public String[][] queryForArray(String sql, boolean title) throws Exception;

    //执行UPDATE,DELETE,INSERT语句
    public int update(String sql) throws Exception;

    /**
     * Returns the number of rows affected.
     */
    public int update(String sql, Object[] args) throws Exception;

    /**
     * One count per statement, in the order given.
     */
    public int[] batchUpdate(String[] sql) throws Exception;
}
