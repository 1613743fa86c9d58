package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：模板标签<br>
 */
public class Tag extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		Tag obj = (Tag) super.clone();
		obj.model = (Model) ((DefaultModel) model).clone();
		return obj;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setViewController(com.rx.qform.element.controller.ViewController)
	 */
	public void setViewController(ViewController viewController) {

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
		return "Tag";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) {
		model.addChild(fe);
	}

	/**
	 * Gets the tag id.
	 * 
	 * @return the tag id
	 */
	public String getTagID() {
		return (String) model.getAttribute("id");
	}

	/**
	 * Gets the tag name.
	 * 
	 * @return the tag name
	 */
	public String getTagName() {
		return (String) model.getAttribute("name");
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		StringBuffer sb = new StringBuffer();
		List list = model.getChildren();
		for (int i = 0; i < list.size(); i++) {
			FormElement element = (FormElement) list.get(i);
			// Each child goes on its own line. String.valueOf turns a null view, such as a
			// TabItem's, into the text "null".
			sb.append(new StringBuffer(String.valueOf(element.getHTMLView())).append("\n").toString());
		}
		return sb.toString();
	}
}
