/*
 * Describes one form mapping: its id, its name, the operation it performs (update, find or query)
 * and the tables it touches, in the order they were added. operate starts empty rather than null.
 * Tables are read by index from 0 to getTableCount() minus one, and an index outside that range
 * throws.
 */
package com.rx.qform.mapping;

import com.rx.qform.mapper.TableMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述: 表单映射(qform-mapping.xml中的Mapping节点)</p>
 */
public class DBMapping {
    /** 操作类型:保存 */
    public static String Update = "update";
    /** 操作类型:查找一条记录 */
    public static String Find = "find";
    /** 操作类型:查询列表 */
    public static String Query = "query";

    private String id;
    private String name;
    private String operate = "";
    private List tables = new ArrayList();

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void addTable(TableMapper table) {
        tables.add(table);
    }

    public int getTableCount() {
        return tables.size();
    }

    public TableMapper getTableAt(int index) {
        return (TableMapper) tables.get(index);
    }
}
