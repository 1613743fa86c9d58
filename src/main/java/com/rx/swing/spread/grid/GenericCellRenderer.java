package com.rx.swing.spread.grid;

import java.awt.Component;
import java.awt.Insets;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.BorderFactory;

/**
 * Draws a value as text in its cell's font, colours and alignment; numeric text is shown through
 * the style's number format.
 */
public class GenericCellRenderer extends StampLabel implements GridCellRenderer {

	public Component getRendererComponent(int row, int column, Object value, CellStyle style, boolean isSelected,
			boolean hasFocus, JGrid grid) {
		String text = value == null ? "" : value.toString();
		Format format = style.getFormat();
		// Other Format kinds are ignored; the text is read with Double.valueOf, so "1e3" is
		// formatted but "12abc" is not.
		if (format instanceof NumberFormat && text.length() > 0) {
			try {
				text = format.format(Double.valueOf(text));
			} catch (NumberFormatException e) {
				// not a number: shown as typed
			}
		}
		setText(text);
		setFont(style.getFont());
		setForeground(style.getForegroundColor());
		// The focus cell keeps its own background inside a selected block.
		setBackground(isSelected && !hasFocus ? grid.getSelectionBackgroundColor() : style.getBackgroundColor());
		setHorizontalAlignment(style.getHorizontalAlignment());
		setVerticalAlignment(style.getVerticalAlignment());
		Insets p = style.getPadding();
		// A null padding leaves the label with no border.
		setBorder(p == null ? null : BorderFactory.createEmptyBorder(p.top, p.left, p.bottom, p.right));
		return this;
	}
}
