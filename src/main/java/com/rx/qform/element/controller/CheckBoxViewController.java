/*
 * Renders a checkbox input from the parent's model, with its label placed before or after the box.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.model.Model;

public class CheckBoxViewController extends DefaultViewController {

    public String getHTMLView() {
        Model model = getParent().getModel();
        String layout = model.getAttribute("layout");
        String html = "";
        // Any layout other than "before" (compared case-insensitively), including an empty one,
        // puts the label after the input.
        if (layout.equalsIgnoreCase("before")) {
            html = model.getAttribute("label");
        }
        html += "<input type=\"checkbox\" name=\"" + model.getAttribute("name") + "\" value=\"" + model.getAttribute("value") + "\""
                + (model.getAttribute("selected").equals("true") ? " checked" : "");
        String events = model.getAttribute("events");
        if (!events.equals("")) {
            // Events are comma-separated, and each piece becomes its own attribute, so
            // "onclick=a(),onchange=b()" yields onclick=a() onchange=b().
            String[] event = events.split(",");
            for (int i = 0; i < event.length; i++) {
                html += " " + event[i];
            }
        }
        html += ">";
        if (!layout.equalsIgnoreCase("before")) {
            html += model.getAttribute("label");
        }
        return html;
    }
}
