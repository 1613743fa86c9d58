/*
 * A named data set with an expression and two lists of field names, dimension and measure, each
 * kept in the order the names were added.
 */
package com.rx.qreport.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 存储据源信息，包含维度字段和指标字段列表
 * 
 */
public class DataSource implements Serializable {

	/**
	 * Model uses this name as the data set's identity: addDataSet rejects a name that matches an
	 * existing one ignoring case.
	 */
	private String dataSetName;
	private String expression;
	/**
	 * Neither add method checks for duplicates or nulls, and the getters return the live lists.
	 */
	private ArrayList dimensionFields = new ArrayList();// 只包含数据集中的维度字段的名称,是String类型
	private ArrayList measureFields = new ArrayList();// 只包含数据集中的指标字段的名称，是String类型

	public String getDataSetName() {
		return dataSetName;
	}

	public String getExpression() {
		return expression;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public ArrayList getDimensionFields() {
		return dimensionFields;
	}

	public ArrayList getMeasureFields() {
		return measureFields;
	}

	public void addDimensionField(String dimensionField) {
		dimensionFields.add(dimensionField);
	}

	public void addMeasureField(String measureField) {
		measureFields.add(measureField);
	}
}
