/*
 * Stores a form element's string attributes and its ordered child elements; grid and page code
 * compare the "" result for absent attributes without null checks.
 */
package com.rx.qform.element.model;

import com.rx.qform.element.FormElement;

import java.util.List;

/**
 * <p>描述: 表单元素的数据模型(属性和子元素)</p>
 */
public interface Model {
    /** 元素自身的属性值,没有时为"" */
    public String getAttribute(String name);

    /** 元素自身的属性值,没有时取qform-element.xml中该元素的缺省值 */
    public String getAttribute(String elementName, String name);

    public void setAttribute(String name, String value);

    public void addChild(FormElement fe);

    /** 子元素列表(可修改) */
    public List getChildren();
}
