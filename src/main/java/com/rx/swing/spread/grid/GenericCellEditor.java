/*
 * Lends one JTextField to whichever cell is being edited; Enter fires the field's action, which
 * calls stopCellEditing so the listeners (JGrid) take the text, and Escape calls cancelCellEditing
 * so they drop it.
 */
package com.rx.swing.spread.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Edits a cell as text: Enter keeps the text, Escape drops it.
 */
public class GenericCellEditor extends AbstractCellEditor implements GridCellEditor, ActionListener {
	private JTextField field = new JTextField();

	public GenericCellEditor() {
		field.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		field.addActionListener(this);
		field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		field.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cancelCellEditing();
			}
		});
	}

	public Component getEditorComponent(int row, int column, Object value, CellStyle cellStyle, boolean isSelected,
			JGrid grid) {
		// The same field serves every cell, so its text, font and alignment are reset on each
		// call.
		field.setText(value == null ? "" : value.toString());
		field.setFont(cellStyle.getFont());
		field.setHorizontalAlignment(cellStyle.getHorizontalAlignment());
		return field;
	}

	public Object getCellEditorValue() {
		// Always a String: an edited number is stored as text, and an emptied field gives "".
		return field.getText();
	}

	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
}
