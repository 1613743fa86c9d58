/*
 * Renders a link tag that loads an external stylesheet from the model's "src" attribute. It
 * rejects children by throwing from addElement, and its view controller and value setters do
 * nothing.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：引入样式表文件<br>
 */
public class StyleSheet extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Replaces the copied model reference with DefaultModel.clone's result, so setting "src"
		// on the copy goes to a different model object.
		StyleSheet obj = (StyleSheet) super.clone();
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
		return "StyleSheet";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) throws Exception {
		throw new Exception("不能为该元素添加子元素");
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		// For src "css/form.css" the output is <link href="css/form.css" rel="stylesheet"
		// type="text/css"/> followed by a newline; the src text is inserted as given.
		return new StringBuffer("<link href=\"").append((String) model.getAttribute("src"))
				.append("\" rel=\"stylesheet\" type=\"text/css\"/>\n").toString();
	}
}
