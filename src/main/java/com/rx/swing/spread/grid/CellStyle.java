/*
 * Groups the display settings of a grid cell (value format, font, border, foreground and
 * background colors, horizontal and vertical alignment as ints, and padding) as get/set pairs plus
 * copy. Grid renderers and editors are handed a CellStyle together with the cell value.
 */
package com.rx.swing.spread.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.text.Format;

import javax.swing.border.Border;

public interface CellStyle {
	public Format getFormat();

	public void setFormat(Format format);

	public Font getFont();

	public void setFont(Font font);

	public Border getBorder();

	public void setBorder(Border border);

	public Color getForegroundColor();

	public void setForegroundColor(Color col);

	public Color getBackgroundColor();

	public void setBackgroundColor(Color col);

	public int getHorizontalAlignment();

	public void setHorizontalAlignment(int horizontalAlignment);

	public int getVerticalAlignment();

	public void setVerticalAlignment(int verticalAlignment);

	public Insets getPadding();

	public void setPadding(Insets padding);

	public CellStyle copy();
}
