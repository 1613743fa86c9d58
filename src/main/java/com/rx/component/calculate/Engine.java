/*
 * Computes measure values by rewriting each measure's formula into plain text and then evaluating
 * it. calculate drives doCalculate, which first computes sub-measures recursively. It then
 * substitutes sub-measure results for [@id], parameter values for [$id], and basic-unit data taken
 * from the measure's data cube, lets FunctionParser expand registered functions, and hands the
 * rest to Shell. Data sources, cubes, parameters, parameter values and results live in maps shared
 * across calls. initContext must run before calculating: it builds the runtime context, evicts
 * context-sensitive cached entries, clears results and gives the parser the context.
 */
package com.rx.component.calculate;

import com.rx.component.calculate.datasource.IDataSource;
import com.rx.component.calculate.datasource.IDataSourceDAO;
import com.rx.component.calculate.function.FunctionParser;
import com.rx.component.calculate.measure.IMeasure;
import com.rx.component.calculate.measure.IMeasureDAO;
import com.rx.component.calculate.parameter.IParameter;
import com.rx.component.calculate.parameter.IParameterDAO;
import com.rx.util.CommonUtil;
import com.rx.util.Shell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 运算引擎类
 */
public class Engine {
	protected final static Log logger = LogFactory.getLog(Engine.class);

	/**
	 * Supplies measures by ID and the sub-measure IDs registered for a measure; used both when
	 * listing and when calculating.
	 */
	private IMeasureDAO md = null; // 指标数据库访问类

	private IDataSourceDAO dd = null; // 数据源数据库访问类

	private IParameterDAO pd = null; // 参数数据库访问类

	private Context context = null; // 运行时上下文环境

	/**
	 * Entries merged over every runtime context built by initContext; they are put last, so they
	 * win over same-named keys passed in at runtime.
	 */
	private Context taskContext = null; // 常态任务上下文环境

	/**
	 * Measure IDs gathered by listReckonMeasuresByCtrl; calculate drops the results of these IDs
	 * from resultCache after each run.
	 */
	private List reckonMeasures = new ArrayList(); // 需要运算的指标代码列表

	private boolean reckonSubMeasure = true; // 是否计算子指标，缺省计算

	/**
	 * Keyed by data source ID; nothing in this class removes entries, so each data source is
	 * fetched from the DAO at most once per engine.
	 */
	private Map dataSourceCache = new HashMap(); // 数据源对象缓存

	/**
	 * Keyed by data source ID; initContext evicts only the cubes whose data source reports itself
	 * sensitive to the new context.
	 */
	private Map dataCubeCache = new HashMap(); // 数据源多维对象缓存

	private Map parameterCache = new HashMap(); // 参数对象缓存

	/**
	 * Keyed by parameter ID; evicted by initContext on the same sensitivity rule as the cubes.
	 */
	private Map parameterValueCache = new HashMap(); // 参数实际值缓存

	/**
	 * Maps measure ID to Result; cleared completely by initContext and read back when a parent
	 * formula needs a sub-measure value.
	 */
	private Map resultCache = new HashMap(); // 指标计算结果缓存

	private Shell shell = new Shell(); // Shell计算器

	private FunctionParser fParser = new FunctionParser(); // 函数解析器

	/**
	 * 构造方法
	 * 
	 * @param md
	 *            IMeasureDAO
	 * @param dd
	 *            IDataSourceDAO
	 * @param pd
	 *            IParameterDAO
	 */
	public Engine(IMeasureDAO md, IDataSourceDAO dd, IParameterDAO pd) {
		this.md = md;
		this.dd = dd;
		this.pd = pd;
	}

	/**
	 * 初始化常态任务上下文环境
	 * 
	 * @param context
	 *            Context
	 */
	public void initTaskContext(Context context) {
		// The HashMap copy constructor gives a separate map, so later changes to the caller's map
		// do not reach the task context.
		this.taskContext = new Context(context);
	}

	/**
	 * 初始化运行时上下文环境
	 * 
	 * @param context
	 *            Context
	 * @throws Exception
	 */
	public void initContext(Context context) throws Exception {
		this.context = new Context(context);
		if (taskContext != null && !taskContext.isEmpty()) {
			// Applied after the copy, so a key present in both maps keeps the task value.
			this.context.putAll(taskContext);
		}
		List keyList = new ArrayList();
		// 清除对环境变量敏感的数据源缓存，以便下一步重新查询
		Iterator dci = dataCubeCache.keySet().iterator();
		// Keys are copied to a list first because removing from the map while walking its keySet
		// iterator would throw ConcurrentModificationException.
		iteratorToList(dci, keyList);
		for (int i = 0; i < keyList.size(); i++) {
			String key = (String) keyList.get(i);
			// May load the data source through the DAO if it is not cached yet.
			IDataSource ds = getDataSource(key);
			if (ds.isSensitive(context)) {
				dataCubeCache.remove(key);
			}
		}
		Iterator pvi = parameterValueCache.keySet().iterator();
		// The same list is reused for the parameter keys, so it is emptied first.
		keyList.clear();
		iteratorToList(pvi, keyList);
		// 清除对环境变量敏感的参数缓存，以便下一步重新查询
		for (int i = 0; i < keyList.size(); i++) {
			String key = (String) keyList.get(i);
			IParameter parameter = getParameter(key);
			if (parameter.isSensitive(context)) {
				parameterValueCache.remove(key);
			}
		}
		// 清除计算结果缓存
		resultCache.clear();
		// 设置函数解析器上下文
		fParser.setContext(this.context);
	}

