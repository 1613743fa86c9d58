/*
 * A labelled multi-select field. The constructor puts two TDs into the model: index 0 holds a
 * Label and index 1 holds a ComplexSelect. Every setter reaches into those two positions by index
 * to update the TD, the label or the select, and getHTMLView joins the two TDs' views in order. An
 * empty class name passed to a class setter falls back to a default read from the model under the
 * ComplexSelectField key.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * <p>标题: ComplexSelectField </p>
 * <p>描述: 复杂选择域。
 *          是由一个Label和复杂下拉框组成的域的集合。
 *          需要从Label、复杂下拉框这两个FormElement进行组合，构成一个TD，
 *          并根据配置文件确定Label和复杂下拉框的样式。</p>
 */


public class ComplexSelectField  extends BaseElement implements Cloneable{
    private Model model=new DefaultModel();

    /**
     * The order matters: the methods below cast getElementAt(0) to the label TD and
     * getElementAt(1) to the select TD, so adding them the other way round would make those casts
     * fail.
     */
    public ComplexSelectField(){
        TD  labelTD=new TD();
        TD  selectTD=new TD();
        labelTD.addElement(new Label());
        selectTD.addElement(new ComplexSelect());
        addElement(labelTD);
        addElement(selectTD);
    }
    /**
     * The clone gets its own copy of the model; the TDs themselves are shared with the original.
     */
    public Object clone() {
        ComplexSelectField obj = (ComplexSelectField)super.clone();
        obj.model = (Model) ((DefaultModel) model).clone();
        return obj;
    }
    public Model getModel(){
        return model;
    }
    public void setViewController(ViewController viewController){}

    public String getElementName(){
        return "ComplexSelectField";
    }
    public FormElement getElementAt(int index) {
        return (FormElement)model.getChildren().get(index);
    }

    public void setElementAt(int index,FormElement element){
        // List.set replaces rather than inserts, so the child list keeps its two entries.
        model.getChildren().set(index,element);
    }
    /**
     * The option goes into the ComplexSelect inside the second TD; the following setElementAt
     * calls store those same objects back at their indices.
     */
    public void addOption(Option option)  throws Exception{
        TD feTD=(TD)getElementAt(1);
        ComplexSelect select=(ComplexSelect)feTD.getElementAt(0);
        select.addElement(option);
        feTD.setElementAt(0,select);
        setElementAt(1,feTD);
    }

    public void addElement(FormElement element) {
        model.addChild(element);
    }

    public String getHTMLView() {
        StringBuffer sb=new StringBuffer();
        List elements=model.getChildren();
        for(int i=0;i<elements.size();i++){
            FormElement element=(FormElement)elements.get(i);
            sb.append( element.getHTMLView() );
        }
        return sb.toString();
    }
    public void setName(String name){
        // The name is set both on this field and on the inner select, because ComplexSelect builds
        // its script variable names from its own name attribute.
        model.setAttribute("name",name);
        TD feTD=(TD)getElementAt(1);
        ComplexSelect select=(ComplexSelect)feTD.getElementAt(0);
        select.getModel().setAttribute("name",name);
        feTD.setElementAt(0,select);
        setElementAt(1,feTD);
    }
    public void setLabel(String label){
        // The label is kept both as a field attribute and as the text of the Label inside the
        // first TD.
        model.setAttribute("label",label);
        TD feTD=(TD)getElementAt(0);
        Label lab=(Label)feTD.getElementAt(0);
        lab.getModel().setAttribute("text",label);
        feTD.setElementAt(0,lab);
        setElementAt(0,feTD);
    }
    public void setLabelColSpan(String colspan){
        TD feTD=(TD)getElementAt(0);
        feTD.getModel().setAttribute("colspan",colspan);
        setElementAt(0,feTD);
    }
    public void setSelectColSpan(String colspan){
        TD feTD=(TD)getElementAt(1);
        feTD.getModel().setAttribute("colspan",colspan);
        setElementAt(1,feTD);
    }
    /**
     * The field's width is the sum of both TDs' spans, for example a label colspan of 1 and a
     * select colspan of 2 give 3.
     */
    public int getColSpan(){
        TD leTD=(TD)getElementAt(0);
        TD feTD=(TD)getElementAt(1);
        return leTD.getColSpan() + feTD.getColSpan();
    }
    public void setSelectClassName(String className){
        TD feTD=(TD)getElementAt(1);
        ComplexSelect select=(ComplexSelect)feTD.getElementAt(0);
        // An empty string falls back to the "selectClass" default; a null className throws
        // NullPointerException at equals.
        if (className.equals(""))className=model.getAttribute("ComplexSelectField","selectClass");
        select.getModel().setAttribute("class",className);
        feTD.setElementAt(0,select);
        setElementAt(1,feTD);
    }
    public void setLabelClassName(String className){
        TD feTD=(TD)getElementAt(0);
        if (className.equals(""))className=model.getAttribute("ComplexSelectField","labelClass");
        // The label class is set on the first TD, not on the Label element inside it.
        feTD.getModel().setAttribute("class",className);
        setElementAt(0,feTD);
    }
    public void setTDClassName(String className){
        TD feTD=(TD)getElementAt(1);
        // This class applies only to the select TD at index 1; the label TD's class comes from
        // setLabelClassName.
        if (className.equals(""))className=model.getAttribute("ComplexSelectField","tdClass");
        feTD.getModel().setAttribute("class",className);
        setElementAt(1,feTD);
    }
    public void setDataSource(DataSource dataSource)throws Exception{
        TD feTD=(TD)getElementAt(1);
        ComplexSelect select=(ComplexSelect)feTD.getElementAt(0);
        List options = dataSource.getOptionList();
        for(int i=0;i<options.size();i++){
            Option option=(Option)options.get(i);
            // This works like ComplexSelect.setDataSource but on the inner select, so the new
            // options are appended after any already added through addOption.
            select.addElement(option);
        }
        feTD.setElementAt(0,select);
        setElementAt(1,feTD);
    }

}
