/*
 * Contract for renderers: bind one to an element with setParent, then call getHTMLView to get its
 * markup.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.FormElement;

public interface ViewController {
    public void setParent(FormElement parent);

    public String getHTMLView();
}
