/*
 * Keeps an option's value and text in a model and renders them as an HTML option tag, marked
 * selected when the last setValue call matched its value. Cloning gives the copy a cloned model,
 * and adding child elements always throws.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

public class Option extends BaseElement implements Cloneable{

	private Model model= new DefaultModel();

	public Object clone(){
		Option obj=(Option)super.clone();
		// Swaps the model reference copied by super.clone for a clone of the model, so the copy
		// does not hold the same model object as the original.
		obj.model=(Model)((DefaultModel)model).clone();
		return obj;
	}
    
    public void setViewController(ViewController viewController){
        
    }

	public Model getModel(){
		return model;
	}

	public Option(String value,String text) {
		model.setAttribute("value", value);
		model.setAttribute("text", text);
	}

	public void setValue(String value){
		// Example: with value "a", setValue("a") stores "true" and setValue("b") stores "", which
		// getHTMLView renders without the selected flag.
		model.setAttribute("selected", model.getAttribute("value").equals(value) ? "true" : "");
	}

	public String getElementName() {
		return "Option";
	}

	public void addElement(FormElement fe)throws Exception{
	    throw(new Exception("不能为该元素添加子元素"));
	}


	public String getHTMLView(){
		String html="<option value=\"";
		html+=escapeHtml(model.getAttribute("value"));
		html+="\"";
		// Only the exact string "true" adds the selected attribute.
		html+=model.getAttribute("selected").equals("true")?" selected":"";
		html+=">";
		html+=escapeHtml(model.getAttribute("text"));
		html+="</option>";
		return html;
	}

	/**
	 * Escapes the five HTML-special characters; for example a"b<c becomes a&quot;b&lt;c, and null
	 * gives an empty string.
	 */
	private static String escapeHtml(String s){
		if(s==null)return "";
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
