/*
 * Declares lookup of measure objects by ID, optionally for a given data source, and of direct or
 * transitive sub-measure ID lists; setMap and reloadMeasureStore configure and refresh the store
 * behind it.
 */
package com.rx.component.calculate.measure;

import java.util.List;
import java.util.Map;

/**
 * <p>Description: 指标管理接口</p>
 */

public interface IMeasureDAO
{
	public void setMap(Map<String, Object> map);

	public void reloadMeasureStore() throws Exception;

	// 指定指标ID,获得指标对象
    public IMeasure getMeasureByID(String id) throws Exception;

    // 指定指标ID,指定数据库,获得指标对象
    public IMeasure getMeasureByID(String id, String dataSource) throws Exception;

    // 指定指标ID,获得直接子指标ID集合
    public List getSubMeasures(String id) throws Exception;

    // 指定指标ID,获得直接及间接子指标ID集合
    public List getAllSubMeasures(String id) throws Exception;
}
