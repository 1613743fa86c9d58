/*
 * Emits a script block that declares the grid's data as JavaScript arrays and builds an
 * Active.Controls.Grid over them, followed by a style block that sizes the grid and its columns.
 * Every script name is prefixed with the grid id, so several grids can share a page only if their
 * ids differ. All strings pass through escapeScriptString before being placed inside double-quoted
 * literals.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.model.GridModel;
import com.rx.qform.element.model.Model;

public class GridViewController extends DefaultViewController {
    public GridViewController() {
    }

    public String getHTMLView() {
        GridModel model = (GridModel) getParent().getModel();
        StringBuffer sb = new StringBuffer();
        String[] headerLabel = model.getHeaderLabel();
        String[] headerName = model.getHeaderName();
        String[][] displayData = model.getDisplayData();
        String[][] valueData = model.getValueData();
        String gridID = model.getAttribute("id");
        // An empty id falls back to "gd", so two grids without ids would declare the same
        // variables.
        if (gridID.equals("")) {
            gridID = "gd";
        }
        sb.append("<script id=\"list\">");
        sb.append("var " + gridID + "_aColHeaders=[");
        for (int i = 0; i < headerLabel.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("\"" + escapeScriptString(headerLabel[i]) + "\"");
        }
        sb.append("];\n");
        sb.append("var " + gridID + "_aData=[");
        for (int i = 0; i < displayData.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("[");
            // Each row becomes a nested array with a comma before every entry but the first, so
            // rows a,b and c,d produce [["a","b"] then ,["c","d"] on the next line.
            for (int j = 0; j < displayData[i].length; j++) {
                if (j > 0) {
                    sb.append(",");
                }
                sb.append("\"" + escapeScriptString(displayData[i][j]) + "\"");
            }
            sb.append("]\n");
        }
        sb.append("];\n");

        // valueData is written in the same shape. The grid's text callbacks below read only _aData
        // and _aColHeaders, so the value and field-name arrays remain plain page-level variables.
        sb.append("var " + gridID + "_aValueData=[");
        for (int i = 0; i < valueData.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("[");
            for (int j = 0; j < valueData[i].length; j++) {
                if (j > 0) {
                    sb.append(",");
                }
                sb.append("\"" + escapeScriptString(valueData[i][j]) + "\"");
            }
            sb.append("]\n");
        }
        sb.append("];\n");

        sb.append("var " + gridID + "_listFields=[");
        for (int i = 0; i < headerName.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("\"" + escapeScriptString(headerName[i]) + "\"");
        }
        sb.append("];\n");

        sb.append("var " + gridID + "= new Active.Controls.Grid;\n");
        sb.append(gridID + ".setId(\"" + gridID + "\");\n");
        // Row and column counts come from the model rather than from the array lengths, so they
        // must agree with the emitted data or the callbacks read past it.
        sb.append(gridID + ".setRowProperty(\"count\", " + model.getRowCount() + ");\n");
        sb.append(gridID + ".setColumnProperty(\"count\", " + model.getColumnCount() + ");\n");
        sb.append(gridID + ".setDataProperty(\"text\", function(i, j){return " + gridID + "_aData[i][j]});\n");
        sb.append(gridID + ".setColumnProperty(\"text\", function(i){return " + gridID + "_aColHeaders[i]});\n");
        sb.append(gridID + ".setRowHeaderWidth(\"0px\");\n");
        sb.append(gridID + ".setColumnHeaderHeight(\"20px\");\n");
        String selectionChanged = model.getAttribute("selectionChanged");
        // The selectionChanged attribute is inserted unquoted, so it must be a JavaScript
        // expression such as a function name.
        if (!selectionChanged.equals("")) {
            sb.append(gridID + ".setAction(\"selectionChanged\", " + selectionChanged + ");\n");
        }
        sb.append("document.write(" + gridID + ");\n");
        // The global gridID is reassigned by each grid, so it names the last one rendered; the
        // selection array has one slot per row.
        sb.append("var gridID=\"" + gridID + "\";");
        sb.append("var " + gridID + "_gridRowSelectedArray=new Array(" + model.getRowCount() + ");\n");
        sb.append("</script>\n");

        sb.append("<style>\n");
        sb.append("#" + gridID + " {border: 1px inset;");
        String width = model.getAttribute("Grid", "width");
        sb.append("width: " + width + ";");
        String height = model.getAttribute("Grid", "height");
        sb.append("height: " + height + ";");
        sb.append("font: menu;}\n");

        int columnNumber = 0;
        // A multi-line grid reserves column 0 at 30px, so field i is styled as column i+1; for
        // example, the first visible field gets .active-column-1.
        if (model.isMultiLine()) {
            sb.append("#" + gridID + " .active-column-0 {width:30px;}\n");
            columnNumber++;
        }
        Model[] modelArray = model.getVisibleFieldModel();
        for (int i = 0; i < modelArray.length; i++) {
            String align = modelArray[i].getAttribute("align");
            String fieldWidth = modelArray[i].getAttribute("width");
            sb.append(".active-column-" + (i + columnNumber) + "{text-align:" + align + ";");
            if (!fieldWidth.equals("")) {
                sb.append("width:" + fieldWidth + ";");
            }
            sb.append("}\n");
        }
        sb.append("</style>\n");
        return sb.toString();
    }

    /**
     * Escapes text for a double-quoted JavaScript literal inside a script element. Backslash,
     * quotes and line breaks get backslash escapes, and <, > and & become Unicode escapes so the
     * text cannot close the script tag. U+2028 and U+2029 are escaped because JavaScript treats
     * them as line terminators. For example, a"b becomes a\"b. A null input is returned as null,
     * which the caller's concatenation writes as the word null.
     */
    private static String escapeScriptString(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '"': out.append("\\\""); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '<': out.append("\\u003c"); break;
                case '>': out.append("\\u003e"); break;
                case '&': out.append("\\u0026"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
