/*
 * A paging form element that cannot hold children: attributes go into its TurnPageModel, and its
 * HTML comes from a TurnPageViewController that is bound back to this element and reads that model
 * when rendering.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.TurnPageViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.Model;
import com.rx.qform.element.model.TurnPageModel;

public class TurnPage extends BaseElement implements Cloneable {
    private Model model = new TurnPageModel();
    private ViewController viewController = new TurnPageViewController();

    /**
     * super.clone copies fields shallowly, so the model is cloned separately. The copy also gets a
     * new controller whose parent is the copy, because the old controller would still render the
     * original's model.
     */
    public Object clone() {
        TurnPage obj = (TurnPage) super.clone();
        obj.model = (Model) ((TurnPageModel) model).clone();
        obj.setViewController(new TurnPageViewController());
        return obj;
    }

    public TurnPage() {
        viewController.setParent(this);
    }

    public void setAttribute(String name, String value) {
        model.setAttribute(name, value);
    }

    public void setViewController(ViewController viewController) {
        this.viewController = viewController;
        this.viewController.setParent(this);
    }

    public String getElementName() {
        return "TurnPage";
    }

    public void addElement(FormElement fe) throws Exception {
        throw new Exception("不能为该元素添加子元素");
    }

    public String getHTMLView() {
        return viewController.getHTMLView();
    }

    public Model getModel() {
        return model;
    }
}
