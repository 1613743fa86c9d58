/*
 * Resolves named expressions to values: the current user's bank organisation ID, user ID or name,
 * today's date, a random ID, or an object or bean property read from the session, the request or
 * the request's form. getProjectData dispatches on the expression's leading keyword and on the
 * argument CommonUtil.getParam extracts between the parentheses; the private helpers read from the
 * current ActionContext. getSQLDataList separately hands SQL to the JdbcManager and returns its
 * rows.
 */
package com.rx.util;

import com.rx.framework.BeanManager;
import com.rx.framework.action.ActionContext;
import com.rx.framework.action.BaseForm;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.security.domain.IUser;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class DataBridge {

  public static List getSQLDataList(String sql) throws Exception {
    JdbcManager jdbcManager = BeanManager.getJdbcManager();
    List list = jdbcManager.queryForList(sql);
    return list;
  }

  public static Object getProjectData(String expression) throws Exception {

    String param = CommonUtil.getParam(expression, "(", ")");
    com.rx.security.SecurityManager manager = new com.rx.security.SecurityManager();
    IUser user = manager.currentUser();
    // Keywords match by prefix in this order, so any expression starting with "UserID" takes that
    // branch whatever follows; with no logged-in user the three user branches return an empty
    // string.
    if (expression.startsWith("BankID")) {
      String bankID = "";
      if (user != null)
        bankID = user.getBankOrgID();
      return bankID;
    }
    else if (expression.startsWith("UserID")) {
      String userID = "";
      if (user != null)
        userID = user.getUserID();
      return userID;
    }
    else if (expression.startsWith("UserName")) {
      String userName = "";
      if (user != null)
        userName = user.getUserName();
      return userName;
    }
    else if (expression.startsWith("GetDate")) {
      Calendar c = Calendar.getInstance();
      // Calendar months count from 0, hence the +1; parts are not zero-padded, so March 7 gives
      // year-3-7.
      return new StringBuffer(String.valueOf(c.get(Calendar.YEAR))).append("-").append(c.get(Calendar.MONTH) + 1).append("-").append(c.get(Calendar.DAY_OF_MONTH)).toString();
    }
    else if (expression.startsWith("Random")) {
      int length = 0;
      try {
        // A missing or non-numeric argument leaves length at 0.
        length = Integer.parseInt(param);
      }
      catch (Exception ex1) {
      }

      return CommonUtil.getRandomID(length);
    }
    else if (param.equals("")) {
      throw new Exception("表达式<%" + expression + "%>包含的参数为空！");
    }

    else if (expression.startsWith("Session")) {
      // One part returns the whole session object; two or more return property array[1] of object
      // array[0], ignoring any further parts.
      String[] array = param.split(",");
      if (array.length == 1)
        return getSessionData(param);
      else
        return getSessionData(array[0], array[1]);
    }
    else if (expression.startsWith("Request")) {
      String[] array = param.split(",");
      if (array.length == 1)
        return getRequestData(param);
      else
        return getRequestData(array[0], array[1]);
    }
    else if (expression.startsWith("Form")) {
      return getFormData(param);
    }
    else
      throw new Exception("表达式<%" + expression + "%>不支持！");
  }

  /**
   * 取得Session对象
   * @param objectName String
   * @return Object
   */
  private static Object getSessionData(String objectName) {
    Object object = ActionContext.getActionContext().getSessionMap().get(objectName);
    return object;
  }

  /**
   * 取得指定Session对象的某一属性值
   * @param objectName String
   * @param attributeName String
   * @throws Exception
   * @return Object
   */
  private static Object getSessionData(String objectName, String attributeName) throws Exception {
    Object object = ActionContext.getActionContext().getSessionMap().get(objectName);
    if (object == null)
      return null;

    // BeanUtils.describe maps each readable property name to its value as a String, so the
    // property comes back as text, or null when it is absent.
    Map map = BeanUtils.describe(object);
    return map.get(attributeName);
  }

  /**
   * 取得Request对象
   * @param objectName String
   * @return Object
   */
  private static Object getRequestData(String objectName) {
    // A request parameter wins over a request attribute of the same name.
    Object object = ActionContext.getActionContext().getParameterMap().get(objectName);
    if (object == null)
      object = ActionContext.getActionContext().getRequest().getAttribute(objectName);
    return object;
  }

  /**
   * 取得指定Request对象的某一属性值
   * @param objectName String
   * @param attributeName String
   * @throws Exception
   * @return Object
   */
  private static Object getRequestData(String objectName, String attributeName) throws Exception {
    // Unlike the one-argument form, only request attributes are searched here, not parameters.
    Object object = ActionContext.getActionContext().getRequest().getAttribute(objectName);
    if (object == null)
      return null;

    Map map = BeanUtils.describe(object);
    return map.get(attributeName);
  }

  /**
   * 取得表单对象
   * @param objectName String
   * @return Object
   */
  private static Object getFormData(String objectName) {
    // The form is looked up under the fixed attribute name "BaseForm"; null when none was stored.
    BaseForm form = (BaseForm) ActionContext.getActionContext().getRequest().getAttribute("BaseForm");
    if (form == null)
      return null;
    return form.get(objectName);
  }

  public DataBridge() {
  }
}
