/*
 * Renders a multi-select as an inline script block. The Option elements stored as children of its
 * model become a JavaScript array named Data_ followed by the name, then a MultiSelect object is
 * created, given id, value, data and optional class and width, and written. Options arrive through
 * addElement or a DataSource. Cloning copies only the model, and setViewController is ignored
 * because the view is built here.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * <p>标题: ComplexSelect </p>
 * <p>描述: 复杂下拉框</p>
 */


public class ComplexSelect extends BaseElement implements Cloneable {
    private Model model=new DefaultModel();
    public ComplexSelect() {
    }
    public Object clone() {
        ComplexSelect obj = (ComplexSelect) super.clone();
        obj.model = (Model) ((DefaultModel) model).clone();
        return obj;
    }
    public void setViewController(ViewController viewController){}
    public Model getModel(){
        return model;
    }
   public String getElementName(){
        return "ComplexSelect";
    }
    /**
     * 设置被选中Option的值
     * @param value String
     */
    public void setValue(String value){
        // The selected value is stored as the "value" attribute, which getHTMLView writes escaped
        // into the MultiSelect's value.
        model.setAttribute("value",value);
    }
    public void addElement(FormElement element)  throws Exception{
        model.addChild(element);
    }
    /**
     * Appends each Option from the data source, in list order, after any children already added;
     * an element that is not an Option fails the cast.
     */
    public void setDataSource(DataSource dataSource)throws Exception{
        List options = dataSource.getOptionList();
        for(int i=0;i<options.size();i++){
            Option option=(Option)options.get(i);
            addElement(option);
        }
    }
    public String getHTMLView() {
        StringBuffer sb=new StringBuffer();
        sb.append("<script>\n");
        // The name attribute forms both script variable names, so a name of "org" gives Data_org
        // and MSControl_org.
        sb.append("var Data_").append(model.getAttribute("name")).append("=[");
        List options=model.getChildren();
        for(int i=0;i<options.size();i++){
            Option option=(Option)options.get(i);
            if (i>0)sb.append(",");
            // Each option becomes a two-item array of escaped value and text, for example value
            // "1" and text "A" give ['1','A']. A null value or text comes back null from
            // escapeScript and is appended as the text null.
            sb.append("['").append(escapeScript(option.getModel().getAttribute("value"))).append("','").append(escapeScript(option.getModel().getAttribute("text"))).append("']");
        }
        sb.append("];\n");
        String name="MSControl_"+model.getAttribute("name");
        sb.append("var ").append(name).append("=new MultiSelect();\n");
        sb.append(name).append(".id=\"").append(escapeScript(model.getAttribute("name"))).append("\";\n");
        sb.append(name).append(".value=\"").append(escapeScript(model.getAttribute("value"))).append("\";\n");
        sb.append(name).append(".data=Data_").append(model.getAttribute("name")).append(";\n");
        String className=model.getAttribute("class");
        // The className and width lines are emitted only when the attribute is non-empty, leaving
        // the MultiSelect defaults otherwise.
        if (!className.equals(""))sb.append(name).append(".className=\"").append(escapeScript(className)).append("\";\n");
        String width=model.getAttribute("width");
        if (!width.equals(""))sb.append(name).append(".width=\"").append(escapeScript(width)).append("\";\n");
        sb.append(name).append(".write();\n");
        sb.append("</script>\n");
        return sb.toString() ;
    }
    private static String escapeScript(String s){
        if (s==null) return null;
        StringBuffer out=new StringBuffer(s.length());
        for(int i=0;i<s.length();i++){
            char c=s.charAt(i);
            switch(c){
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '<': out.append("\\u003C"); break;
                case '>': out.append("\\u003E"); break;
                case '&': out.append("\\u0026"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
