/*
 * Keys listeners by StyleModelListener; fireStyleChanged shares one event, holding only this model
 * as source, with every listener, so they must re-read the styles they need.
 */
package com.rx.swing.spread.grid;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a style model.
 */
public abstract class AbstractStyleModel implements StyleModel {
	protected EventListenerList listenerList = new EventListenerList();

	public void addStyleModelListener(StyleModelListener l) {
		listenerList.add(StyleModelListener.class, l);
	}

	public void removeStyleModelListener(StyleModelListener l) {
		listenerList.remove(StyleModelListener.class, l);
	}

	public void fireStyleChanged() {
		StyleModelEvent e = new StyleModelEvent(this);
		Object[] l = listenerList.getListenerList();
		// Pairs are read backwards, so listeners run in reverse order of registration.
		for (int i = l.length - 2; i >= 0; i -= 2)
			((StyleModelListener) l[i + 1]).styleChanged(e);
	}
}
