/*
 * A form element whose markup comes entirely from a ViewController, by default a
 * FormViewController. The controller is told its parent is this Form, both in the constructor and
 * in every setViewController call. Children added with addElement go into the DefaultModel exposed
 * by getModel.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.FormViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

public class Form extends BaseElement implements Cloneable {
    
    private Model model= new DefaultModel();
    
    private ViewController viewController=new FormViewController();
    
    /**
     * The copy receives a new FormViewController parented to the copy, not the original's
     * controller. A custom controller set on the original is therefore not carried into the clone.
     */
    public Object clone(){
        Form obj=(Form)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        obj.setViewController(new FormViewController());
        return obj;
    }
    
    /**
     * The field initializer has already created the controller by this point, so linking it to
     * this Form is safe here.
     */
    public Form() {
        viewController.setParent(this);
    }
    
    public void setViewController(ViewController viewController){
        this.viewController=viewController;
        this.viewController.setParent(this);
    }
    
    public Model getModel(){
        return model;
    }   
    
    public void addElement(FormElement fe){        
        model.addChild(fe);
    }
    
    public String getHTMLView(){
        return viewController.getHTMLView();    
    }
    
    public String getElementName() {
        return "Form";
    }
}
