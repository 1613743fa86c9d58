/*
 * A DecimalFormat that keeps its construction pattern so getPattern returns it unchanged.
 */
package com.rx.swing.spread.format;

import java.text.DecimalFormat;

public class NumberFormat extends DecimalFormat implements FormatPattern {

	private String pattern;

	public NumberFormat(String pattern) {
		super(pattern);
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

}
