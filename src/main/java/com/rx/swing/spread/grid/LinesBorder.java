/*
 * Paints a black border whose four sides each have their own pixel thickness. It reports the same
 * thicknesses as insets, so a component's content is laid out inside the lines.
 */
package com.rx.swing.spread.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Solid black cell border with its own thickness on each side (0 = no line).
 */
public class LinesBorder implements Border, Serializable {
	private int top;
	private int left;
	private int bottom;
	private int right;

	public LinesBorder(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/**
	 * @param side SwingConstants.TOP (1), LEFT (2), BOTTOM (3) or RIGHT (4)
	 */
	public int getThickness(int side) {
		switch (side) {
		case SwingConstants.TOP:
			return top;
		case SwingConstants.LEFT:
			return left;
		case SwingConstants.BOTTOM:
			return bottom;
		case SwingConstants.RIGHT:
			return right;
		}
		// Any other side constant reports 0.
		return 0;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		g.setColor(Color.black);
		// Each side is a filled strip along one edge, so the corners are covered by both
		// neighbouring strips. A zero thickness draws nothing.
		g.fillRect(x, y, width, top);
		g.fillRect(x, y, left, height);
		g.fillRect(x, y + height - bottom, width, bottom);
		g.fillRect(x + width - right, y, right, height);
		// Restores the caller's colour so later painting isn't left black.
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(top, left, bottom, right);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
