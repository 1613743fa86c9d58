package com.rx.framework.jdbc;

import org.springframework.transaction.support.TransactionTemplate;

/**
 * 用于处理事务处理.
 *
 * eg:
 *         Transcation tx = new Transcation() {
 *             public Object run() throws Exception {
 *                 jdbcTemplate.update(sql);
 *                 return null;
 *             }
 *         };
 *         transcationManager.execute(tx);
 *
 */
public class TranscationManager extends TransactionTemplate {

    /* (non-Javadoc)
     * @see org.springframework.transaction.support.TransactionTemplate#execute(org.springframework.transaction.support.TransactionCallback)
     * @param transcation
     * @return
     */
    public final Object execute(Transcation transcation) {
        // Accepts only Transcation, so its wrapping of checked exceptions always applies; being
        // final, subclasses cannot change this.
        return super.execute(transcation);
    }
}
