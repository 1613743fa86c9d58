package com.rx.qform.element.datasource;

import java.util.List;

/**
 * <p>描述: 下拉列表等元素的数据源</p>
 */
public interface DataSource {
    /** 返回Option列表 */
    public List getOptionList() throws Exception;
}