	/**
	 * Appends, in order, each element of subMeasures that is not already in measures, changing
	 * measures in place; e.g. [A,B] with [B,C,C] becomes [A,B,C].
	 */
	public void addMeasures(List measures, List subMeasures) {
		for (int i = 0; i < subMeasures.size(); i++) {
			if (!measures.contains(subMeasures.get(i))) {
				measures.add(subMeasures.get(i));
			}
		}
	}

	/**
	 * 记录指标及其下所有需要计算的子指标
	 * 
	 * @param measure
	 *            IMeasure
	 * @throws Exception
	 */
	public void listReckonMeasuresByCtrl(IMeasure measure) throws Exception {
		// 分析子指标是否需要计算
		if (!reckonMeasures.contains(measure.getMeasureID())) {
			// The ID is recorded before recursing, so a cycle such as A to B to A stops at the
			// second visit to A.
			reckonMeasures.add(measure.getMeasureID());
			List subMeasures = measure.getSubMeasures();
			// 如果允许计算子指标，则合并数据库中登记的子指标
			if (reckonSubMeasure) {
				this.addMeasures(subMeasures, md.getSubMeasures(measure
						.getMeasureID()));
			}
			for (int i = 0; i < subMeasures.size(); i++) {
				String subMeasureID = (String) subMeasures.get(i);
				listReckonMeasuresByCtrl(md.getMeasureByID(subMeasureID));
			}
		}
	}

	/**
	 * 对公式进行解析，根据预定义的规则，计算出指标的值
	 * 
	 * @param measure
	 *            IMeasure
	 * @throws Exception
	 */
	private void doCalculate(IMeasure measure) throws Exception {
		logger.debug(new StringBuffer("Calculate ").append(
				measure.getMeasureID()).append(" ").append(
				measure.getFormula()).toString());
		// 进行【特殊函数】规则分析处理
		fParser.doSpecialFunction(measure);
		// doSpecialFunction writes the rewritten formula back through setFormula, so this logs the
		// formula after that step.
		logger.debug(new StringBuffer("After do special function ").append(
				measure.getMeasureID()).append(" ").append(
				measure.getFormula()).toString());
		// 取得当前指标的公式
		String formula = new String(measure.getFormula());
		// 进行【指标】规则分析处理
		List subMeasures = measure.getSubMeasures();
		if (reckonSubMeasure) {
			this.addMeasures(subMeasures, md.getSubMeasures(measure
					.getMeasureID()));
		}
		// 处理子指标
		for (int i = 0; i < subMeasures.size(); i++) {
			String subMeasureID = (String) subMeasures.get(i);
			// A sub-measure is computed only when no cached result exists, so shared sub-measures
			// are evaluated once per context.
			if (!resultCache.containsKey(subMeasureID)) {
				doCalculate(md.getMeasureByID(subMeasureID));
			}
			Result result = (Result) resultCache.get(subMeasureID);
			// For example, formula "[@M1]*2" with M1 cached as "5" becomes "5*2".
			formula = CommonUtil.replace(formula, new StringBuffer("[@")
					.append(subMeasureID).append("]").toString(), result
					.getValue());
		}
		// 进行【参数】规则分析处理
		List parameters = measure.getParameters();
		for (int i = 0; i < parameters.size(); i++) {
			String parameterID = (String) parameters.get(i);
			// Cached per parameter ID, so repeated parameters query only once until initContext
			// evicts them.
			String parameterValue = getParameterValue(parameterID);
			formula = CommonUtil.replace(formula, new StringBuffer("[$").append(
					parameterID).append("]").toString(), parameterValue);
		}
		// 进行【基础数据单元】规则分析处理
		List units = measure.getBasicUnits();
		for (int i = 0; i < units.size(); i++) {
			// Cached after the first query, so only the first unit triggers a query on the data
			// source.
			DataCube cube = getDataCube(measure.getDataSource());
			String unit = (String) units.get(i);
			String value = "0";
			try {
				value = cube.fetchData(unit);
			} catch (NotMatchException e) {
				// A unit with no matching data counts as zero instead of failing the formula.
				value = "0";
			}
			// A non-zero value without a decimal point gets ".00001" appended: "12" becomes
			// "12.00001", while "3.5" and "0" stay as they are.
			if (!value.trim().equals("0") && value.indexOf(".") == -1) {
				value = value + ".00001";
			}
			// The unit's raw text is replaced directly, with no bracket markers.
			formula = CommonUtil.replace(formula, unit, value);
		}
		// 进行【函数、常数】规则分析处理
		String value = "";
		try {
			// An empty formula yields "0" without invoking either evaluator.
			if (formula.equals("")) {
				value = "0";
			} else {
				// Functions are expanded to their text results first; Shell then evaluates what
				// remains.
				formula = fParser.eval(formula);
				value = shell.eval(formula);
			}
		} catch (Exception e) {
			value = "0";
			e.printStackTrace();
			// Nothing is cached for this measure when evaluation fails, because the throw comes
			// before the put.
			throw new Exception(new StringBuffer("指标[")
			.append(measure.getMeasureID()).append("]公式{").append(formula).append("}解析出错！")
			.toString());
			
		}
		// Stored under the measure ID so that parent formulas and getValues can find it.
		resultCache.put(measure.getMeasureID(), new Result(measure
				.getMeasureID(), value));
	}

