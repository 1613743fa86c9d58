/*
 * Represents one radio button whose name, value and label come from its model. It renders as an
 * input inside a label, checked when setValue last matched its value. Cloning gives the copy a
 * cloned model, and adding child elements always throws.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class Radio extends BaseElement implements Cloneable{
    
    private Model model= new DefaultModel();
        
    public Object clone(){
        Radio obj=(Radio)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }
    
    public void setViewController(ViewController viewController){
        
    }
    
    public Model getModel(){
        return model;
    }
    
    /**
     * The list form leaves the selection untouched.
     */
    public void setValue(List valueList) {}

	public void setValue(String value) {
		// A null value keeps whatever selection was stored before.
		if(value==null)return;
		String rValue=model.getAttribute("value");
		// Example: value "m" with setValue("m") stores "true", and setValue("f") clears it to "".
		model.setAttribute("selected", value.equals(rValue) ? "true" : "");
	}
	public String getElementName() {
		return "Radio";
	}
    
    public void addElement(FormElement fe)throws Exception{
        throw(new Exception("不能为该元素添加子元素"));
    }

    public String getHTMLView(){
		String html="<label><input name=\"";
		html+=model.getAttribute("name");
		html+="\" type=\"radio\" value=\"";
		html+=model.getAttribute("value");
		html+="\"";
    	if(model.getAttribute("selected").equals("true")){
    		html+=" checked";
    	}
		html+=">";
		// The label text follows the input inside the label element, so clicking the text also
		// selects the button.
		html+=model.getAttribute("label");
 		html+="</label>";
		return html;
    	
    }
}
