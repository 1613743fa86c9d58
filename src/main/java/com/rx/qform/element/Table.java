package com.rx.qform.element;

import com.rx.qform.element.controller.TableViewController;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：表格<br>
 */
public class Table extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/** The view controller. */
	private ViewController viewController = new TableViewController();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		Table obj = (Table) super.clone();
		obj.model = (Model) ((DefaultModel) model).clone();
		obj.setViewController(new TableViewController());
		return obj;
	}

	/**
	 * Instantiates a new table.
	 */
	public Table() {
		// Binds the default controller to this table at construction, so rendering works without
		// calling setViewController.
		viewController.setParent(this);
	}
	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setViewController(com.rx.qform.element.controller.ViewController)
	 */
	public void setViewController(ViewController viewController) {
		// A replacement controller is rebound to this table; passing null throws at setParent.
		this.viewController = viewController;
		viewController.setParent(this);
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
	public final String getElementName() {
		return "Table";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) throws Exception {
		model.addChild(fe);
	}

	/**
	 * Adds the element.
	 * @param list  the list
	 */
	public void addElement(List list) {
		// Adds items in list order. An item that is not a FormElement throws ClassCastException,
		// and the items before it stay added.
		for (int i = 0; i < list.size(); i++) {
			model.addChild((FormElement) list.get(i));
		}
	}
	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		// All markup comes from the controller; the table writes none itself.
		return viewController.getHTMLView();
	}
}
