/*
 * Lays out the parent's child elements as an HTML table, filling rows left to right by column span
 * and starting a new row when the next element does not fit. The row width comes from getColumns,
 * and a row that is cut short is padded with empty TD cells before it closes.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.ComplexSelectField;
import com.rx.qform.element.FormElement;
import com.rx.qform.element.SelectField;
import com.rx.qform.element.TD;
import com.rx.qform.element.TextField;
import com.rx.qform.element.model.Model;

import java.util.List;

public class TableViewController extends DefaultViewController {

    public String getHTMLView() {
        Model model = getParent().getModel();
        StringBuffer sb = new StringBuffer();
        sb.append("<table name=\"" + model.getAttribute("name") + "\" id=\"" + model.getAttribute("id") + "\""
                + " border=\"" + model.getAttribute("Table", "border") + "\""
                + " cellspacing=\"" + model.getAttribute("Table", "cellspacing") + "\""
                + " cellpadding=\"" + model.getAttribute("Table", "cellpadding") + "\"");
        String width = model.getAttribute("Table", "width");
        sb.append(" width=\"" + width + "\"");
        String align = model.getAttribute("align");
        // These optional attributes are written only when non-empty, unlike name, id, border,
        // cellspacing, cellpadding and width above.
        if (!align.equals("")) {
            sb.append(" align=\"" + align + "\"");
        }
        String height = model.getAttribute("height");
        if (!height.equals("")) {
            sb.append(" height=\"" + height + "\"");
        }
        String bgcolor = model.getAttribute("bgcolor");
        if (!bgcolor.equals("")) {
            sb.append(" bgcolor=\"" + bgcolor + "\"");
        }
        String background = model.getAttribute("background");
        if (!background.equals("")) {
            sb.append(" background=\"" + background + "\"");
        }
        String bordercolor = model.getAttribute("bordercolor");
        if (!bordercolor.equals("")) {
            sb.append(" bordercolor=\"" + bordercolor + "\"");
        }
        String className = model.getAttribute("class");
        if (!className.equals("")) {
            sb.append(" class=\"" + className + "\"");
        }
        sb.append(">");
        // Starting at zero makes the first element with a positive span open the first row.
        int columnsLeft = 0;
        List children = model.getChildren();
        for (int i = 0; i < children.size(); i++) {
            FormElement element = (FormElement) children.get(i);
            String cName = element.getElementName();
            // Loop children, and any name not listed below, are skipped and produce no HTML.
            if (cName.equalsIgnoreCase("loop")) {
                continue;
            }
            int colspan = 1;
            if (cName.equalsIgnoreCase("TD")) {
                colspan = ((TD) element).getColSpan();
            } else if (cName.equalsIgnoreCase("TextField")) {
                colspan = ((TextField) element).getColSpan();
            } else if (cName.equalsIgnoreCase("SelectField")) {
                colspan = ((SelectField) element).getColSpan();
            } else if (cName.equalsIgnoreCase("ComplexSelectField")) {
                colspan = ((ComplexSelectField) element).getColSpan();
            } else if (cName.equalsIgnoreCase("Hidden")) {
                colspan = 0;
            } else if (cName.equalsIgnoreCase("OTC")) {
                // A missing or non-numeric OTC colspan counts as one column.
                try {
                    colspan = Integer.parseInt(element.getModel().getAttribute("colspan"));
                } catch (Exception e) {
                    colspan = 1;
                }
            } else {
                continue;
            }
            // not enough room left in the current row: pad it with empty cells and start a new one
            if (columnsLeft < colspan) {
                // For example, with 4 columns and spans 2, 1, 2: the first element opens a row
                // leaving 2 columns and the second leaves 1. The third does not fit, so one empty
                // TD pads the row, the row closes, and a new row starts with 2 columns left after
                // it.
                for (int j = 0; j < columnsLeft; j++) {
                    TD td = new TD();
                    sb.append(td.getHTMLView());
                }
                if (i > 0) {
                    sb.append("</tr>");
                }
                sb.append("<tr>");
                // If getColumns yields 0, every element with a positive span starts its own row.
                columnsLeft = getColumns();
            }
            sb.append(element.getHTMLView());
            columnsLeft -= colspan;
        }
        // The last row is neither padded nor closed with </tr>.
        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Any non-numeric or null input maps to 0.
     */
    private int getInteger(String string) {
        int i = 0;
        try {
            i = Integer.parseInt(string);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    private int getColumns() {
        // The plain columns attribute wins; the Table-scoped lookup is used only when it is
        // missing, zero or unparsable.
        int columns = getInteger(getParent().getModel().getAttribute("columns"));
        if (columns == 0) {
            columns = getInteger(getParent().getModel().getAttribute("Table", "columns"));
        }
        return columns;
    }
}
