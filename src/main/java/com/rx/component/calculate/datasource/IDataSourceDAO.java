package com.rx.component.calculate.datasource;

import java.util.Map;

/**
 * 数据源数据库访问接口
 */
public interface IDataSourceDAO {

	/**
	 * 查询单个数据源的对象
	 * 
	 * @param dataSourceID
	 *            String
	 * @return IDataSource
	 * @throws Exception
	 */
	public abstract IDataSource getDataSource(String dataSourceID)
			throws Exception;

	/**
	 * @param dimensionId
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public abstract String queryDimension(String dimensionId)
			throws Exception;
	
	/**
	 * Only declared here; none of the Engine code shown calls it.
	 */
	public abstract void setMap(Map<String, Object> map);

}
