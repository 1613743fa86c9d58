/*
 * Root of a report definition: it owns the variables, data sets, data-set relations, body areas,
 * chart areas, options, balance info and the design-time view. Lookups scan the lists in order and
 * return the first match. Variables and data-set names match ignoring case, but getDataSet(String)
 * matches exact case. isValidBodyArea and isValidChartArea test a candidate rectangle for overlap,
 * using inclusive bounds, against existing areas of the same kind only. getBodyAreaIndex and
 * getChartAreaIndex map a cell to the first area that contains it. The current area indexes are
 * plain ints that the caller keeps in step with the lists.
 */
package com.rx.qreport.model;

import com.rx.qreport.dev.ReportView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 模型类，对应的是报表结构信息，这是对于报表的包含所有信息
 * 
 */
public class Model implements Serializable {
	/**
	 * Report-kind constants; the model itself stores no field typed by them.
	 */
	public static String UNFIX_ROW_FIX_COLUMN_REPORT = "UNFIX_ROW_FIX_COLUMN_REPORT";// 不定行定列，即定义X和Y轴，再定义指标，形成一个二维表,行数向下延伸
	public static String FIX_ROW_FIX_COLUMN_REPORT = "FIX_ROW_FIX_COLUMN_REPORT";
	public static String UNFIX_ROW_UNFIX_COLUMN_REPORT = "UNFIX_ROW_UNFIX_COLUMN_REPORT";
	public static String FIX_ROW_UNFIX_COLUMN_REPORT = "FIX_ROW_UNFIX_COLUMN_REPORT"; 
	public static String ROW_COLUMN_ROTATE_REPORT = "ROW_COLUMN_ROTATE_REPORT";

	public static String COLUMN_FIT_DEFINED = "COLUMN_FIT_DEFINED";// 用户定义列宽
	public static String COLUMN_FIT_SYSTEM_ADAPT = "COLUMN_FIT_SYSTEM_ADAPT";// 列宽由系统默认的自适应方式调整
	public static String COLUMN_FIT_NOWRAP = "COLUMN_FIT_NOWRAP";// 列宽不自动换行，列宽由所占用的最长长度决定（定长字体）

	public static String DSR_OUT_JOIN = "DSR_OUT_JOIN";// 外连接
	public static String DSR_LEFT_JOIN = "DSR_LEFT_JOIN";// 左连接
	public static String DSR_RIGHT_JOIN = "DSR_RIGHT_JOIN";// 右连接
	public static String DSR_EQUAL = "DSR_EQUAL";// 等于连接

	private String remark = "";
	/**
	 * Expected to hold one of the three COLUMN_FIT constants; setColumnFitType stores any string.
	 */
	private String columnFitType = Model.COLUMN_FIT_DEFINED;

	private ArrayList variableArray = new ArrayList();
	private ArrayList dataSetArray = new ArrayList();
	/**
	 * Each element is the String[] passed to addDataSetRelation, stored as is.
	 */
	private ArrayList dataSetRelation = new ArrayList();
	private ArrayList bodyAreaArray = new ArrayList();
	private ArrayList chartAreaArray = new ArrayList();
	private boolean toBeExport = true;
	private List balanceArray = new ArrayList();// 平衡列信息

	private Map optionMap = new HashMap();

	// 全局变量，所有模型共享同一个静态列表
	private static ArrayList gloablVariableArray = new ArrayList();

	private ReportView reportView = new ReportView(); // 纯粹是设计界面的内容，如坐标，用户自定义的合并单元格信息，单元格背景，字体属性等

	ArrayList ranges = new ArrayList(); // 纯粹是设计界面的内容

	/**
	 * -1 means no area is selected; the setters accept any int, and removing areas does not adjust
	 * these indexes.
	 */
	private int currentBodyAreaIndex = -1;
	private int currentChartAreaIndex = -1;

	/**
	 * Returns the static list, so variables added through one Model are seen by every Model.
	 * Static fields are not written during Java serialization, so this list is not saved with a
	 * model.
	 */
	public ArrayList getGloablVariableArray() {
		return gloablVariableArray;
	}

