package com.rx.component.calculate.datasource;

import com.rx.component.calculate.Context;
import com.rx.component.calculate.DataCube;

/**
 * 数据源接口
 */
public interface IDataSource {

	/**
	 * 根据当前运行环境查询数据源，建立多维数据
	 * 
	 * @param context
	 *            Context
	 * @return DataCube
	 * @throws Exception
	 */
	public abstract DataCube query(Context context)
			throws Exception;

	/**
	 * 判断该数据源是否对环境相关
	 * 
	 * @param context
	 *            Context
	 * @return boolean
	 */
	public abstract boolean isSensitive(Context context);
	
	/**
	 * @param dimension
	 *            String
	 */
	public abstract void setDimension(String dimension);

}
