package com.rx.swing.spread.grid;

import java.util.Arrays;

import javax.swing.SwingConstants;

/**
 * Sizes in pixels of the rows (orientation VERTICAL) or columns (HORIZONTAL) of a grid; as a
 * ResizableGrid it follows only the inserts and removes of its own orientation.
 */
public class DefaultRulerModel extends AbstractRulerModel implements ResizableGrid {
	private int[] sizes;
	private int defaultSize;
	private int orientation;

	public DefaultRulerModel(int count, int defaultSize, int orientation) {
		this.defaultSize = defaultSize;
		this.orientation = orientation;
		sizes = new int[count];
		Arrays.fill(sizes, defaultSize);
	}

	/** Size of the index, 0 outside the ruler. */
	public int getSize(int index) {
		return index >= 0 && index < sizes.length ? sizes[index] : 0;
	}

	public void setSize(int index, int size) {
		if (index < 0 || index >= sizes.length)
			return;
		// An index outside the ruler changes nothing and fires no event.
		sizes[index] = size;
		fireRulerChanged();
	}

	/** Index covering the position, -1 outside the ruler. */
	public int getIndex(int position) {
		if (position < 0)
			return -1;
		// Linear scan; with sizes 20, 20, 20 position 45 gives 2 and position 60 gives -1.
		for (int i = 0, end = 0; i < sizes.length; i++) {
			end += sizes[i];
			if (position < end)
				return i;
		}
		return -1;
	}

	/** Start of the index; indexes past the end give the total size. */
	public int getPosition(int index) {
		// With sizes 20, 20, 20 index 2 starts at 40 and index 3 or more gives 60.
		int position = 0;
		for (int i = 0; i < index && i < sizes.length; i++)
			position += sizes[i];
		return position;
	}

	public int getCount() {
		return sizes.length;
	}

	public int getTotalSize() {
		return getPosition(sizes.length);
	}

	public void insertRows(int row, int range) {
		if (orientation == SwingConstants.VERTICAL)
			resize(row, range);
	}

	public void removeRows(int row, int range) {
		if (orientation == SwingConstants.VERTICAL)
			resize(row, -range);
	}

	public void insertColumns(int column, int range) {
		if (orientation == SwingConstants.HORIZONTAL)
			resize(column, range);
	}

	public void removeColumns(int column, int range) {
		if (orientation == SwingConstants.HORIZONTAL)
			resize(column, -range);
	}

	/**
	 * index must lie in 0..count, and index - delta must not pass count on removal, or arraycopy
	 * throws. Sizes a, b, c, d with index 1, delta -2 become a, d; with delta 2 they become a,
	 * default, default, b, c, d.
	 */
	private void resize(int index, int delta) {
		int[] s = new int[sizes.length + delta];
		System.arraycopy(sizes, 0, s, 0, index);
		if (delta > 0) {
			Arrays.fill(s, index, index + delta, defaultSize);
			System.arraycopy(sizes, index, s, index + delta, sizes.length - index);
		} else
			System.arraycopy(sizes, index - delta, s, index, s.length - index);
		sizes = s;
		fireRulerChanged();
	}
}
