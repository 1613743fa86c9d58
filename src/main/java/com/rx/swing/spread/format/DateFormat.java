/*
 * A SimpleDateFormat that keeps its construction pattern so getPattern returns it unchanged.
 */
package com.rx.swing.spread.format;

import java.text.SimpleDateFormat;

public class DateFormat extends SimpleDateFormat implements FormatPattern {

	private String pattern;

	public DateFormat(String pattern) {
		super(pattern);
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

}
