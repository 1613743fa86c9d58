package com.rx.swing.spread.grid;

import java.awt.Graphics;

import javax.swing.LookAndFeel;

/**
 * UI of the row and column headers: header colours, no selection frame and no mouse or key
 * handling of its own (the headers resize rows and columns themselves).
 */
public class BasicGridHeaderUI extends BasicGridUI {
	protected void installDefaults() {
		LookAndFeel.installColorsAndFont(grid, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
	}

	/**
	 * Left empty so no Handler is made; handler stays null and uninstallUI skips removing
	 * listeners.
	 */
	protected void installListeners() {
	}

	protected void paintSelection(Graphics g) {
	}
}
