/*
 * Base for data-access classes: gets the JDBC manager bean from BeanManager when constructed and
 * forwards queries, statements and batches to it.
 */
package com.rx.framework.dao;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.util.CommonUtil;

import java.util.List;

public class BaseDAO {
	protected JdbcManager jdbcManager;

	public BaseDAO() {
		// The first call anywhere builds the shared Spring context; later calls reuse it.
		jdbcManager = BeanManager.getJdbcManager();
	}
	
	protected List queryForList(String sql) throws Exception{
		return this.jdbcManager.queryForList(sql);
	}
	
	protected void execute(String sql) throws Exception{
		this.jdbcManager.execute(sql);
	}
	
	protected int[] batchUpdate(String[] sqls) throws Exception{
		return this.jdbcManager.batchUpdate(sqls);
	}
	
	protected String getStringValue(Object obj){
		String value = CommonUtil.getStringValue(obj);
		value = value.trim();
		return value;
	}
	
	protected double getDoubleValue(Object obj){
		return CommonUtil.getDoubleValue(obj);
	}
	

}
