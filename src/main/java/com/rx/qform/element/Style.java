/*
 * Renders an inline CSS block by wrapping the model's "code" attribute in style tags. It is a
 * leaf: addElement always throws, and the view controller and value setters ignore their
 * arguments, so model attributes are the only input to getHTMLView.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;
import com.rx.util.CommonUtil;

import java.util.List;

/**
 * 
 * 用途：引入样式<br>
 */
public class Style extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// The copy gets the model object returned by DefaultModel.clone in place of the model
		// reference it received from super.clone.
		Style obj = (Style) super.clone();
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
		return "Style";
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
		// The code text goes through CommonUtil.replace with the two-character sequence
		// backslash-n and a real newline, and is then placed between the tags with no other
		// change.
		return new StringBuffer("<style>").append(CommonUtil.replace((String) model.getAttribute("code"), "\\n", "\n"))
				.append("</style>").toString();
	}
}
