package com.rx.component.calculate;

/**
 * 指标计算结果
 */
public class Result {

	/**
	 * One instance is held per measure in Engine's result cache, keyed by the same ID; the value
	 * is kept as text.
	 */
	private String measureID;

	private String value;

	/**
	 * 构造方法
	 */
	public Result() {
	}

	/**
	 * 构造方法
	 * 
	 * @param measureID
	 *            String
	 * @param value
	 *            String
	 */
	public Result(String measureID, String value) {
		this.measureID = measureID;
		this.value = value;
	}

	/**
	 * @return String
	 */
	public String getMeasureID() {
		return measureID;
	}

	/**
	 * @return String
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param measureID
	 *            String
	 */
	public void setMeasureID(String measureID) {
		this.measureID = measureID;
	}

	/**
	 * @param value
	 *            String
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
