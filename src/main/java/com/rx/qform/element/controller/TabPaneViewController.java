/*
 * Generates a script that builds a client-side TabPane named after the model, adds one TabItem per
 * child with its name, label and url, then calls loadPane.
 */
package com.rx.qform.element.controller;

import com.rx.qform.element.TabItem;
import com.rx.qform.element.model.Model;

import java.util.List;

public class TabPaneViewController extends DefaultViewController {
    public String getHTMLView() {
        StringBuffer sb = new StringBuffer();
        Model model = getParent().getModel();
        String name = model.getAttribute("name");
        String width = model.getAttribute("TabPane", "width");
        String height = model.getAttribute("TabPane", "height");
        // The name is used in a script id and in the variable tp_ plus name, so it must be valid
        // inside an identifier and unique on the page.
        sb.append("<script id=\"tp_" + name + "\">\n");
        sb.append("var tp_" + name + "=new TabPane(\"" + name + "\",\"" + width + "\",\"" + height + "\");\n");
        List itemList = model.getChildren();
        for (int i = 0; i < itemList.size(); i++) {
            // Every child must be a TabItem; any other element type throws ClassCastException
            // here.
            TabItem item = (TabItem) itemList.get(i);
            sb.append("tp_" + name + ".addItem(new TabItem(\"" + item.getModel().getAttribute("name") + "\",\""
                    + item.getModel().getAttribute("label") + "\",\"" + item.getModel().getAttribute("url") + "\"));\n");
        }
        sb.append("tp_" + name + ".loadPane();\n");
        sb.append("</script>\n");
        return sb.toString();
    }
}
