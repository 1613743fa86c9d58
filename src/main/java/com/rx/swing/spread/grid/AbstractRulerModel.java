/*
 * Registers listeners under the RulerModelListener key. fireRulerChanged sends one event that
 * carries only its source and no index or size, so listeners must re-read the whole ruler.
 */
package com.rx.swing.spread.grid;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a ruler model.
 */
public abstract class AbstractRulerModel implements RulerModel {
	protected EventListenerList listenerList = new EventListenerList();

	public void addRulerModelListener(RulerModelListener l) {
		listenerList.add(RulerModelListener.class, l);
	}

	public void removeRulerModelListener(RulerModelListener l) {
		listenerList.remove(RulerModelListener.class, l);
	}

	public void fireRulerChanged() {
		RulerModelEvent e = new RulerModelEvent(this);
		Object[] l = listenerList.getListenerList();
		// Walks the class and listener pairs backwards, so the listener registered last is
		// notified first.
		for (int i = l.length - 2; i >= 0; i -= 2)
			((RulerModelListener) l[i + 1]).rulerChanged(e);
	}
}