	public void setCurrentBodyAreaIndex(int currentBodyAreaIndex) {
		this.currentBodyAreaIndex = currentBodyAreaIndex;
	}

	public void setCurrentChartAreaIndex(int currentChartAreaIndex) {
		this.currentChartAreaIndex = currentChartAreaIndex;
	}

	public int getCurrentBodyAreaIndex() {
		return currentBodyAreaIndex;
	}

	public int getCurrentChartAreaIndex() {
		return currentChartAreaIndex;
	}

	// 参照区域不参与判断，与其他表格区域不重叠时有效
	public boolean isValidBodyArea(int startRow, int endRow, int startColumn, int endColumn) {
		// Starts as true, so an empty list or a list holding only reference areas accepts any
		// rectangle. Example: existing rows 2-5, cols 1-3; candidate rows 5-8, cols 4-6 gives
		// columnEnd 3 < 4, disjoint, true. Candidate rows 5-8, cols 3-6: no test holds since
		// bounds are inclusive (row 5 is shared), so it returns false.
		boolean result = true;
		ArrayList bodyAreaArray = getBodyAreaArray();
		for (int i = 0; i < bodyAreaArray.size(); i++) {
			BodyArea body = (BodyArea) bodyAreaArray.get(i);
			// Matches both COLUMN_REFERENCE and ROW_REFERENCE, so these may overlap body areas
			// freely.
			if (body.getAreaType().endsWith("REFERENCE")) {
				continue;
			}
			result = body.getColumnStart() > endColumn || body.getColumnEnd() < startColumn || body.getRowStart() > endRow || body
					.getRowEnd() < startRow;
			if (!result) {
				break;
			}
		}
		return result;
	}

	public boolean isValidChartArea(int startRow, int endRow, int startColumn, int endColumn) {
		// Only other charts are checked; a chart may overlap any body area.
		boolean result = true;
		ArrayList chartAreaArray = getChartAreaArray();
		for (int i = 0; i < chartAreaArray.size(); i++) {
			ChartArea body = (ChartArea) chartAreaArray.get(i);
			result = body.getColumnStart() > endColumn || body.getColumnEnd() < startColumn || body.getRowStart() > endRow || body
					.getRowEnd() < startRow;
			if (!result) {
				break;
			}
		}
		return result;
	}

	public int getBodyAreaIndex(int row, int column) {
		// Unlike isValidBodyArea, reference areas are included here, so where one overlaps a table
		// the first in list order wins; -1 means no area covers the cell.
		int result = -1;
		ArrayList bodyAreaArray = getBodyAreaArray();
		for (int i = 0; i < bodyAreaArray.size(); i++) {
			BodyArea body = (BodyArea) bodyAreaArray.get(i);
			if (row >= body.getRowStart() && row <= body.getRowEnd() && column >= body.getColumnStart() && column <= body.getColumnEnd()) {
				result = i;
				break;
			}
		}
		return result;
	}

	public int getChartAreaIndex(int row, int column) {
		int result = -1;
		ArrayList chartAreaArray = getChartAreaArray();
		for (int i = 0; i < chartAreaArray.size(); i++) {
			ChartArea chart = (ChartArea) chartAreaArray.get(i);
			if (row >= chart.getRowStart() && row <= chart.getRowEnd() && column >= chart.getColumnStart() && column <= chart.getColumnEnd()) {
				result = i;
				break;
			}
		}
		return result;
	}

	public ReportView getReportView() {
		return reportView;
	}

	public ArrayList getRanges() {
		return ranges;
	}

	public void setReportView(ReportView reportView) {
		this.reportView = reportView;
	}

	public String getColumnFitType() {
		return columnFitType;
	}

	public void addVariable(Variable variable) {
		variableArray.add(variable);
	}

	public void setVariable(Variable variable, int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < size.
		variableArray.set(index, variable);
	}

