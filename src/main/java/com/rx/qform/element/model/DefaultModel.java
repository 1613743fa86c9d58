/*
 * Holds a form element's attributes as a name-to-string map and its child FormElements in a list.
 * Reading an absent attribute gives an empty string. The two-argument read falls back to the
 * default configured for the element type, and any failure there also gives an empty string.
 * Cloning gives the copy its own attribute map and a fresh list holding each child's own clone().
 */
package com.rx.qform.element.model;

import com.rx.qform.Configure;
import com.rx.qform.element.FormElement;
import com.rx.util.XML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * <p>描述: 缺省的数据模型</p>
 */
public class DefaultModel implements Model, Cloneable {
    protected Map attributes = new HashMap();
    protected List children = new ArrayList();

    public DefaultModel() {
    }

    public String getAttribute(String name) {
        Object value = attributes.get(name);
        // An absent name and a name explicitly stored with a null value both read as "", so
        // callers never get null from here.
        if (value == null) return "";
        return (String) value;
    }

    /**
     * 元素自身的值不为空时返回该值,否则取qform-element.xml中
     * Element[@name=elementName]/Attribute[@name=name]的default属性
     */
    public String getAttribute(String elementName, String name) {
        // Only an empty own value falls through to the configured default, so an attribute set to
        // "" cannot override a non-empty default.
        String value = getAttribute(name);
        if (!value.equals("")) return value;
        // Any exception from the configuration lookup or from reading its default attribute is
        // swallowed and read as no default.
        try {
            Node node = Configure.getElementAttributeNode(elementName, name);
            return XML.getNodeAttribute(node, "default");
        } catch (Exception e) {
            return "";
        }
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addChild(FormElement fe) {
        children.add(fe);
    }

    public List getChildren() {
        return children;
    }

    /** 复制属性表和子元素,子元素各自复制 */
    public Object clone() {
        try {
            DefaultModel model = (DefaultModel) super.clone();
            // The copied map and list give the clone independent attributes and children;
            // super.clone() alone would leave both fields shared with the original.
            model.attributes = new HashMap(attributes);
            model.children = new ArrayList();
            for (int i = 0; i < children.size(); i++) {
                model.children.add(((FormElement) children.get(i)).clone());
            }
            return model;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice: the class implements Cloneable, so Object.clone() does not
            // throw here.
            throw new InternalError();
        }
    }
}
