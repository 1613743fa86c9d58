/*
 * Renders an img tag from the "src", "width", "height" and "events" attributes. It rejects
 * children, and setValue has no effect.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class Image extends BaseElement implements Cloneable{
    
    private Model model= new DefaultModel();
        
    public Object clone(){
        Image obj=(Image)super.clone();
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
        return "Image";
    }

    public void addElement(FormElement fe)throws Exception{
        throw(new Exception("不能为该元素添加子元素"));
    }

    /**
     * src is written even when empty. width and height are added only when non-empty.
     */
    public String getHTMLView(){
        String html="<img src=\"";
        html+=model.getAttribute("src");
        html+="\"";
        String width=model.getAttribute("width");
        if(!width.equals("")){
            html+=" width=\""+width+"\"";
        }
        String height=model.getAttribute("height");
        if(!height.equals("")){
            html+=" height=\""+height+"\"";
        }
        // The comma-separated entries are appended after single spaces with no quoting. For
        // example, "onclick=f(),onload=g()" becomes ' onclick=f() onload=g()'.
        String events=model.getAttribute("events");
        if(!events.equals("")){
        	String [] event=events.split(",");
        	for(int i=0;i<event.length;i++){
        		html+=" "+event[i];
        	}
        }
        html+=">";
        return html;
    }
}
