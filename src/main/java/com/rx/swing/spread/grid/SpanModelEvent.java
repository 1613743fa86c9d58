package com.rx.swing.spread.grid;

import java.util.EventObject;

/**
 * Tells that the spans of a grid changed.
 */
public class SpanModelEvent extends EventObject {
	/**
	 * The changed span model is the source; listeners get it back with getSource().
	 */
	public SpanModelEvent(SpanModel source) {
		super(source);
	}
}
