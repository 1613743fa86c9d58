/*
 * Leaf element that carries model attributes but renders nothing itself: addElement always throws,
 * the value and view controller setters ignore their arguments, and getHTMLView returns null.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：选项页<br>
 */
public class TabItem extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// The copy receives its own model from DefaultModel.clone instead of the reference copied
		// by super.clone.
		TabItem obj = (TabItem) super.clone();
		obj.model = (Model) ((DefaultModel) model).clone();
		return obj;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setViewController(com.rx.qform.element.controller.ViewController)
	 */
	public void setViewController(ViewController viewController) {

	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setValue(java.util.List)
	 */
	public void setValue(List valueList) {

	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getModel()
	 */
	public Model getModel() {
		return model;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getElementName()
	 */
	public String getElementName() {
		return "TabItem";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) throws Exception {
		// Every call throws, whatever the argument, so a TabItem never gains children.
		throw new Exception("不能为元素[TabItem]添加子元素");
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		// Returns null, not an empty string, so any caller using the result must handle null.
		return null;
	}

}
