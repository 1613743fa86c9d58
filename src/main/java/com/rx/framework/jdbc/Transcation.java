package com.rx.framework.jdbc;

import com.rx.framework.exception.BaseApplicationException;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * 用于事务管理处理.
 * eg:
 *    Transcation tx = new Transcation() {
 *        public Object run() throws Exception {
 *            return ...;
 *        }
 *    };
 *    Object obj = transcationManager.execute(tx);
 *
 */
public abstract class Transcation implements TransactionCallback {

    /* (non-Javadoc)
     * @see org.springframework.transaction.support.TransactionCallback#doInTransaction(org.springframework.transaction.TransactionStatus)
     */
    public Object doInTransaction(TransactionStatus status) {
        Object object = null;

        try {
            object = run();
        } catch (Exception e) {
            // Only the exception's text is kept, not the exception itself; the unchecked throw is
            // what lets the template roll back.
            throw new BaseApplicationException(new StringBuffer("事务处理错误").append(e).toString());
        }

        return object;
    }

    /**
     * 事物处理过程.由子类实现.
     *
     * @return
     * @throws Exception
     */
    public abstract Object run() throws Exception;
}
