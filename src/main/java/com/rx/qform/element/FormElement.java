/*
 * Contract every element meets: a name, a child-accepting hook, a model, an HTML rendering and a
 * clone.
 */
package com.rx.qform.element;

import com.rx.qform.element.model.Model;

public interface FormElement{
    public String getElementName();

	public void addElement(FormElement fe)throws Exception;

	public Model getModel();
    
    public String getHTMLView();
    
    public Object clone();
    
}
