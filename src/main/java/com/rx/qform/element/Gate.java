/*
 * Conditionally renders its children. The output is their concatenated HTML when the "condition"
 * attribute equals the "value" attribute, ignoring case, and an empty string otherwise.
 */
package com.rx.qform.element;

import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class Gate extends BaseElement implements Cloneable {
    private DefaultModel model= new DefaultModel();
    
    public Object clone(){
        Gate gate=(Gate)super.clone();
        gate.model=(DefaultModel)model.clone();
        return gate;
    }
    
    
    public Model getModel(){
        return model;
    }
    
    public String getElementName(){
        return "Gate";
    }


    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }


    public String getHTMLView(){
        // Example: condition "Yes" with value "yes" renders the children; condition "a" with value
        // "b" returns "".
        if(isBlocked()) return "";
        List children=model.getChildren();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<children.size();i++){
            FormElement element=(FormElement)children.get(i);
            sb.append(element.getHTMLView());
        }
        return sb.toString();
    }


    // children are rendered only when condition matches value (case-insensitive)
    private boolean isBlocked(){
        String condition=model.getAttribute("condition");
        String value=model.getAttribute("value");
        return !(condition.equalsIgnoreCase(value));
    }
}
