/*
 * Static helpers with capitalised names for max, min, truncation, absolute value and conditional
 * choice. The String form of If evaluates its condition text with a fresh BeanShell Interpreter.
 */
package com.rx.qreport.dev.engine;

import bsh.Interpreter;

public class Function {
    public Function() {
    }

    public static double Max(double d1, double d2) {
        return (Double.compare(d1, d2) >= 0) ? d1 : d2;
    }

    public static double Min(double d1, double d2) {
        return (Double.compare(d1, d2) >= 0) ? d2 : d1;
    }

    public static int Int(double d) {
        // The cast truncates toward zero: Int(-2.7) is -2.
        return (int) d;
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double If(boolean condition, double d1, double d2) {
        return condition ? d1 : d2;
    }

    public static double If(String condition, double d1, double d2) {
        Interpreter interpreter = new Interpreter();

        try {
            interpreter.eval("result=(" + condition + ");");

            // Only a result whose string form is "true" selects d1; an evaluation error prints the
            // trace and yields 0.
            if (interpreter.get("result").toString().equals("true")) {
                return d1;
            }

            return d2;
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }
    }
}
