/*
 * Renders a div: the id and class attributes, then an inline style built from layout attributes
 * stored in a DefaultModel, then each child element's HTML in the order the children were added.
 * Children arrive through addElement and are stored in the model. setAttribute writes to the same
 * model that getHTMLView reads.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class DIV extends BaseElement implements Cloneable{
    
    private Model model= new DefaultModel();
    
    
    /**
     * The cast to DefaultModel holds because the field is only ever assigned a DefaultModel.
     * Replacing the field gives the copy the model's clone rather than the reference that
     * super.clone() carried over.
     */
    public Object clone(){
        DIV obj=(DIV)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }

    public void setAttribute(String name,String value){
        model.setAttribute(name,value);
    }
    
    public void setViewController(ViewController viewController){
        
    }    
    
    public String getElementName(){
        return "DIV";
    }
    
    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }
    
    /**
     * Example: id "main", width "100px" and every other optional attribute empty yields <div
     * id="main" style="position:<position>;overflow:<overflow>;width:100px;"> followed by the
     * children and </div>.
     */
    public String getHTMLView(){
        StringBuffer sb=new StringBuffer();
        sb.append("<div");
        String id=model.getAttribute("id");
        // An empty string means "omit". Because equals is called on the returned value,
        // getAttribute must not return null for these names.
        if(!id.equals("")){
            sb.append(new StringBuffer(" id=\"").append(id).append("\"").toString());
        }
       
        String className=model.getAttribute("class");
        if(!className.equals("")){
            sb.append(new StringBuffer(" class=\"").append(className).append("\"").toString());
        }
        // The style attribute is written unconditionally, and position and overflow are always
        // included even when empty. Only the later properties are skipped when blank.
        sb.append(" style=\"");
        sb.append(new StringBuffer("position:").append(model.getAttribute("position")).append(";").toString());
        sb.append(new StringBuffer("overflow:").append(model.getAttribute("overflow")).append(";").toString());
        String width=model.getAttribute("width");
        if(!width.equals("")){
        	sb.append(new StringBuffer("width:").append(width).append(";").toString());
        }
        
        String height=model.getAttribute("height");
        if(!height.equals("")){
        	sb.append(new StringBuffer("height:").append(height).append(";").toString());
        }
        String top=model.getAttribute("top");
        if(!top.equals("")){
            sb.append(new StringBuffer("top:").append(top).append(";").toString());
            
        }
        String left=model.getAttribute("left");
        if(!left.equals("")){
            sb.append(new StringBuffer("left:").append(left).append(";").toString());
        }
        String z_index=model.getAttribute("z-index");
        if(!z_index.equals("")){
        	sb.append(new StringBuffer("z-index:").append(z_index).append(";").toString());
        }
        String bgcolor=model.getAttribute("bgcolor");
        if(!bgcolor.equals("")){
            sb.append(new StringBuffer("background-color:").append(bgcolor).append(";").toString());
        }
        String background=model.getAttribute("background");
        if(!background.equals("")){
            // The value is placed between url( and ) with no quotes.
            sb.append(new StringBuffer("background-image: url(").append(background).append(");").toString());
        }
        
        sb.append("\">");
        // Each child renders itself through getHTMLView, so nested divs or other elements recurse
        // depth-first.
        List children=model.getChildren();
        for(int i=0;i<children.size();i++){
            FormElement element=(FormElement)children.get(i);
            sb.append(element.getHTMLView());
        }
        sb.append("</div>");
        return sb.toString();
    }
    
    public Model getModel(){
    	return model;
    }
}
