/*
 * Evaluates arithmetic and boolean expressions through a BeanShell Interpreter that has CommonUtil
 * imported, so expressions can call its methods. Each instance keeps one interpreter, and the
 * variable result it assigns stays in that namespace between calls.
 */
package com.rx.util;

import bsh.Interpreter;

/**
 * 在Shell中执行表达式
 *
 */
public class Shell {

  //借助BeanShell完成表达式的解析工作
  private Interpreter interpreter = new Interpreter();

  public Shell() {
    this.importClass("com.rx.util.CommonUtil");
  }

  public static Shell getInstance() {
    Shell shell = new Shell();
    shell.importClass("com.rx.util.CommonUtil");
    return shell;
  }

  /**
   * 向Shell导入类
   * @param c String
   */
  public void importClass(String c) {
    interpreter.getNameSpace().importClass(c);
  }

  /**
   * 表达式的值是否为True
   * @param expression String
   * @throws Exception
   * @return boolean
   */
  public boolean isTrue(String expression) throws Exception {

    // The expression is wrapped as an assignment to result, and the answer is true only when its
    // string form is exactly "true".
    interpreter.eval(new StringBuffer("result=(").append(expression).append(");").toString()); //执行表达式
    return interpreter.get("result").toString().equals("true");

  }

  /**
   * 计算表达式的值
   * @param expression String
   * @throws Exception
   * @return String
   * 表达式的值
   */
  public String eval(String expression) throws Exception {
    String result = "";

    // These replace calls turn spreadsheet-style names into CommonUtil calls and fold sign pairs,
    // e.g. "5--3" becomes "5+3" and "50%" becomes "50*0.01".
    expression = CommonUtil.replace(expression, "MAX", "CommonUtil.Max");
    expression = CommonUtil.replace(expression, "MIN", "CommonUtil.Min");
    expression = CommonUtil.replace(expression, "ABS", "CommonUtil.Abs");
    expression = CommonUtil.replace(expression, "INT", "CommonUtil.Int");
    expression = CommonUtil.replace(expression, "IIF", "CommonUtil.If");
    expression = CommonUtil.replace(expression, "+-", "-");
    expression = CommonUtil.replace(expression, "-+", "+");
    expression = CommonUtil.replace(expression, "--", "+");
    expression = CommonUtil.replace(expression, "%", "*0.01");

    // Integer division by zero raises ArithmeticException inside the script, which sets result to
    // 0 instead of failing.
    interpreter.eval(new StringBuffer("try { result=".concat(expression)) .append(";}catch(ArithmeticException e){result=0;}").toString());
    result = interpreter.get("result").toString();
    // Floating-point division gives infinity or NaN rather than an exception, so those text forms
    // are also reported as "0".
    if (result.equals("Infinity") || result.equals("-Infinity") || result.equals("NaN") || result.equals("-∞") || result.equals("∞")) {
      result="0";
    }
    return result;

  }

}
