package com.rx.swing.spread.grid;

import java.util.EventObject;

/**
 * Tells that the styles of a grid changed.
 */
public class StyleModelEvent extends EventObject {
	/**
	 * The changed style model is the source; listeners get it back with getSource().
	 */
	public StyleModelEvent(StyleModel source) {
		super(source);
	}
}
