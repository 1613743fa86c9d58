/*
 * Keeps options listed directly in configuration and returns the same live list, in the order they
 * were added, without copying it.
 */
package com.rx.qform.element.datasource;

import com.rx.qform.element.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述: 配置文件中直接列出选项的数据源</p>
 */
public class ManualDataSource implements DataSource {
    private List optionList = new ArrayList();

    public void addOption(Option option) {
        optionList.add(option);
    }

    public List getOptionList() throws Exception {
        return optionList;
    }
}
