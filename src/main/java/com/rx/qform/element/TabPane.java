/*
 * Container whose rendering is delegated: children are appended to the model, and getHTMLView
 * returns whatever the current view controller produces. The controller, a TabPaneViewController
 * unless replaced, is linked back to this pane through setParent whenever it is installed.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.TabPaneViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：选项卡<br>
 */
public class TabPane extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/** The view controller. */
	private ViewController viewController = new TabPaneViewController();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		TabPane obj = (TabPane) super.clone();
		obj.model = (Model) ((DefaultModel) model).clone();
		// The copy gets a fresh controller through setViewController, which sets the copy as its
		// parent; a controller carried over from the original would still have the original as
		// parent.
		obj.setViewController(new TabPaneViewController());
		return obj;
	}

	/**
	 * Instantiates a new tab pane.
	 */
	public TabPane() {
		// The field initializer has already created the controller by the time this runs, so it
		// only needs linking.
		viewController.setParent(this);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setViewController(com.rx.qform.element.controller.ViewController)
	 */
	public void setViewController(ViewController viewController) {
		this.viewController = viewController;
		viewController.setParent(this);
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
		return "TabPane";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) {
		model.addChild(fe);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		return viewController.getHTMLView();
	}

}
