package com.rx.component.calculate.parameter;

import com.rx.component.calculate.Context;

/**
 * <p>Description: 参数接口</p>
 */

public interface IParameter
{
    //判断当前环境是否得当（合法）
    public boolean isSensitive(Context context) ;

    //如果环境合法，返回相应查询条件，如果环境不合法，返回相应提示语句
    public String query(Context context) throws Exception ;
}
