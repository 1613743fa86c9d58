/*
 * Listeners register under the GridModelListener class key. fireGridChanged builds one event with
 * this model as source and the changed block as corner cells, then passes that same object to each
 * listener.
 */
package com.rx.swing.spread.grid;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a grid model; subclasses hold the values.
 */
public abstract class AbstractGridModel implements GridModel {
	protected EventListenerList listenerList = new EventListenerList();

	public void addGridModelListener(GridModelListener l) {
		listenerList.add(GridModelListener.class, l);
	}

	public void removeGridModelListener(GridModelListener l) {
		listenerList.remove(GridModelListener.class, l);
	}

	public void fireGridChanged(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		GridModelEvent e = new GridModelEvent(this, firstRow, firstColumn, lastRow, lastColumn);
		Object[] l = listenerList.getListenerList();
		// EventListenerList stores pairs of class and listener, so the loop steps by two from the
		// end, and the listener added last hears the change first.
		for (int i = l.length - 2; i >= 0; i -= 2)
			((GridModelListener) l[i + 1]).gridChanged(e);
	}
}
