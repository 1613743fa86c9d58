package com.rx.component.calculate.function;

import com.rx.component.calculate.Context;
import com.rx.component.calculate.measure.IMeasure;
import com.rx.util.CommonUtil;

import java.util.List;

/**
 * 函数解析器
 */
public class FunctionParser {

	private Context context = null;

	/**
	 * 构造方法
	 */
	public FunctionParser() {
	}

	/**
	 * 进行【特殊函数】规则分析处理
	 * 
	 * @param m
	 *            IMeasure
	 * @throws Exception
	 */
	public void doSpecialFunction(IMeasure m) throws Exception {
		String expression = m.getFormula();
		List fl = FunctionFactory.getTfList(); // 特殊函数列表
		for (int i = 0; i < fl.size(); i++) {
			String measureID;
			String fn = (String) fl.get(i);
			// 分析指标公式中是否存在特殊函数
			if (expression.indexOf(fn) > -1) {
				// Only the first call of each special function is processed.
				String param = CommonUtil.getParam(expression, fn + "(", ")");
				String temp = param;
				// 取得函数参数中的指标代码
				measureID = CommonUtil.getParam(param, "[@", "]");
				// "[@ID]" inside the arguments is unwrapped to the bare ID, e.g. TFPLAN([@A],2)
				// becomes TFPLAN(A,2), so the later sub-measure substitution in Engine leaves it
				// unchanged.
				while (!measureID.equals("")) {
					param = CommonUtil.replace(param, new StringBuffer("[@")
							.append(measureID).append("]").toString(),
							measureID);
					measureID = CommonUtil.getParam(param, "[@", "]");
				}
				if (!temp.equals(param)) {
					expression = CommonUtil.replace(expression, fn + "(" + temp
							+ ")", fn + "(" + param + ")");
				}
			}
		}
		m.setFormula(expression);
	}

	public static void main(String[] args) throws Exception {
		FunctionFactory.register("TFPLAN",
				"com.rx.toolkit.kpi.function.TFPLAN");
		new FunctionParser();
	}

	/**
	 * 解析公式
	 * 
	 * @param expression
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public String eval(String expression) throws Exception {
		// Each pass evaluates the innermost registered call and splices its text result back in,
		// until no registered name followed by "(" remains in the expression.
		Function f = parse(expression);
		while (f != null) {
			IFunctionHandler handler = FunctionFactory
					.getInstance(f.getName());
			handler.setParameters(f.getParameters());
			// The handler instance is shared, so its parameters and context are reset on every
			// call; setContext must have been called before eval.
			handler.setContext(context);
			String val = handler.doWork(); // 开始处理相应的自定义的函数计算
			expression = CommonUtil.replace(expression, new StringBuffer(String.valueOf(f
					.getName())).append("(").append(f.getParameters()).append(
					")").toString(), val);
			// 继续解析剩下的函数公式
			f = parse(expression);
		}
		return expression;
	}

	/**
	 * 递归解析公式，取得最内层的函数
	 * 
	 * @param expression
	 *            String
	 * @return Function
	 */
	private Function parse(String expression) {
		Function function = null;
		List fl = FunctionFactory.list();
		int i = 0;
		while (i < fl.size()) {
			String fn = (String) fl.get(i);
			// This is a plain substring test on the name followed by "(", so a longer name ending
			// in it also matches.
			if (expression.indexOf(fn + "(") == -1) {
				i++;
			} else {
				String param = CommonUtil.getParam(expression, fn + "(", ")");
				// The search descends into the arguments until it finds a call whose arguments
				// contain no registered name; that innermost call is returned.
				Function f = parse(param);
				if (f != null) {
					return parse(param);
				} else {
					function = new Function();
					function.setName(fn);
					function.setParameters(param);
					break;
				}
			}
		}
		return function;
	}

	/**
	 * @param context
	 *            Context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

}
