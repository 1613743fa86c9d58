/*
 * Gives the selection listener access to the selected name and to both formula panels.
 */
package com.rx.qreport.designer.formulaset;

public interface PropertySet {
    public String getSelectedComponentName();
    public void setSelectedComponentName(String componentName);
    public FormulaPanel getFormulaPanel();
    public FieldPanel getFieldPanel();
}
