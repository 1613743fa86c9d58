/*
 * Declares lookup of parameter objects by ID, optionally for a named data source, after
 * configuration through setMap.
 */
package com.rx.component.calculate.parameter;

import java.util.Map;

/**
 * <p>Description: 参数管理接口</p>
 */

public interface IParameterDAO
{
	public void setMap(Map<String, Object> map);

    // 指定参数ID,获得参数对象
    public IParameter getParameter(String id) throws Exception ;

    // 指定参数ID,获得参数对象
    public IParameter getParameter(String id, String DataSource) throws Exception ;
}
