/*
 * Struts base action that turns the request parameters into a BaseForm of name-to-values arrays
 * and passes it to the subclass's typed execute. A form stored earlier under the "BaseForm"
 * request attribute is used instead. Subclasses copy between forms and beans with populate and
 * describe, pass a form on with updateForm, and log through level-checked helpers that share one
 * logger.
 */
package com.rx.framework.action;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseAction extends Action {
	private final static Log logger = LogFactory.getLog(BaseAction.class);
	
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A form stored by updateForm earlier in the same request is reused as is, and the
		// incoming parameters are then not read.
		BaseForm baseForm = (BaseForm) request.getAttribute("BaseForm");
		if(baseForm==null){
			baseForm = new BaseForm();
			Enumeration e = request.getParameterNames();
			while(e.hasMoreElements()){
				String key = (String) e.nextElement();
				String[] values = request.getParameterValues(key);
				// Each key keeps all its values; put also records the largest value count as the
				// form's maxLength.
				baseForm.put(key,values);
			}
		}
		// The BaseForm argument type selects the abstract overload, so this is not a recursive
		// call.
		return this.execute(mapping,baseForm,request,response);
	}
	
	public abstract ActionForward execute(ActionMapping mapping, BaseForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;
	
	protected void populate(Object bean,BaseForm form) throws Exception{
		// Copies form entries onto the bean properties of the same names through BeanUtils.
		BeanUtils.populate(bean, form);
	}
	
	protected Map describe(Object bean) throws Exception{
		return BeanUtils.describe(bean);
	}
	
	protected void updateForm(HttpServletRequest request,BaseForm form){
		// Stores the form under the attribute execute checks, so a later execute on the same
		// request reuses it instead of rebuilding it from parameters.
		request.setAttribute("BaseForm",form);
	}
	
	
	/**
	 * Each helper checks the level first, so nothing is sent when that level is disabled.
	 */
	protected void debug(String msg){
		if(logger.isDebugEnabled()){
			logger.debug(msg);
		}
	}
	
	protected void debug(String msg,Throwable t){
		if(logger.isDebugEnabled()){
			logger.debug(msg,t);
		}
	}
	
	protected void warn(String msg){
		if(logger.isWarnEnabled()){
			logger.warn(msg);
		}
	}
	
	protected void warn(String msg,Throwable t){
		if(logger.isWarnEnabled()){
			logger.warn(msg,t);
		}
	}
	
	
	protected void trace(String msg){
		if(logger.isTraceEnabled()){
			logger.trace(msg);
		}
	}
	
	protected void trace(String msg,Throwable t){
		if(logger.isTraceEnabled()){
			logger.trace(msg,t);
		}
	}
	
	protected void info(String msg){
		if(logger.isInfoEnabled()){
			logger.info(msg);
		}
	}
	
	protected void info(String msg,Throwable t){
		if(logger.isInfoEnabled()){
			logger.info(msg,t);
		}
	}
	
	protected void error(String msg){
		if(logger.isErrorEnabled()){
			logger.error(msg);
		}
	}
	
	protected void error(String msg,Throwable t){
		if(logger.isErrorEnabled()){
			logger.error(msg,t);
		}
	}
	
	protected void fatal(String msg){
		if(logger.isFatalEnabled()){
			logger.fatal(msg);
		}
	}
	
	protected void fatal(String msg,Throwable t){
		if(logger.isFatalEnabled()){
			logger.fatal(msg,t);
		}
	}
	
	
}
