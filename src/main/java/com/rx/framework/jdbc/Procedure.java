/*
 * Calls a named stored procedure through Spring's StoredProcedure. The constructor declares each
 * name in inps as a VARCHAR input and then compiles. execute() passes the stored map to the
 * superclass, so the map's keys supply the values for the declared names.
 */
package com.rx.framework.jdbc;

import java.sql.Types;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;

/**
 * 继承StoredProcedure实现调用存储过程中加入输入参数处理;
 */
class Procedure extends StoredProcedure {
    private Map args = null;

    Procedure(DataSource dataSource, String pname, String[] inps, Object[] inargs, String[] outps, Object[] outargs, Map args) {
        super(dataSource, pname);

        //送入参数
        //outps,outargs有待实现
        if (inps != null)
            for (int i = 0; i < inps.length; i++) {
                declareParameter(new SqlParameter(inps[i], Types.VARCHAR));
            }

        this.args = args;
        // Spring accepts no more parameter declarations after compile, so all inputs are declared
        // first.
        compile(); //编译
    }

    public Map execute() {
        return super.execute(args);
    }
}
