/*
 * Renders one table cell: getHTMLView writes an opening td tag whose attributes come from the
 * model, then each child's markup in list order, then the closing tag. Children live in the
 * model's child list, appended by addElement and read or replaced by position. Span attributes are
 * kept as strings and parsed on each read, falling back to 1.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

/**
 * 
 * 用途：TD元素<br>
 */
public class TD extends BaseElement implements Cloneable {

	/** The model. */
	private Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// The copy is given the model returned by DefaultModel.clone instead of the reference it
		// got from super.clone.
		TD obj = (TD) super.clone();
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
	 * Gets the col span.
	 * 
	 * @return the col span
	 */
	public int getColSpan() {
		// Any failure to read a number, such as a missing or non-numeric attribute, is swallowed
		// and leaves the default 1; "3" gives 3, "abc" gives 1, and "0" gives 0.
		int colspan = 1;
		try {
			colspan = Integer.parseInt((String) model.getAttribute("colspan"));
		} catch (Exception e) {
		}
		return colspan;
	}

	/**
	 * Gets the row span.
	 * 
	 * @return the row span
	 */
	public int getRowSpan() {
		// Parsed the same way as the column span, defaulting to 1 on any exception.
		int rowspan = 1;
		try {
			rowspan = Integer.parseInt((String) model.getAttribute("rowspan"));
		} catch (Exception e) {
		}
		return rowspan;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getElementName()
	 */
	public String getElementName() {
		return "TD";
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
		List children = model.getChildren();
		// Positions follow the order of addElement calls; an index outside the list fails in
		// List.get.
		return (FormElement) children.get(index);
	}

	/**
	 * Sets the element at.
	 * 
	 * @param index the index
	 * @param fe the fe
	 */
	public void setElementAt(int index, FormElement fe) {
		List children = model.getChildren();
		// Replaces the child at an existing position rather than inserting, so the child count is
		// unchanged.
		children.set(index, fe);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getHTMLView()
	 */
	public String getHTMLView() {
		StringBuffer sb = new StringBuffer();
		sb.append("<td");
		
		// Each text attribute below is written only when non-empty, and the equals call expects
		// the model to return a string, not null, for these keys.
		String className=(String) model.getAttribute("class");
		if (!className.equals("")) {
			sb.append(new StringBuffer(" class=\"").append(className).append("\"").toString());
		}
		
		String align=(String) model.getAttribute("align"); 
		 if (!align.equals("")) {
			sb.append(new StringBuffer(" align=\"").append(align).append("\"").toString());
		}
		
		String valign=(String) model.getAttribute("valign"); 
		if (!valign.equals("")) {
			sb.append(new StringBuffer(" valign=\"").append(valign).append("\"").toString());
		}
		
		String width=(String) model.getAttribute("width");
		if (!width.equals("")) {
			sb.append( new StringBuffer(" width=\"").append(width).append("\"").toString());
		}

		String height=(String) model.getAttribute("height");
		 if (!height.equals("")) {
			sb.append(new StringBuffer(" height=\"").append(height).append("\"").toString());
		}

		// Spans are written only above 1, the HTML default; colspan "2" writes colspan="2", while
		// "1", "0" or an unparsable value writes nothing.
		int colSpan = getColSpan();
		if (colSpan > 1) {
			sb.append(new StringBuffer(" colspan=\"").append(colSpan).append("\"").toString());
		}

		int rowSpan = getRowSpan();
		if (rowSpan > 1) {
			sb.append(new StringBuffer(" rowspan=\"").append(rowSpan).append("\"").toString());
		}

		String background=(String) model.getAttribute("background");
		if (!background.equals("")) {
			sb.append(new StringBuffer(" background=\"").append(background).append("\"").toString());
		}

		
		String bgcolor=(String) model.getAttribute("bgcolor"); 
		if (!bgcolor.equals("")) {
			sb.append(new StringBuffer(" bgcolor=\"").append(bgcolor).append("\"").toString());
		}
		String events = (String) model.getAttribute("events");
		// Events is a comma-separated list of ready-made attributes, each appended after a space:
		// "onclick=a(),onblur=b()" gives onclick=a() onblur=b(). This is the only attribute
		// checked for null.
		if (events != null && !events.equals("")) {
			String[] event = events.split(",");
			for (int i = 0; i < event.length; i++) {
				sb.append(new StringBuffer(" ").append(event[i]).toString());
			}
		}
		sb.append(">");

		//循环添加自元素
		List children = model.getChildren();
		for (int i = 0; i < children.size(); i++) {
			FormElement element = (FormElement) children.get(i);
			sb.append(element.getHTMLView());
		}

		// 添加</td>
		sb.append("</td>");
		return sb.toString();
	}
}
