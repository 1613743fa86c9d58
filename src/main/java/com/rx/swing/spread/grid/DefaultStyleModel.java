/*
 * Maps cells to CellStyle objects and value classes to renderers and editors. getCellStyle falls
 * back on one shared default style, and the renderer and editor lookups walk the value's class
 * chain up to the Object entries the constructor registers. Inserts and removes move per-cell
 * styles with their cells through DefaultGridModel.shift.
 */
package com.rx.swing.spread.grid;

import java.awt.Component;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Styles set cell by cell over a default style, with renderers and editors chosen by value class.
 */
public class DefaultStyleModel extends AbstractStyleModel implements ResizableGrid {
	/**
	 * Keyed by Point(row, column), the layout DefaultGridModel.shift works on.
	 */
	private Map styles = new HashMap();
	/**
	 * One instance is returned for every unstyled cell, so changing it changes all of them at
	 * once.
	 */
	private CellStyle defaultCellStyle = new DefaultCellStyle();
	private Map renderers = new HashMap();
	private Map editors = new HashMap();

	public DefaultStyleModel() {
		// These Object entries are the fallback every lookup ends on when no closer class is
		// registered.
		setRenderer(Object.class, new GenericCellRenderer());
		setEditor(Object.class, new GenericCellEditor());
	}

	public CellStyle getDefaultCellStyle() {
		return defaultCellStyle;
	}

	/**
	 * The cell's own style, or the default style when none was set.
	 */
	public CellStyle getCellStyle(int row, int column) {
		CellStyle style = (CellStyle) styles.get(new Point(row, column));
		return style == null ? defaultCellStyle : style;
	}

	/**
	 * A null style gives the cell the default style again.
	 */
	public void setCellStyle(CellStyle style, int row, int column) {
		if (style == null)
			styles.remove(new Point(row, column));
		else
			styles.put(new Point(row, column), style);
		fireStyleChanged();
	}

	public void setRenderer(Class clazz, GridCellRenderer renderer) {
		renderers.put(clazz, renderer);
	}

	public void setEditor(Class clazz, GridCellEditor editor) {
		editors.put(clazz, editor);
	}

	public GridCellRenderer getRenderer(Class clazz, int row, int column, JGrid grid) {
		return (GridCellRenderer) lookup(renderers, clazz);
	}

	public GridCellEditor getEditor(Class clazz, int row, int column, JGrid grid) {
		return (GridCellEditor) lookup(editors, clazz);
	}

	/** The entry for clazz or its nearest superclass. */
	private static Object lookup(Map map, Class clazz) {
		// A Number entry answers for an Integer value, as the walk goes Integer, Number, Object;
		// the first class present wins even if its entry is null.
		for (Class c = clazz; c != null; c = c.getSuperclass())
			if (map.containsKey(c))
				return map.get(c);
		return map.get(Object.class);
	}

	public void updateUI() {
		for (Iterator it = renderers.values().iterator(); it.hasNext();) {
			Object r = it.next();
			// Renderers are only stamped and never stay in a component tree, so a look-and-feel
			// change has to reach them here.
			if (r instanceof Component)
				SwingUtilities.updateComponentTreeUI((Component) r);
		}
	}

	public void insertRows(int row, int range) {
		styles = DefaultGridModel.shift(styles, true, row, range);
		fireStyleChanged();
	}

	public void removeRows(int row, int range) {
		styles = DefaultGridModel.shift(styles, true, row, -range);
		fireStyleChanged();
	}

	public void insertColumns(int column, int range) {
		styles = DefaultGridModel.shift(styles, false, column, range);
		fireStyleChanged();
	}

	public void removeColumns(int column, int range) {
		styles = DefaultGridModel.shift(styles, false, column, -range);
		fireStyleChanged();
	}
}
