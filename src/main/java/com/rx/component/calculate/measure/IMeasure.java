package com.rx.component.calculate.measure;

import java.util.List;

/**
 * <p>Description: 指标组件接口</p>
 */

public interface IMeasure
{
	//获得指标编码
    public String getMeasureID();

    // 获取计算公式
    public String getFormula();

    //设置新的计算公式
    public void setFormula(String Formula);

    //获取子指标列表
    public List getSubMeasures();

    //获取参数列表
    public List getParameters();

    //获取基本单位列表
    public List getBasicUnits();

    //获取非基本单位列表
    public List getReferUnits();

    //获取数据来源
    public String getDataSource();

}
