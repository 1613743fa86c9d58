/*
 * Represents a form page whose id, name and child form elements all live in one DefaultModel
 * rather than in fields of its own. Elements added through addElement keep their order, and
 * getHTMLView renders them in that order, one per line.
 */
package com.rx.qform.element;

import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * <p>描述: 表单页面(qform-ui.xml中的UI节点)</p>
 */
public class UI extends BaseElement implements Cloneable {
    private Model model = new DefaultModel();

    public void setID(String id) {
        model.setAttribute("id", id);
    }

    public String getID() {
        return model.getAttribute("id");
    }

    public void setName(String name) {
        model.setAttribute("name", name);
    }

    public String getName() {
        return model.getAttribute("name");
    }

    public String getElementName() {
        return "UI";
    }

    public void addElement(FormElement fe) {
        model.addChild(fe);
    }

    public Model getModel() {
        return model;
    }

    public String getHTMLView() {
        StringBuffer sb = new StringBuffer();
        List list = model.getChildren();
        for (int i = 0; i < list.size(); i++) {
            FormElement element = (FormElement) list.get(i);
            // String.valueOf turns a null view into the text "null" instead of throwing.
            sb.append(String.valueOf(element.getHTMLView())).append("\n");
        }
        return sb.toString();
    }
}
