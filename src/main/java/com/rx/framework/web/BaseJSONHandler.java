/*
 * Base controller for Spring multi-action handlers. Each public action (list, create, edit, show,
 * print, delete) builds a ModelAndView for a view name set through its setter, merges the map
 * filled by referenceData, and calls an empty on... hook that subclasses override; init just runs
 * list. Helpers cover a one-shot message store in the session, request binding with date and
 * number editors plus validation, and collecting raw request parameters into a BaseForm. The
 * static doJSONResponse methods write lists or maps as JSON or JSONP and share no state with the
 * instance.
 */
package com.rx.framework.web;

import com.rx.framework.action.BaseForm;
import org.json.JSONArray;
import org.json.JSONObject;
import com.rx.util.DateHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.beans.propertyeditors.CustomNumberEditor;
import org.springframework.validation.BindException;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.util.WebUtils;

/**
 * Spring multi-Controller基类
 */
public class BaseJSONHandler extends MultiActionController {	
	//define the base view name
	protected String listView = null;
	/**
	 * Each view name stays null until its setter runs; an action whose name is null returns a
	 * ModelAndView with no view name.
	 */
	protected String editView = null;
	protected String showView = null;
	protected String successView = null;
	protected String deleteView = null;
	protected String createView = null;	
	protected String printView = null;
	
	//定义常用的常量
	protected static final String CONFIRM_MSG = "confirmMsg";
	protected static final String ERROR_MSG = "errorMsg";
	protected static final String CANCEL = "_cancel";
	protected static final String CRUD_ACTION = "crudAction";
	protected static final String CREATE = "create";	
	
	 /**
	  * 增加到List中的目的是为了避免后面又增加新的Parameter(比如：start,limit), 
	  * 导致错误解析为表单中的form元素
	  */
	private static List jsonParameterList = new ArrayList();
	static {
		// Paging, deletion and JSONP parameter names; getBaseForm skips these so they never land
		// in the form bean.
		jsonParameterList.add("start");
		jsonParameterList.add("limit");
		jsonParameterList.add("delData");
		jsonParameterList.add("callback");
	}
	
	public BaseJSONHandler() {
		super();
	}
	
	public void setListView(String listView) {
		this.listView = listView;
	}

	public void setEditView(String editView) {
		this.editView = editView;
	}
	
	public void setSuccessView(String successView) {
		this.successView = successView;
	}
	
	public void setShowView(String showView) {
		this.showView = showView;
	}
	
	public void setPrintView(String printView) {
		this.printView = printView;
	}	

	public void setCreateView(String createView) {
		this.createView = createView;
	}

	public void setDeleteView(String deleteView) {
		this.deleteView = deleteView;
	}
	
	public ModelAndView init(HttpServletRequest request,
			HttpServletResponse response) throws Exception {				
		// Delegates to list, so init yields the same view and model.
		return list(request, response);
	}

	public ModelAndView list(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The hook runs after reference data is merged, so an object it adds under the same key
		// replaces the reference value.
		ModelAndView mav = new ModelAndView(listView);
		mav.addAllObjects(referenceData(request));
		onList(request, response, mav);
		return mav;
	}
	
	public ModelAndView create(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView(createView);
		mav.addAllObjects(referenceData(request));
		onCreate(request, response, mav);
		return mav;
	}	
	