	/**
	 * 计算指标的值，并清除需要运算的指标的结果缓存
	 * 
	 * @param measure
	 *            IMeasure
	 * @throws Exception
	 */
	public void calculate(IMeasure measure) throws Exception {
		doCalculate(measure);
		// Removes the results of every listed ID, so afterwards getValues holds only results for
		// measures not in reckonMeasures.
		for (int i = 0; i < reckonMeasures.size(); i++) {
			if (resultCache.containsKey(reckonMeasures.get(i))) {
				resultCache.remove(reckonMeasures.get(i));
			}
		}
	}

	/**
	 * 取得运算结果列表
	 * 
	 * @return List
	 */
	public List getValues() {
		// A new list of Result objects, in the map's unspecified iteration order.
		List list = new ArrayList();
		for (Iterator iterator = resultCache.values().iterator(); iterator
				.hasNext();) {
			list.add(iterator.next());
		}
		return list;
	}

	/**
	 * 取得运算结果缓存
	 * 
	 * @return Map
	 */
	public Map getValuesMap() {
		// Returns the live map, so changes made by the caller affect the engine's cache.
		return resultCache;
	}

	/**
	 * 根据数据源ID和当前的运行环境，得到数据源的多维对象
	 * 
	 * @param dataSourceID
	 *            String
	 * @return DataCube
	 * @throws Exception
	 */
	private DataCube getDataCube(String dataSourceID) throws Exception {
		DataCube dc = (DataCube) dataCubeCache.get(dataSourceID);
		if (dc == null) {
			// Queried with the engine's runtime context, so initContext must have run first.
			dc = getDataSource(dataSourceID).query(context);
			dataCubeCache.put(dataSourceID, dc);
		}
		return dc;
	}

	/**
	 * 根据数据源ID，得到数据源对象
	 * 
	 * @param dataSourceID
	 *            String
	 * @return IDataSource
	 * @throws Exception
	 */
	private IDataSource getDataSource(String dataSourceID) throws Exception {
		IDataSource ds = (IDataSource) dataSourceCache.get(dataSourceID);
		if (ds == null) {
			ds = dd.getDataSource(dataSourceID);
			dataSourceCache.put(dataSourceID, ds);
		}
		return ds;
	}

	/**
	 * 根据参数代码，得到参数对象
	 * 
	 * @param parameterID
	 *            String
	 * @return IParameter
	 * @throws Exception
	 */
	private IParameter getParameter(String parameterID) throws Exception {
		IParameter parameter = (IParameter) parameterCache.get(parameterID);
		if (parameter == null) {
			parameter = pd.getParameter(parameterID);
			parameterCache.put(parameterID, parameter);
		}
		return parameter;
	}

	/**
	 * 根据参数的ID和运行时上下文环境，得到参数的实际值
	 * 
	 * @param parameterID
	 *            String
	 * @return String
	 * @throws Exception
	 */
	private String getParameterValue(String parameterID) throws Exception {
		String value = (String) parameterValueCache.get(parameterID);
		if (value == null) {
			value = getParameter(parameterID).query(context);
			parameterValueCache.put(parameterID, value);
		}
		return value;
	}

	/**
	 * 将迭代器中的元素加入列表
	 * 
	 * @param iterator
	 *            Iterator
	 * @param list
	 *            List
	 */
	private void iteratorToList(Iterator iterator, List list) {
		// Drains the iterator, appending each element to the end of the given list.
		for (; iterator.hasNext();) {
			list.add(iterator.next());
		}
	}

	/**
	 * Returns the live list; clearing it stops calculate from removing those results.
	 */
	public List getReckonMeasures() {
		return reckonMeasures;
	}

	/**
	 * When false, only sub-measures listed on the measure itself are used; DAO-registered ones are
	 * not merged.
	 */
	public void setReckonSubMeasure(boolean reckonSubMeasure) {
		this.reckonSubMeasure = reckonSubMeasure;
	}

}
