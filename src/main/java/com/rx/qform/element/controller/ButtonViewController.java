/*
 * Renders the parent's model as a single input tag, either a submit button or a plain button with
 * click handling.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.model.Model;

public class ButtonViewController extends DefaultViewController {

    public String getHTMLView() {
        Model model = getParent().getModel();
        String html = "<input type=";
        String submit = model.getAttribute("submit");
        // Only the exact string "true" makes a submit button, and the events attribute is used
        // only for plain buttons.
        if (submit.equals("true")) {
            html += "\"submit\"";
        } else {
            html += "\"button\"";
            String events = model.getAttribute("events");
            if (!events.equals("")) {
                // Events text without the word onclick is treated as a handler body, so "save()"
                // becomes onclick="save()"; otherwise the text is pasted in as ready-made
                // attributes.
                if (events.toLowerCase().indexOf("onclick") == -1) {
                    html += " onclick=\"" + events + "\"";
                } else {
                    html += " " + events;
                }
            }
        }
        html += " value=\"" + model.getAttribute("label") + "\"";
        // Width and height are always written, even when empty; class is written only when set.
        String width = model.getAttribute("Button", "width");
        html += " width=\"" + width + "\"";
        String height = model.getAttribute("Button", "height");
        html += " height=\"" + height + "\"";
        String className = model.getAttribute("Button", "class");
        if (!className.equals("")) {
            html += " class=\"" + className + "\"";
        }
        html += ">";
        return html;
    }
}