	public ModelAndView edit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView(editView);
		mav.addAllObjects(referenceData(request));
		onEdit(request, response, mav);
		return mav;
	}
	
	public ModelAndView show(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView(showView);
		mav.addAllObjects(referenceData(request));
		onShow(request, response, mav);
		return mav;
	}
	
	public ModelAndView print(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView(printView);
		mav.addAllObjects(referenceData(request));
		onPrint(request, response, mav);
		return mav;
	}	
	
	public ModelAndView delete(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = new ModelAndView(deleteView);
		// Unlike the other actions, the hook runs before referenceData here, so reference data is
		// built after the delete work and overwrites any same-key objects the hook put in the
		// model.
		onDelete(request, response, mav);
		mav.addAllObjects(referenceData(request));
		return mav;
	}

	protected void onList(HttpServletRequest request,
			HttpServletResponse response, ModelAndView mav) throws Exception {
	}	
	
	protected void onCreate(HttpServletRequest request, HttpServletResponse response,
			ModelAndView mav) throws Exception {			
	}	
	
	protected void onEdit(HttpServletRequest request, HttpServletResponse response,
			ModelAndView mav) throws Exception {			
	}
	
	protected void onShow(HttpServletRequest request, HttpServletResponse response,
			ModelAndView mav) throws Exception {			
	}

	protected void onPrint(HttpServletRequest request, HttpServletResponse response,
			ModelAndView mav) throws Exception {			
	}
	
	protected void onDelete(HttpServletRequest request, HttpServletResponse response,
			ModelAndView mav) throws Exception {		
	}

	/**
	 * Builds a fresh map per call and lets the two-argument overload fill it; subclasses override
	 * that overload, which does nothing here.
	 */
	protected Map referenceData(HttpServletRequest request) throws Exception { 
		Map map = new HashMap();
		referenceData(request, map);		
		return map;
	} 

	protected void referenceData(HttpServletRequest request, Map map) throws Exception {		
	}	

	/**
	 * Store something in session temporarily (i.e. until another request comes along)
	 * 
	 * @param request current request
	 * @param key identifier for the message
	 * @param message text to display
	 */
	protected void saveMessage(HttpServletRequest request, String key, String message) {
		HttpSession session = request.getSession();
		// getOrCreateSessionAttribute creates and stores an empty HashMap on first use, so later
		// calls add to the same map in the session.
		HashMap messages = (HashMap) WebUtils.getOrCreateSessionAttribute(session, "messages", HashMap.class);
		messages.put(key, message);
	}	
	
	/**
	 * Convenience method for JSPs to get at success/info/warning messages
	 *
	 * @param request the current request
	 */
	protected void displayMessage(HttpServletRequest request) {        
	    HttpSession session = request.getSession();
	    
		// Each stored message becomes a request attribute of the same key, and the session map is
		// then removed, so a message appears for one request only; with nothing saved, an empty
		// map is created and removed at once.
		HashMap messages = (HashMap) WebUtils.getOrCreateSessionAttribute(session, "messages", HashMap.class);
		
	    // add the messages to the request
	    for (Iterator keys = messages.keySet().iterator(); keys.hasNext();) {
	        String key = (String) keys.next();
	        String value = (String) messages.get(key);	            	          	
	        request.setAttribute(key, value);	            	            	            
	    }
	    // clear the messages out
	    request.getSession().removeAttribute("messages");
	}	
	
	/**
	 * Registers property editors for Date, Integer and Double
	 */
	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) {
		// A new SimpleDateFormat is built on each call, using the pattern from DateHelper.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DateHelper.getDefaultDatePattern());

		// allowEmpty true on each editor turns an empty field into null instead of a conversion
		// error.
		binder.registerCustomEditor(Date.class, 
				new CustomDateEditor(dateFormat, true));
		
		binder.registerCustomEditor(Integer.class, 
				new CustomNumberEditor(Integer.class, true));
		binder.registerCustomEditor(Double.class, 
				new CustomNumberEditor(Double.class, true));
	}	
	
	/**
	 * 将请求参数绑定到对象并校验
	 * 
	 * @param request
	 * @param command
	 * @param validator
	 * @return
	 * @throws Exception
	 */
	protected BindException bindObject(HttpServletRequest request, Object command, Validator validator) throws Exception {			
		// preBind runs before binding so a subclass can prepare the command object; createBinder
		// also applies the editors from initBinder.
		preBind(request, command);
		
		ServletRequestDataBinder binder = createBinder(request, command);
		binder.bind(request);		
		
		// The error holder is named by getCommandName, and the validator is called only when it
		// supports the command's class; otherwise an empty error holder is returned.
		BindException errors = new BindException(command, getCommandName(command));
		
		if (validator.supports(command.getClass())) {
			ValidationUtils.invokeValidator(validator, command, errors);
		}
		
		return errors;
	}
	
	/**
	 * 得到Command对象方法参数名
	 * 
	 * @param command
	 * @return
	 */
	protected String getCommandName(Object command) {
		// Takes the simple class name and lower-cases its first letter, e.g. com.rx.model.UserForm
		// gives "userForm".
		return StringUtils.uncapitalize(StringUtils.substringAfterLast(command.getClass().getName(), "."));
	}	
	
	protected ModelAndView onBindError(HttpServletRequest request, BindException errors, ModelAndView mav) {
		// The model holds the command under its name plus the binding result, so the view can show
		// field errors.
		mav.addAllObjects(errors.getModel());
		
		return mav;
	}
	
	protected void preBind(HttpServletRequest request, Object object) throws Exception {		
	}
	
	protected void addValidator(Validator validator) {
		// Copies the current validator array into a list, appends the new one and sets a new array
		// back; with none set yet it starts from an empty list, and duplicates are kept.
		List validators = (getValidators() == null) ? new ArrayList() : new ArrayList(Arrays.asList(getValidators()));
		validators.add(validator);
		setValidators((Validator[])validators.toArray(new Validator[validators.size()]));
	}
	
	protected void rendText(HttpServletResponse response, String content) throws IOException {
		// The encoding is set before getWriter because the servlet writer takes its charset when
		// it is first obtained.
		response.setCharacterEncoding("UTF-8");		
		response.getWriter().write(content);
	}
	
	protected BaseForm getBaseForm(HttpServletRequest request) throws Exception {
		BaseForm bean = new BaseForm();
    	
    	Enumeration enumeration = request.getParameterNames();    	
    	// Each remaining parameter is stored with its whole value array, so repeated names keep
    	// all their values.
    	while (enumeration.hasMoreElements()) {
    		String name = (String) enumeration.nextElement();
    		if (jsonParameterList.contains(name))
    			continue;
    		
    		String[] values = request.getParameterValues(name);
    		bean.put(name, values);    		
    	}
    	
    	return bean;
	}
	
	public static void doJSONResponse(List list
			, HttpServletRequest request
			, HttpServletResponse response) throws Exception {
		JSONObject json = new JSONObject();		
		// totalCount equals list.size(), and every element must be a Map or the cast below throws
		// ClassCastException.
		json.put("totalCount", list.size());
		
		JSONArray jsonItems = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject item = new JSONObject((Map)list.get(i));
			jsonItems.put(item);
		}

		json.put("results", jsonItems);
        
        boolean scriptTag = false;
        String cb = request.getParameter("callback");
        // 只接受合法的JavaScript函数名作为回调
        if (cb != null && !cb.matches("[A-Za-z_$][\\w.$]*")) {
            cb = null;
        }
        if (cb != null) {
            scriptTag = true;
            response.setContentType("text/javascript");
        } else {
            response.setContentType("application/x-json");
        }                
        PrintWriter out = response.getWriter();
        if (scriptTag) {
            // With a valid callback the body is wrapped and typed as JavaScript, e.g. callback=f
            // gives f({"totalCount":1,"results":[{...}]});
            out.write(cb + "(");
        }		
        response.getWriter().print(json);
        if (scriptTag) {
            out.write(");");
        }	
	}
	
	public static void doJSONResponse(Map map
			, HttpServletRequest request
			, HttpServletResponse response) throws Exception {
		// The map's entries become the top-level JSON fields directly, with no totalCount or
		// results wrapper; callback handling matches the list version.
		JSONObject json = new JSONObject(map);                        	        
        
        boolean scriptTag = false;
        String cb = request.getParameter("callback");
        // 只接受合法的JavaScript函数名作为回调
        if (cb != null && !cb.matches("[A-Za-z_$][\\w.$]*")) {
            cb = null;
        }
        if (cb != null) {
            scriptTag = true;
            response.setContentType("text/javascript");
        } else {
            response.setContentType("application/x-json");
        }                
        PrintWriter out = response.getWriter();
        if (scriptTag) {
            out.write(cb + "(");
        }		
        response.getWriter().print(json);
        if (scriptTag) {
            out.write(");");
        }	
	}	
}
