/*
 * A checkbox whose attributes sit in a DefaultModel and whose HTML comes from a
 * CheckBoxViewController bound back to it. setValue turns a submitted value into the model's
 * "selected" flag, and cloning gives the copy its own model and controller in the same way as
 * Button.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.CheckBoxViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

/**
 * <p>标题: CheckBox </p>
 * <p>描述: 多选框</p>
 */
public class CheckBox extends BaseElement implements Cloneable {
    private Model model=new DefaultModel();
    private ViewController viewController=new CheckBoxViewController();

    public CheckBox() {
        viewController.setParent(this);
    }
    public Object clone() {
        CheckBox obj = (CheckBox) super.clone();
        obj.model = (Model) ((DefaultModel) model).clone();
        obj.setViewController(new CheckBoxViewController());
        return obj;
    }
    public void setViewController(ViewController viewController){
        this.viewController=viewController;
        this.viewController.setParent(this);
    }
    public Model getModel(){
        return model;
    }
    /**
     * 根据Value值确定是否选中该多选框
     * @param value String
     */
    public void setValue(String value){
        // A null value leaves "selected" untouched. Otherwise "selected" becomes "true" only when
        // the model's value attribute equals the given string: attribute "1" with value "1" gives
        // true, while value "2" or a missing attribute gives false.
        if (value==null)return;
        String v=model.getAttribute("value");
        if (v!=null && v.equals(value)){
            model.setAttribute("selected","true");
        }
        else model.setAttribute("selected","false");
    }
    public String getElementName(){
        return "CheckBox";
    }
    public void addElement(FormElement element)  throws Exception{
        throw new Exception("不能为该元素添加子元素");
    }
    public String getHTMLView() {
        return  viewController.getHTMLView();
    }
}
