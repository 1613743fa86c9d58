/*
 * Builds a form tag from the parent's model and adds hidden routing fields. It then appends the
 * HTML of each child element in list order, one per line, before closing the form.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.FormElement;
import com.rx.qform.element.model.Model;

import java.util.List;

public class FormViewController extends DefaultViewController {
    public String getHTMLView() {
        Model model = getParent().getModel();
        StringBuffer sb = new StringBuffer();
        sb.append("<form");
        String id = model.getAttribute("id");
        // id and name are omitted when empty, while method and action below are always written.
        if (!id.equals("")) {
            sb.append(" id=\"" + id + "\"");
        }
        String name = model.getAttribute("name");
        if (!name.equals("")) {
            sb.append(" name=\"" + name + "\"");
        }
        String method = model.getAttribute("Form", "method");
        sb.append(" method=\"" + method + "\"");
        String action = model.getAttribute("Form", "action");
        sb.append(" action=\"" + action + "\"");
        String target = model.getAttribute("Form", "target");
        if (!target.equals("")) {
            sb.append(" target=\"" + target + "\"");
        }
        String validate = model.getAttribute("validate");
        // Client-side validation is on unless the attribute is exactly "false"; the handler's
        // return value decides whether the form submits.
        if (!validate.equals("false")) {
            sb.append(" onSubmit=\"return Validator.Validate(this,2)\"");
        }
        sb.append(">\n");

        String mapping = model.getAttribute("mapping");
        // Each non-empty value is posted back as a hidden field named DBMapping, NextPage or
        // NextForward.
        if (!mapping.equals("")) {
            sb.append("<input type=\"hidden\" name=\"DBMapping\" value=\"" + mapping + "\">");
        }
        String nextPage = model.getAttribute("nextPage");
        if (!nextPage.equals("")) {
            sb.append("<input type=\"hidden\" name=\"NextPage\" value=\"" + nextPage + "\">");
        }
        String nextForward = model.getAttribute("nextForward");
        if (!nextForward.equals("")) {
            sb.append("<input type=\"hidden\" name=\"NextForward\" value=\"" + nextForward + "\">");
        }
        List children = model.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Children must be FormElements; each renders itself through its own controller, so
            // nested elements expand recursively.
            FormElement fe = (FormElement) children.get(i);
            sb.append(fe.getHTMLView() + "\n");
        }
        sb.append("</form>\n");
        return sb.toString();

    }
}
