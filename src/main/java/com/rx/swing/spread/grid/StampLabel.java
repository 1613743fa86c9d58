package com.rx.swing.spread.grid;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * An opaque label used as a rubber stamp by cell renderers: it is only painted through a
 * CellRendererPane, so layout and repaint requests are dropped.
 */
public class StampLabel extends JLabel {
	public StampLabel() {
		// Opaque, so the background a renderer sets fills the whole cell.
		setOpaque(true);
	}

	public void validate() {
	}

	public void invalidate() {
	}

	public void revalidate() {
	}

	public void repaint(long tm, int x, int y, int width, int height) {
	}

	public void repaint(Rectangle r) {
	}

	/**
	 * Dropped, so the setText and setFont calls a renderer makes for each painted cell fire no
	 * events.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	}
}
