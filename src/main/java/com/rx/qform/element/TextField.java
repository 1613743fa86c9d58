package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：文本编辑器<br>
 */
public class TextField extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		TextField obj = (TextField) super.clone();
		DefaultModel cm = (DefaultModel) ((DefaultModel) model).clone();
		obj.model = cm;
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

	/**
	 * Instantiates a new text field.
	 */
	public TextField() {
		// Order matters: the label cell goes first and the text cell second, because every setter
		// finds its target through getElementAt(0) or getElementAt(1).
		TD td1 = new TD();
		TD td2 = new TD();
		td1.addElement(new Label());
		td2.addElement(new Text());
		addElement(td1);
		addElement(td2);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getElementName()
	 */
	public String getElementName() {
		return "TextField";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setValue(java.lang.String)
	 */
	public void setValue(String value) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.setValue(value);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#isContainer()
	 */
	public boolean isContainer() {
		// Reports itself as a container because it holds the two cells.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) {
		model.addChild(fe);
	}

	/**
	 * Gets the element at.
	 * 
	 * @param index the index
	 * 
	 * @return the element at
	 */
	public FormElement getElementAt(int index) {
		return (FormElement) model.getChildren().get(index);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		StringBuffer sb = new StringBuffer();
		List children = model.getChildren();
		for (int i = 0; i < children.size(); i++) {
			FormElement element = (FormElement) children.get(i);
			// Each cell is followed by a newline; a null view is written as "null".
			sb.append(new StringBuffer(String.valueOf(element.getHTMLView())).append("\n").toString());
		}
		return sb.toString();
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the new name
	 */
	public void setName(String name) {
		// The name is kept on this field's model and on the inner Text, which uses it for both id
		// and name when rendering.
		model.setAttribute("name", name);
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("name", name);
	}

	/**
	 * Sets the events.
	 * 
	 * @param events the new events
	 */
	public void setEvents(String events) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("events", events);
	}

	/**
	 * Sets the data type.
	 * 
	 * @param dataType the new data type
	 */
	public void setDataType(String dataType) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		// A type of "date" in any case adds the picker icon. "Number", "Double", "Integer" and
		// "Date" also enable setFormat.
		text.getModel().setAttribute("dataType", dataType);
	}

	/**
	 * Sets the format.
	 * 
	 * @param format the new format
	 */
	public void setFormat(String format) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("format", format);
	}

	/**
	 * Sets the msg.
	 * 
	 * @param msg the new msg
	 */
	public void setMsg(String msg) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("msg", msg);
	}

	/**
	 * Sets the max.
	 * 
	 * @param max the new max
	 */
	public void setMax(String max) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("max", max);
	}

	/**
	 * Sets the min.
	 * 
	 * @param min the new min
	 */
	public void setMin(String min) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("min", min);
	}

	/**
	 * Sets the require.
	 * 
	 * @param require the new require
	 */
	public void setRequire(String require) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("require", require);
	}

	/**
	 * Sets the label.
	 * 
	 * @param label the new label
	 */
	public void setLabel(String label) {
		// Unlike setName, the label is written only to the Label's "text" and not to this field's
		// model.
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
	 * Sets the text col span.
	 * 
	 * @param colspan the new text col span
	 */
	public void setTextColSpan(String colspan) {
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
		Text text = (Text) feTD.getElementAt(0);
		// A value other than "1" turns the input into a textarea, and non-numeric text falls back
		// to a single line.
		text.getModel().setAttribute("rows", rows);
	}

	/**
	 * Sets the width.
	 * 
	 * @param width the new width
	 */
	public void setWidth(String width) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		// Rendered as an inline style width, so units such as "120px" must be included.
		text.getModel().setAttribute("width", width);
	}

	/**
	 * Sets the text class name.
	 * 
	 * @param className the new text class name
	 */
	public void setTextClassName(String className) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		// className must not be null. An empty string falls back to the "textClass" value stored
		// under "TextField" in the model.
		if (className.equals("")) {
			className = (String) model.getAttribute("TextField", "textClass");
		}
		text.getModel().setAttribute("class", className);
	}

	/**
	 * Sets the text read only.
	 * 
	 * @param readonly the new text read only
	 */
	public void setTextReadOnly(String readonly) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		// Only the exact string "true" renders the input read-only.
		text.getModel().setAttribute("readonly", readonly);
	}

	/**
	 * Sets the default value.
	 * 
	 * @param defaultValue the new default value
	 */
	public void setDefaultValue(String defaultValue) {
		TD feTD = (TD) getElementAt(1);
		Text text = (Text) feTD.getElementAt(0);
		text.getModel().setAttribute("default", defaultValue);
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
		Text text = (Text) feTD.getElementAt(0);
		// The options become display lookups: a stored value matching an option's value is shown
		// as that option's text.
		text.setDataSource(dataSource);
	}

	/**
	 * Sets the label class name.
	 * 
	 * @param className the new label class name
	 */
	public void setLabelClassName(String className) {
		TD feTD = (TD) getElementAt(0);
		// className must not be null. An empty string falls back to "labelClass" under
		// "TextField".
		if (className.equals("")) {
			className = (String) model.getAttribute("TextField", "labelClass");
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
		// className must not be null. An empty string falls back to "tdClass" under "TextField".
		if (className.equals("")) {
			className = (String) model.getAttribute("TextField", "tdClass");
		}
		feTD.getModel().setAttribute("class", className);
	}
}
