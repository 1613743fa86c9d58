package com.rx.framework.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.NestedRuntimeException;

/**
 * Unchecked application exception that logs its message at warn level as soon as it is built.
 */
public class BaseApplicationException extends NestedRuntimeException {
	protected final Log logger = LogFactory.getLog(BaseApplicationException.class);
	/**
	 * Construct a <code>BaseApplicationException</code> with the specified detail message.
	 *
	 * @param msg the detail message
	 */
	public BaseApplicationException(String msg) {
		super(msg);
		// Logs on construction, so each instance is logged once even if it is never thrown or
		// caught.
		if(logger.isWarnEnabled()){
			logger.warn(msg);
		}
	}

	/**
	 * Construct a <code>BaseApplicationException</code> with the specified detail message
	 * and nested exception.
	 *
	 * @param msg the detail message
	 * @param ex the nested exception
	 */
	public BaseApplicationException(String msg, Throwable ex) {
		super(msg, ex);
		// Passes the cause so the log carries its stack trace.
		if(logger.isWarnEnabled()){
			logger.warn(msg,ex);
		}
	}

}
