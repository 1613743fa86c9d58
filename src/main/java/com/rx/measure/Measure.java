/*
 * Describes one aggregated measure by its name, display label and format string, all plain strings
 * that stay null until set.
 */
package com.rx.measure;

/**
 * 聚合指标：name为analysis_measure.measure_id，即adv_measure_fact中的列名
 */
public class Measure {

	private String name;
	private String label;
	private String format;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
