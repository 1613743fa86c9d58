/*
 * Holds one cell's formatting as plain mutable fields that renderers and editors read through
 * CellStyle. A new style starts from the field defaults; the second constructor and copy take
 * every value from another style, so the result can be changed on its own, though copy shares the
 * same Font, Border, Format and Insets objects.
 */
package com.rx.swing.spread.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;
import java.text.Format;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A cell style: no format, 12pt Dialog, black on white, left and centred, and a LinesBorder with no
 * lines (callers cast the border to LinesBorder).
 */
public class DefaultCellStyle implements CellStyle, Serializable {
	/**
	 * null by default; GenericCellRenderer formats text only when this is a NumberFormat.
	 */
	private Format format;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private Border border = new LinesBorder(0, 0, 0, 0);
	private Color foregroundColor = Color.black;
	private Color backgroundColor = Color.white;
	private int horizontalAlignment = SwingConstants.LEFT;
	private int verticalAlignment = SwingConstants.CENTER;
	/**
	 * Two pixels on the left and right, none above or below; GenericCellRenderer turns it into an
	 * empty border around the text.
	 */
	private Insets padding = new Insets(0, 2, 0, 2);

	public DefaultCellStyle() {
	}

	public DefaultCellStyle(CellStyle parent) {
		format = parent.getFormat();
		font = parent.getFont();
		border = parent.getBorder();
		foregroundColor = parent.getForegroundColor();
		backgroundColor = parent.getBackgroundColor();
		horizontalAlignment = parent.getHorizontalAlignment();
		verticalAlignment = parent.getVerticalAlignment();
		padding = parent.getPadding();
	}

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Border getBorder() {
		return border;
	}

	public void setBorder(Border border) {
		this.border = border;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(Color col) {
		foregroundColor = col;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color col) {
		backgroundColor = col;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public Insets getPadding() {
		return padding;
	}

	/**
	 * Insets is mutable and held by reference, so changing the passed object later changes this
	 * style too.
	 */
	public void setPadding(Insets padding) {
		this.padding = padding;
	}

	public CellStyle copy() {
		return new DefaultCellStyle(this);
	}
}
