package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * Two-cell composite: child 0 is a TD holding a Label, and child 1 is a TD holding a Select. Every
 * setter below reaches its target by these fixed positions.
 */
public class SelectField extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		SelectField obj = (SelectField) super.clone();
		obj.model = (Model) ((DefaultModel) model).clone();
		return obj;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getModel()
	 */
	public Model getModel() {
		return model;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setViewController(com.rx.qform.element.controller.ViewController)
	 */
	public void setViewController(ViewController viewController) {

	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getElementName()
	 */
	public String getElementName() {
		return "SelectField";
	}

	/**
	 * Instantiates a new select field.
	 */
	public SelectField() {
		// Order matters: the label cell must be added first and the select cell second, because
		// getElementAt(0) and getElementAt(1) in the setters depend on it.
		TD td1 = new TD();
		TD td2 = new TD();
		td1.addElement(new Label());
		td2.addElement(new Select());
		addElement(td1);
		addElement(td2);
	}

	/**
	 * Sets the value.
	 * 
	 * @param value the new value
	 */
	public void setValue(String value) {
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		select.setValue(value);
	}

	/**
	 * Gets the element at.
	 * 
	 * @param index the index
	 * 
	 * @return the element at
	 */
	public FormElement getElementAt(int index) {
		// Index is into this field's own cells; an index past the two cells throws from the list.
		return (FormElement) model.getChildren().get(index);
	}

	/**
	 * Sets the events.
	 * 
	 * @param events the new events
	 */
	public void setEvents(String events) {
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		select.getModel().setAttribute("events", events);
	}

	/**
	 * Adds the option.
	 * 
	 * @param option the option
	 * 
	 * @throws Exception the exception
	 */
	public void addOption(Option option) throws Exception {
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		select.addElement(option);
	}

	/**
	 * Adds the element.
	 * 
	 * @param fe the fe
	 */
	public void addElement(FormElement fe) {
		model.addChild(fe);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		// Cells are concatenated with no separator between them.
		StringBuffer sb = new StringBuffer();
		List children = model.getChildren();
		for (int i = 0; i < children.size(); i++) {
			FormElement element = (FormElement) children.get(i);
			sb.append(element.getHTMLView());
		}
		return sb.toString();
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the new name
	 */
	public void setName(String name) {
		// The name is kept on this field's model and on the inner Select, so the rendered select
		// carries the same name.
		model.setAttribute("name", name);
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		select.getModel().setAttribute("name", name);
	}

	/**
	 * Sets the label.
	 * 
	 * @param label the new label
	 */
	public void setLabel(String label) {
		// The label is stored on this field and also copied into the Label's "text", which is what
		// gets rendered.
		model.setAttribute("label", label);
		TD feTD = (TD) getElementAt(0);
		Label lab = (Label) feTD.getElementAt(0);
		lab.getModel().setAttribute("text", label);
	}

	/**
	 * Sets the label col span.
	 * 
	 * @param colspan the new label col span
	 */
	public void setLabelColSpan(String colspan) {
		TD feTD = (TD) getElementAt(0);
		feTD.getModel().setAttribute("colspan", colspan);
	}

	/**
	 * Sets the select col span.
	 * 
	 * @param colspan the new select col span
	 */
	public void setSelectColSpan(String colspan) {
		TD feTD = (TD) getElementAt(1);
		feTD.getModel().setAttribute("colspan", colspan);
	}

	/**
	 * Gets the col span.
	 * 
	 * @return the col span
	 */
	public int getColSpan() {
		TD leTD = (TD) getElementAt(0);
		TD feTD = (TD) getElementAt(1);
		// Sum of both cells' spans. Each cell defaults to 1, so a field with no spans set covers 2
		// columns.
		return leTD.getColSpan() + feTD.getColSpan();
	}

	/**
	 * Sets the rows.
	 * 
	 * @param rows the new rows
	 */
	public void setRows(String rows) {
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		select.getModel().setAttribute("rows", rows);
	}

	/**
	 * Sets the select class name.
	 * 
	 * @param className the new select class name
	 */
	public void setSelectClassName(String className) {
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		// className must not be null. An empty string falls back to the "selectClass" value stored
		// under "SelectField" in the model.
		if (className.equals("")) {
			className = (String) model.getAttribute("SelectField", "selectClass");
		}
		select.getModel().setAttribute("class", className);
	}

	/**
	 * Sets the label class name.
	 * 
	 * @param className the new label class name
	 */
	public void setLabelClassName(String className) {
		TD feTD = (TD) getElementAt(0);
		if (className.equals("")) {
			className = (String) model.getAttribute("SelectField", "labelClass");
		}
		feTD.getModel().setAttribute("class", className);
	}

	/**
	 * Sets the TD class name.
	 * 
	 * @param className the new TD class name
	 */
	public void setTDClassName(String className) {
		TD feTD = (TD) getElementAt(1);
		if (className.equals("")) {
			className = (String) model.getAttribute("SelectField", "tdClass");
		}
		feTD.getModel().setAttribute("class", className);
	}

	/**
	 * Sets the data source.
	 * 
	 * @param dataSource the new data source
	 * 
	 * @throws Exception the exception
	 */
	public void setDataSource(DataSource dataSource) throws Exception {
		TD feTD = (TD) getElementAt(1);
		Select select = (Select) feTD.getElementAt(0);
		select.setDataSource(dataSource);
	}
}
