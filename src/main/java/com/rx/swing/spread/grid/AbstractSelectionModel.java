/*
 * Besides keeping listeners, the class holds a flag that subclasses stamp onto each event fired
 * through the no-argument fireSelectionChanged, so listeners can skip the work while a drag is
 * still going on.
 */
package com.rx.swing.spread.grid;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners and the adjusting flag of a selection model.
 */
public abstract class AbstractSelectionModel implements SelectionModel {
	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * Setting this flag fires nothing by itself; it only affects events fired afterwards.
	 */
	private boolean valueIsAdjusting;

	public void addSelectionModelListener(SelectionModelListener l) {
		listenerList.add(SelectionModelListener.class, l);
	}

	public void removeSelectionModelListener(SelectionModelListener l) {
		listenerList.remove(SelectionModelListener.class, l);
	}

	public boolean getValueIsAdjusting() {
		return valueIsAdjusting;
	}

	public void setValueIsAdjusting(boolean isAdjusting) {
		valueIsAdjusting = isAdjusting;
	}

	protected void fireSelectionChanged() {
		fireSelectionChanged(new SelectionModelEvent(this, valueIsAdjusting));
	}

	/**
	 * Subclasses can pass a prepared event here to fire it without the stored flag; the pairs are
	 * read from the end, so the most recent listener runs first.
	 */
	protected void fireSelectionChanged(SelectionModelEvent e) {
		Object[] l = listenerList.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
			((SelectionModelListener) l[i + 1]).selectionChanged(e);
	}
}
