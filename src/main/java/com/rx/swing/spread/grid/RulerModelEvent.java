package com.rx.swing.spread.grid;

import java.util.EventObject;

/**
 * Tells that the rulers of a grid changed.
 */
public class RulerModelEvent extends EventObject {
	/**
	 * The changed ruler model is the source; listeners get it back with getSource().
	 */
	public RulerModelEvent(RulerModel source) {
		super(source);
	}
}
