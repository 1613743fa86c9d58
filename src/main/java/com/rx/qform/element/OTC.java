/*
 * Outputs the model's "code" attribute verbatim as its HTML. It accepts no children, and setValue
 * has no effect.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class OTC extends BaseElement implements Cloneable{

    private Model model= new DefaultModel();


    public Object clone(){
        OTC obj=(OTC)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }

    public void setViewController(ViewController viewController){
        
    }

    
    public Model getModel(){
        return model;
    }    
    
    public void setValue(List valueList){
    }

    public String getElementName(){
        return "OTC";
    }

    public void addElement(FormElement fe)throws Exception{
        throw(new Exception("不能为该元素添加子元素"));
    }

    /**
     * No escaping or newline conversion is applied, unlike Function and Script.
     */
    public String getHTMLView(){
    	return model.getAttribute("code");
    }

}
