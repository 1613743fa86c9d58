/*
 * Receives a GridModelEvent naming the changed row and column range.
 */
package com.rx.swing.spread.grid;

import java.util.EventListener;

public interface GridModelListener extends EventListener{
     public void gridChanged(GridModelEvent evt);
}
