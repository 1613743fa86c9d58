/*
 * Base for the view controllers: stores the element being rendered so subclasses can read its
 * model. The parent stays null until setParent runs, so it must be set before getHTMLView.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.FormElement;

public abstract class DefaultViewController implements ViewController {
    private FormElement parent;

    public void setParent(FormElement parent) {
        this.parent = parent;
    }

    protected FormElement getParent() {
        return parent;
    }

    abstract public String getHTMLView();
}
