/*
 * Carries FieldPanel edits back into the formula. On each change it finds the FormulaPanel child
 * whose name equals the PropertySet's selected component name, then copies settings by control
 * type. A MeasureText gets the dFields and mField, a NumberText gets the number, and each then
 * calls update(). Other control types, such as InputText, are left untouched. Only the first child
 * with a matching name is changed.
 */
package com.rx.qreport.designer.formulaset;

import java.awt.Component;

public class FieldPanelComponentPropertyChangeListener implements ComponentPropertyChangeListener{
    PropertySet adaptee;

    public FieldPanelComponentPropertyChangeListener(PropertySet adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Copies the field panel's settings onto the currently selected formula component.
     */
    public void componentPropertyChanged(ComponentPropertyChangeEvent e) {
        Component[] com = adaptee.getFormulaPanel().getComponents();
        for(int i =0 ;i < com.length ;i ++){
            // Every FormulaPanel child needs a non-null name, and the matching child must be a
            // CustomText.
            if(com[i].getName().equals(adaptee.getSelectedComponentName())){
                CustomText c = (CustomText)com[i];
                // The event source must be the FieldPanel that fired the change.
                FieldPanel fp = (FieldPanel)e.getSource();

                if(c.getControlType().equals(CustomText.MeasureText)){
                    MeasureText mt = (MeasureText)com[i];
                    mt.setDFields(fp.getDFields());
                    mt.setMField(fp.getMField());
                    mt.update();
                }
                else if(c.getControlType().equals(CustomText.NumberText)){
                    NumberText nt = (NumberText)com[i];
                    nt.setNumber(fp.getNumber());
                    nt.update();
                }
                break;
            }
        }
    }
}
