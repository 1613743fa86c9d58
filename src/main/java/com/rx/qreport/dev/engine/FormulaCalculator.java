/*
 * Evaluates one report cell's formula in place and overwrites the cell with the result. Each
 * bracketed reference such as [B3] is replaced by the referenced cell's value, and the resulting
 * expression is evaluated through Shell. When a referenced cell itself starts with "=",
 * getCellValue throws CalculateOrderException. calculate then evaluates that cell recursively one
 * level deeper, and the substitution loop retries with the now-computed value.
 */
package com.rx.qreport.dev.engine;

import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.ReportView;
import com.rx.util.CommonUtil;
import com.rx.util.Shell;

public class FormulaCalculator {
    public static final int Max_Degree = 100;

    private ReportView view;

    public FormulaCalculator(ReportView view) {
        this.view = view;
    }

    public void calculate(String position) throws Exception {
        Position p = new Position(position);
        // Position rows are 1-based as written ("B3" gives row 3) while its columns come out
        // zero-based, so only the row is shifted: B3 becomes row 2, column 1.
        this.calculate(p.getRowIndex() - 1, p.getColumnIndex());
    }

    public void calculate(int rowIndex, int columnIndex) throws Exception {
        calculate(rowIndex, columnIndex, 0);
    }

    private void calculate(int rowIndex, int columnIndex, int degree)
            throws Exception {
        // Depth guard: a chain of 100 nested formula references, or formulas that refer to each
        // other in a cycle, ends here with an exception instead of recursing forever.
        if (degree == FormulaCalculator.Max_Degree) {
            throw new Exception("公式嵌套的层数超出了最大限制[" +
                    FormulaCalculator.Max_Degree + "]");
        }

        Cell cell;
        String value;
        String position;

        cell = view.getCell(rowIndex, columnIndex);
        value = cell.getValue();

        if (value.startsWith("=")) {
            value = value.substring(1);
        }

        position = CommonUtil.getParam(value, "[", "]");
        boolean numeric = true;

        while (!position.equals("")) {
            try {
                String subValue = getCellValue(position);
                subValue = (subValue.equals("")) ? "0" : subValue;
                // A substituted value containing anything beyond digits, operators and whitespace
                // marks the whole formula non-numeric, so the cell is cleared rather than
                // evaluated.
                if (!subValue.matches("[0-9eE.+\\-*/()<>=!&|,%\\s]*")) {
                    numeric = false;
                }
                value = CommonUtil.replace(value, "[" + position + "]",
                        subValue);
                position = CommonUtil.getParam(value, "[", "]");
            } catch (CalculateOrderException e) {
                // the referenced cell is itself a formula: evaluate it first, then retry
                Position p = e.getPosition();
                int newDegree = degree + 1;
                calculate(p.getRowIndex(), p.getColumnIndex(), newDegree);
            }
        }
        try {
            // An evaluation failure also leaves the cell empty instead of propagating the
            // exception.
            value = numeric ? Shell.getInstance().eval(value) : "";
        } catch (Exception e) {
            value = "";
        }

        view.getCell(rowIndex, columnIndex).setValue(value);
        view.addBodyArea(new int[] {rowIndex, columnIndex, rowIndex, columnIndex});
    }

    private String getCellValue(int rowIndex, int columnIndex)
            throws CalculateOrderException, Exception {
        Cell cell;
        String value;

        cell = view.getRow(rowIndex).getCell(columnIndex);
        value = cell.getValue();
        value = (value == null) ? "" : value;

        if (value.startsWith("=")) {
            throw new CalculateOrderException(new Position(rowIndex,
                    columnIndex));
        }

        return value;
    }

    private String getCellValue(String expression)
            throws CalculateOrderException, Exception {
        Position position = new Position(expression);
        int columnNumber = position.getColumnIndex();
        int rowNumber = position.getRowIndex();
        return getCellValue(rowNumber - 1, columnNumber);
    }
}
