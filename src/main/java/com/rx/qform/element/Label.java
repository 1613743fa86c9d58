/*
 * Renders the "text" attribute with spaces turned into non-breaking entities. It wraps the text in
 * a link when "href" is set, and rejects children.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;
import com.rx.util.CommonUtil;

import java.util.List;

public class Label extends BaseElement implements Cloneable{
    
    private Model model= new DefaultModel();

    
    public Object clone(){
        Label obj=(Label)super.clone();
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
        return "Label";
    }

    public void addElement(FormElement fe)throws Exception{
        throw(new Exception("不能为该元素添加子元素"));
    }

    public String getHTMLView(){
        String text=model.getAttribute("text");
        String href=model.getAttribute("href");
        // The replacement runs before the href check, so linked and plain text both get &nbsp;.
        // For example, "First name" becomes First&nbsp;name.
        text=CommonUtil.replace(text," ","&nbsp;");
        // With href "a.html" the result is <a href="a.html">First&nbsp;name</a>; with an empty
        // href only the text is returned.
        if(href.equals(""))return text;
        return new StringBuffer("<a href=\"").append(href).append("\">").append(text).append("</a>").toString();
    }
    
    }
