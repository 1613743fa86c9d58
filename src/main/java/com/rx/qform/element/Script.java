/*
 * Builds a script block with an optional src attribute, the "code" attribute and then each child's
 * rendering. Each piece is followed by a newline, and literal \n sequences in code become real
 * line breaks.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;
import com.rx.util.CommonUtil;

import java.util.List;

public class Script extends BaseElement implements Cloneable{
    
    private Model model= new DefaultModel();
        
    public Object clone(){
        Script obj=(Script)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }
    
    public void setViewController(ViewController viewController){
        
    }
    
    public Model getModel(){
        return model;
    }
    
    public void setValue(List valueList) {}

    public String getElementName(){
        return "Script";
    }
    
    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }

    public String getHTMLView(){    
        StringBuffer sb=new StringBuffer();
        // The trailing space stays even when src is empty, giving "<script >".
        sb.append("<script ");
        String src=model.getAttribute("src");
        if(!src.equals("")){
            sb.append(new StringBuffer("src=\"").append(src).append("\"").toString());
        }
        sb.append(">\n");
        
        String code=model.getAttribute("code");
        // Empty code is skipped. Otherwise its \n escapes are expanded before the code is
        // appended, ahead of any children.
        if(!code.equals("")){
        	code=CommonUtil.replace(code,"\\n","\n");
            sb.append(new StringBuffer(String.valueOf(code)).append("\n").toString()); 
        }
        List children=model.getChildren();
        for(int i=0;i<children.size();i++){
            FormElement fe=(FormElement)children.get(i);
            // String.valueOf turns a null child rendering into the text "null" instead of failing.
            sb.append(new StringBuffer(String.valueOf(fe.getHTMLView())).append("\n").toString());
        }
        sb.append("</script>");
        return sb.toString();
    }
}
