/*
 * Registers listeners under the SpanModelListener key; each fireSpanChanged sends one event naming
 * only this model as source, with no span, so listeners must rescan the spans.
 */
package com.rx.swing.spread.grid;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a span model.
 */
public abstract class AbstractSpanModel implements SpanModel {
	protected EventListenerList listenerList = new EventListenerList();

	public void addSpanModelListener(SpanModelListener l) {
		listenerList.add(SpanModelListener.class, l);
	}

	public void removeSpanModelListener(SpanModelListener l) {
		listenerList.remove(SpanModelListener.class, l);
	}

	public void fireSpanChanged() {
		SpanModelEvent e = new SpanModelEvent(this);
		Object[] l = listenerList.getListenerList();
		// Steps two entries at a time over the class and listener pairs, from the end.
		for (int i = l.length - 2; i >= 0; i -= 2)
			((SpanModelListener) l[i + 1]).spanChanged(e);
	}
}
