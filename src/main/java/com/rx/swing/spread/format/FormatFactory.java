/*
 * Builds a formatter from a pattern, checking for "0" (number) before "y" (date) and returning
 * null otherwise; a null format reports the pattern "General".
 */
package com.rx.swing.spread.format;

import java.text.Format;

public class FormatFactory {
	public static Format getFormat(String pattern){
		if(pattern.indexOf("0")>=0){
			return new NumberFormat(pattern);
		}if(pattern.indexOf("y")>=0){
			return new DateFormat(pattern);
		}
		return null;
	}

	public static String getPattern(FormatPattern format) {
		if(format==null)return "General";
		return format.getPattern();
	}
}
