/*
 * A form button whose attributes live in a DefaultModel and whose HTML comes from a
 * ButtonViewController bound back to this button. Cloning gives the copy its own model copy and a
 * new controller bound to the copy, so the two buttons render separately. Adding a child element
 * always throws.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ButtonViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

/**
 * <p>标题: Button</p>
 * <p>描述: 定义页面按钮的类。</p>
 */


public class Button extends BaseElement implements Cloneable {
    private Model model = new DefaultModel();
    private ViewController viewController = new ButtonViewController();

    public Object clone() {
        Button obj = (Button) super.clone();
        // Without these two steps the clone would share the original's model and a controller
        // whose parent is still the original button.
        obj.model = (Model) ((DefaultModel) model).clone();
        obj.setViewController(new ButtonViewController());
        return obj;
    }

    public Button() {
        // Binds the controller created in the field initializer to this button; setViewController
        // does the same for any replacement.
        viewController.setParent(this);
    }
    /**
     * 设置按钮的属性。
     * @param name String    属性名称
     * @param value String   参数值
     */
    public void setAttribute(String name, String value) {
        model.setAttribute(name,  value);
    }
    public void setViewController(ViewController viewController){
        this.viewController=viewController;
        this.viewController.setParent(this);
    }
    /**
     * 获取按钮元素的名称
     * @return String
     */
    public String getElementName(){
        return "Button";
    }
    public void addElement(FormElement element)  throws Exception{
        throw new Exception("不能为该元素添加子元素");
    }
    public String getHTMLView() {
        return  viewController.getHTMLView();
    }
    public Model getModel() {
        return model;
    }
}
