/*
 * Builds select options from the rows of an SQL query, taking each option's value and text from
 * named columns of each row map.
 */
package com.rx.qform.element.datasource;

import com.rx.qform.element.Option;
import com.rx.util.CommonUtil;
import com.rx.util.DataBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>描述: 由SQL查询结果生成选项的数据源</p>
 */
public class SQLDataSource implements DataSource {
    private String sql;
    private String textFieldName = "";
    private String valueFieldName = "";

    public void setSQL(String sql) {
        this.sql = sql;
    }

    public void setTextFieldName(String textFieldName) {
        this.textFieldName = textFieldName;
    }

    public void setValueFieldName(String valueFieldName) {
        this.valueFieldName = valueFieldName;
    }

    public List getOptionList() throws Exception {
        // 只给出一个字段时,值和名称都取该字段
        String valueField = valueFieldName.equals("") ? textFieldName : valueFieldName;
        String textField = textFieldName.equals("") ? valueFieldName : textFieldName;
        List optionList = new ArrayList();
        // The query runs again on every call, so the options follow the current data; each cell
        // passes through CommonUtil.getStringValue before becoming option text.
        List list = DataBridge.getSQLDataList(sql);
        for (int i = 0; i < list.size(); i++) {
            Map row = (Map) list.get(i);
            optionList.add(new Option(CommonUtil.getStringValue(row.get(valueField)), CommonUtil.getStringValue(row.get(textField))));
        }
        return optionList;
    }
}
