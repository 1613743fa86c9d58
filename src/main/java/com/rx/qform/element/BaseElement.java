/*
 * Abstract base for form elements: subclasses provide the HTML view, element name, child handling
 * and model, while this class supplies a shallow clone, a lock flag and a setViewController that
 * does nothing unless overridden.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.Model;

/**
 * <p>标题: BaseElement </p>
 * <p>描述: 基本组件</p>
 */

public  abstract  class BaseElement implements FormElement, Cloneable{
    protected boolean locked = false;//是否被锁定

    abstract public String getHTMLView();
    abstract public String getElementName();
    abstract public void addElement(FormElement element)throws Exception;
    abstract public Model getModel();
    /**
     * 设置视图控制器
     * @param viewController ViewController
     */
    public void setViewController(ViewController viewController){}
    /**
     * super.clone copies fields shallowly, so each subclass replaces its own model and controller
     * after calling this; the catch cannot be reached because the class implements Cloneable.
     */
    public Object clone() {
        try {
            BaseElement element = (BaseElement)super.clone();
            return element;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
    //锁定该组件
    public void lock(){
        locked=true;
    }
}
