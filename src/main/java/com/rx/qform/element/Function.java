/*
 * Emits the model's "code" attribute as raw output. It accepts no children.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;
import com.rx.util.CommonUtil;

public class Function extends BaseElement implements Cloneable {

    private Model model= new DefaultModel();
    
    public Object clone(){
        Function obj=(Function)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }
    
    
    public void setViewController(ViewController viewController){
        
    }

    public Model getModel(){
        return model;
    }

    public String getElementName() {
        return "Function";
    }
    
    /**
     * Always throws, so a Function can only be a leaf in the element tree.
     */
    public void addElement(FormElement fe)throws Exception{
    	throw(new Exception("不能为该元素添加子元素")); 
    }

    // turns literal "\n" sequences in the code attribute into real line breaks
    public String getHTMLView(){
    	return CommonUtil.replace(model.getAttribute("code"),"\\n","\n");    	
    }
}
