/*
 * Renders a table like TableViewController but first emits a hidden DBMapping field carrying the
 * model's DBMapping attribute, so the mapping is posted with the enclosing form.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.model.Model;

public class KeyTableViewController extends TableViewController {
    public KeyTableViewController() {
    }

    public String getHTMLView() {
        Model model = getParent().getModel();
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"hidden\" name=\"DBMapping\" value=\"" + model.getAttribute("DBMapping") + "\">");
        sb.append(super.getHTMLView());
        return sb.toString();
    }

}
