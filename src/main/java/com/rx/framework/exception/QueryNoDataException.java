package com.rx.framework.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checked exception for a query that finds no rows; creating it logs a warning.
 */
public class QueryNoDataException extends Exception {
	protected final Log logger = LogFactory.getLog(QueryNoDataException.class);
	/**
	 * Construct a <code>QueryNoDataException</code> with the specified detail message.
	 *
	 * @param msg the detail message
	 */
	public QueryNoDataException(String msg) {
		super(msg);
		// Every instance is logged, even when the caller treats no data as normal.
		if(logger.isWarnEnabled()){
			logger.warn(msg);
		}
	}

	/**
	 * Construct a <code>QueryNoDataException</code> with the specified detail message
	 * and nested exception.
	 *
	 * @param msg the detail message
	 * @param ex the nested exception
	 */
	public QueryNoDataException(String msg, Throwable ex) {
		super(msg, ex);
		if(logger.isWarnEnabled()){
			logger.warn(msg,ex);
		}
	}

}
