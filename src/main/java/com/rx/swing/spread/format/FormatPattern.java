/*
 * Lets a formatter report the pattern string it was built from.
 */
package com.rx.swing.spread.format;

public interface FormatPattern {
	public String getPattern();

}
