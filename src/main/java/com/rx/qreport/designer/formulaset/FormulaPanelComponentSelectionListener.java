/*
 * Copies the settings of a newly selected formula component into the field panel so the panel
 * shows that component's setup. The measure field and dimension list are copied for a measure
 * component, and the formula string for a number component.
 */
package com.rx.qreport.designer.formulaset;

public class FormulaPanelComponentSelectionListener implements ComponentSelectionListener {
    PropertySet adaptee;
    public FormulaPanelComponentSelectionListener(PropertySet adaptee) {
        this.adaptee = adaptee;
    }

    public void componentSelected(ComponentSelectionEvent e)
    {
        CustomText ctr = (CustomText)e.getSource();

        // Input components carry no settings for the field panel, so selecting one changes
        // nothing.
        if(ctr.getControlType().equals("InputText")){ return;}
        // the focused component is already the selected one
        if(adaptee.getSelectedComponentName().equals(adaptee.getFormulaPanel().getOnFocusComponentName())){
            return;
        }
        // The selected name is recorded before the panel is filled, so a repeat event for the same
        // component stops at the check above.
        adaptee.setSelectedComponentName(adaptee.getFormulaPanel().getOnFocusComponentName());
        if(ctr.getControlType().equals("MeasureText")){
          adaptee.getFieldPanel().setMField(((MeasureText)ctr).getMField());
          adaptee.getFieldPanel().setDFields(((MeasureText)ctr).getDFields());
          adaptee.getFieldPanel().updateMTSetup();
        }else{
           adaptee.getFieldPanel().setNumber(((NumberText)ctr).getFormula());
           adaptee.getFieldPanel().updateNTSetup();
        }
    }
}
