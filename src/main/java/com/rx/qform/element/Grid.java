/*
 * A table-like element that stores its attributes, child fields and row data in a GridModel.
 * Rendering is delegated entirely to a ViewController, by default a GridViewController, which is
 * re-parented to this Grid whenever it is set.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.GridViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.GridModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class Grid extends BaseElement implements Cloneable{
    
    private GridModel model= new GridModel();
    
    private ViewController viewController=new GridViewController();
    
    /**
     * The clone gets its own GridModel clone and a fresh GridViewController pointing at the copy.
     * Without this, the copy would render through a controller still parented to the original.
     */
    public Object clone(){
        Grid obj=(Grid)super.clone();
        obj.model=(GridModel)model.clone();
        obj.setViewController(new GridViewController());
        return obj;
    }
    
    /**
     * Links the default controller to this Grid before any rendering can happen.
     */
    public Grid() {
        viewController.setParent(this);
    }
    
    public void setViewController(ViewController viewController){
        this.viewController=viewController;
        this.viewController.setParent(this);
    }
    
    /**
     * Row data is stored in the GridModel; how it is displayed is up to the controller.
     */
    public void setValue(List valueList){
        model.setValue(valueList);
    }
    
    public String getElementName(){
        return "Grid";
    }
    
    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }
    
    public void setAttribute(String name,String value){
        model.setAttribute(name,value);
    }
    
    public String getHTMLView(){
    	return viewController.getHTMLView();
    }
    
    public Model getModel(){
        return model;
    }
}