	public boolean isExistVariable(String valId) {
		boolean isExist = false;
		int len = variableArray.size();
		for (int i = 0; i < len; i++) {
			Variable iVal = (Variable) variableArray.get(i);
			// Matching ignores case, so "v1" and "V1" count as the same variable.
			if (iVal.getId().equalsIgnoreCase(valId)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	public Variable getVariable(String valId) {
		Variable theVal = null;
		int len = variableArray.size();
		for (int i = 0; i < len; i++) {
			Variable iVal = (Variable) variableArray.get(i);
			if (iVal.getId().equalsIgnoreCase(valId)) {
				theVal = iVal;
				break;
			}
		}
		return theVal;
	}

	public void removeVariable(String valId) {
		int len = variableArray.size();
		for (int i = 0; i < len; i++) {
			Variable iVal = (Variable) variableArray.get(i);
			if (iVal.getId().equalsIgnoreCase(valId)) {
				// Only the first case-insensitive match is removed; the break also stops the loop
				// before it reads past the list that has just shrunk.
				variableArray.remove(i);
				break;
			}
		}
	}

	public ArrayList getVariableArray() {
		return variableArray;
	}

	public boolean addDataSet(DataSource dataSet) {
		DataSource dsExist = dataSet;
		// The duplicate check ignores case, so adding "sales" after "Sales" returns false and
		// leaves the list unchanged.
		if (!this.isExistDataSet(dsExist.getDataSetName())) {
			dataSetArray.add(dataSet);
			return true;
		}
		return false;
	}

	public DataSource getDataSet(int index) {
		return (DataSource) dataSetArray.get(index);
	}

	public DataSource getDataSet(String dataSetName) {
		for (int i = 0; i < dataSetArray.size(); i++) {
			DataSource dataSet = (DataSource) dataSetArray.get(i);
			// This match is exact-case, unlike addDataSet and removeDataSet, so a set added as
			// "Sales" is not found by "sales".
			if (dataSet.getDataSetName().equals(dataSetName))
				return dataSet;
		}
		return null;
	}

	public boolean isExistDataSet(String dsId) {
		boolean isExist = false;
		int len = dataSetArray.size();
		for (int i = 0; i < len; i++) {
			DataSource dsVal = (DataSource) dataSetArray.get(i);
			if (dsVal.getDataSetName().equalsIgnoreCase(dsId)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	public void removeDataSet(String dsId) {
		int len = dataSetArray.size();
		for (int i = 0; i < len; i++) {
			DataSource dsVal = (DataSource) dataSetArray.get(i);
			if (dsVal.getDataSetName().equalsIgnoreCase(dsId)) {
				// Removes only the first case-insensitive match.
				dataSetArray.remove(i);
				break;
			}
		}
	}

	public ArrayList getDataSetArray() {
		return dataSetArray;
	}

	public void addBodyArea(BodyArea bodyArea) {
		bodyAreaArray.add(bodyArea);
	}

	public void addChartArea(ChartArea chartArea) {
		chartAreaArray.add(chartArea);
	}

	public ArrayList getBodyAreaArray() {
		return bodyAreaArray;
	}

	public ArrayList getChartAreaArray() {
		return chartAreaArray;
	}

	public void addDataSetRelation(String[] relation) {
		// No duplicate check; the same relation may be added more than once.
		dataSetRelation.add(relation);
	}

	public ArrayList getDataSetRelation() {
		return dataSetRelation;
	}

	public void setToBeExport(boolean toBeExport) {
		this.toBeExport = toBeExport;
	}

	public void setColumnFitType(String columnFitType) {
		this.columnFitType = columnFitType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isToBeExport() {
		return toBeExport;
	}

	public String getRemark() {
		return remark;
	}

	public List getOptionNameList() {
		// Returns a new list of the option names, so changing it does not touch the options; the
		// order is HashMap iteration order, not insertion order.
		List list = new ArrayList();
		Iterator iterator = optionMap.keySet().iterator();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}

	public void setOption(String name, String value) {
		// A name that is already present has its value replaced.
		optionMap.put(name, value);
	}

	public String getOptionValue(String name) {
		// Returns null for an option that was never set.
		return (String) optionMap.get(name);
	}

	public List getBalance() {
		// Returns the live list, so callers fill and edit the balance info through it.
		return balanceArray;
	}
}
