/*
 * Parses a spreadsheet-style reference such as "AB12" into a row number and a zero-based column
 * index, or holds indices given directly. The column letters are the characters before the first
 * digit, and the row is the first run of digits, kept 1-based as written.
 */
package com.rx.qreport.dev.engine;

class Position {
    private int rowIndex;
    private int columnIndex;

    public Position(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public Position(String expression) throws Exception {
        this.rowIndex = getRowNumberOfPosition(expression);
        this.columnIndex = getColumnNumberOfPosition(expression);
    }

    private int getColumnNumberOfPosition(String expression) throws Exception {
        StringBuffer sb = new StringBuffer();
        char[] chr = expression.toCharArray();

        // Every character before the first digit counts as a column letter.
        for (int i = 0; i < chr.length; i++) {
            try {
                Integer.parseInt(String.valueOf(chr[i]));
                break;
            } catch (Exception e) {
                sb.append(chr[i]);
            }
        }

        return getSpreadColumnNumber(sb.toString());
    }

    private int getRowNumberOfPosition(String expression) throws Exception {
        StringBuffer sb = new StringBuffer();
        boolean start = false;
        char[] chr = expression.toCharArray();

        // Collects only the first run of digits, so "A12B3" yields 12; a reference with no digits
        // fails to parse and raises the coordinate error.
        for (int i = 0; i < chr.length; i++) {
            try {
                Integer.parseInt(String.valueOf(chr[i]));

                if (!start) {
                    start = true;
                }

                sb.append(chr[i]);
            } catch (Exception e) {
                if (start) {
                    break;
                }
            }
        }

        try {
            int result = Integer.parseInt(sb.toString());
            return result;
        } catch (Exception e) {
            throw new Exception("错误的单元格坐标[" + expression + "]");
        }
    }

    // converts spreadsheet column letters (A, B, ..., AA) to a zero-based index
    private int getSpreadColumnNumber(String columnString) {
        int columnNumber = 0;

        for (int i = 0; i < columnString.length(); i++) {
            // Base 26 with A=1: "AB" gives 26*1 + 2 = 28, and the final decrement makes it 27. "A"
            // gives 0, and an empty prefix also returns 0 because the loop never runs.
            columnNumber += (Math.pow(26,
                    (double) (columnString.length() - 1) - i) *
                    (columnString.charAt(i) - 65 + 1));

            if (i == columnString.length() - 1) {
                columnNumber--;
            }
        }

        return columnNumber;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }
}
