package com.rx.framework.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.NestedCheckedException;

/**
 * Checked counterpart of BaseApplicationException; it also warns on construction.
 */
public class BaseCheckedException extends NestedCheckedException {
	protected final Log logger = LogFactory.getLog(BaseCheckedException.class);
	/**
	 * Construct a <code>BaseCheckedException</code> with the specified detail message.
	 *
	 * @param msg the detail message
	 */
	public BaseCheckedException(String msg) {
		super(msg);
		// Logging happens on construction, not when the exception is thrown.
		if(logger.isWarnEnabled()){
			logger.warn(msg);
		}
	}

	/**
	 * Construct a <code>BaseCheckedException</code> with the specified detail message
	 * and nested exception.
	 *
	 * @param msg the detail message
	 * @param ex the nested exception
	 */
	public BaseCheckedException(String msg, Throwable ex) {
		super(msg, ex);
		if(logger.isWarnEnabled()){
			logger.warn(msg,ex);
		}
	}

}
