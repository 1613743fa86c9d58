/*
 * Groups radio children and renders each one followed by a newline. A br tag is also added after
 * each radio when the "layout" attribute is "vertical". Setting a value broadcasts it to every
 * child radio.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class RadioGroup extends BaseElement implements Cloneable{
    private Model model= new DefaultModel();
        
    public Object clone(){
        RadioGroup obj=(RadioGroup)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }
    
    public void setViewController(ViewController viewController){
        
    }
    
    public Model getModel(){
        return model;
    }
    
	/**
	 * Every child must be a Radio, or the cast throws ClassCastException. Each radio receives the
	 * same value and decides for itself how to use it.
	 */
	public void setValue(String value) {
		List children=model.getChildren();
		for(int j=0;j<children.size();j++){
			Radio radio=(Radio)children.get(j);
			radio.setValue(value);
		}
	}    
    
    
    public String getElementName(){
        return "RadioGroup";
    }

    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }


    public String getHTMLView(){
        StringBuffer sb=new StringBuffer();
        List children=model.getChildren();
        for(int i=0;i<children.size();i++){
            FormElement element=(FormElement)children.get(i);
            // The newline only separates source lines; the visible layout depends on the br check
            // below.
            sb.append(element.getHTMLView()+"\n");
            // The match is case-sensitive. For example, two radios with layout "vertical" produce
            // r1, newline, <br>, r2, newline, <br>.
            if(model.getAttribute("layout").equals("vertical")){
            	sb.append("<br>");
            }
        }
        return sb.toString();
    }
}
