/*
 * The contract for formula pieces placed in a FormulaPanel: toggling focus borders, a control-type
 * tag matching one of the constants, the formula text the piece adds, and lookups of its parent
 * and name.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Container;

public interface CustomText {
    public static String MeasureText="MeasureText";
    public static String InputText="InputText";
    public static String NumberText="NumberText";

    public void setFocusBorder();

    public void setLostFocusBorder();

    public String getControlType();

    public String getFormula();

    public Container getParent();

    public String getName();
}
