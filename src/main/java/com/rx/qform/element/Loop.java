/*
 * A container that emits its children's HTML concatenated in insertion order, with no wrapper
 * markup. Its model is held as a DefaultModel so it can be cloned without casting.
 */
package com.rx.qform.element;

import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

public class Loop extends BaseElement implements Cloneable{
    private DefaultModel model= new DefaultModel();
    
    public Object clone(){
        Loop loop=(Loop)super.clone();
        loop.model=(DefaultModel)model.clone();
        return loop;
    }
    
    
    public Model getModel(){
        return model;
    }
    
    public String getElementName(){
        return "Loop";
    }

    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }


    /**
     * getChildren is read again on each iteration, so the bound reflects the list at every step.
     */
    public String getHTMLView(){
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<model.getChildren().size();i++){
            FormElement fe=(FormElement)model.getChildren().get(i);
            sb.append(fe.getHTMLView());
        }
        return sb.toString();
    }

}
