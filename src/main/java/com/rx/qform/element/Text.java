/*
 * Renders a single-line text input, or a textarea when the "rows" attribute parses to anything but
 * 1, from attributes held in the model. Options appended by setDataSource become children and act
 * as a lookup table: a stored value equal to an option's value is shown as that option's text.
 * That shown value is reformatted when "format" is set and HTML-escaped before output. A date type
 * also adds an image whose click calls popDateSel.
 */
package com.rx.qform.element;

import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;
import com.rx.util.CommonUtil;

import java.util.Date;
import java.util.List;

/**
 * 
 * 用途：文本框元素<br>
 */
public class Text extends BaseElement implements Cloneable {

	/** The model. */
	protected Model model = new DefaultModel();

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		Text obj = (Text) super.clone();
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

	/**
	 * Sets the value.
	 * 
	 * @param value the new value
	 */
	public void setValue(String value) {
		// The value is stored raw; escaping and option lookup happen only when getHTMLView runs.
		model.setAttribute("value", value);
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#getElementName()
	 */
	public String getElementName() {
		return "Text";
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#addElement(com.rx.qform.element.FormElement)
	 */
	public void addElement(FormElement fe) throws Exception {
		throw new Exception("不能为该元素添加子元素");
	}

	/**
	 * Gets the html view.
	 * 
	 * @return the html view
	 */
	public String getHTMLView() {
		// Most attributes read here are later compared with equals, so the model must return
		// strings rather than null for them.
		StringBuffer sb = new StringBuffer();
		//文本行数
		int rows = getRows();

		//获得字段名
		String name = (String) model.getAttribute("name");

		//获得是否只读
		boolean readonly = ((String) model.getAttribute("readonly")).equals("true");

		//获得宽度
		String width = (String) model.getAttribute("width");

		//类名称
		String className = (String) model.getAttribute("class");

		//事件
		String events = (String) model.getAttribute("events");

		//验证信息
		String msg = (String) model.getAttribute("msg");

		//获得MAX
		String max = (String) model.getAttribute("max");

		//获得min
		String min = (String) model.getAttribute("min");

		String require = (String) model.getAttribute("require");

		String value = (String) model.getAttribute("value");

		//查询子元素是否Option==》是否关联自数据表
		List children = model.getChildren();
		// Lookup runs only with options present and a non-empty value; options "1" to "Male" and
		// "2" to "Female" turn value "2" into "Female", the first match wins, and an unmatched
		// value is shown as is. Each child must be an Option.
		if (children.size() > 0 && !value.equals("")) {
			//判读输入的值与哪个字数字相同
			for (int i = 0; i < children.size(); i++) {
				Option option = (Option) children.get(i);
				if (((String) option.getModel().getAttribute("value")).equals(value)) {
					value = (String) option.getModel().getAttribute("text");
					break;
				}
			}
		}
		String dataType = (String) model.getAttribute("dataType");
		String format = (String) model.getAttribute("format");
		// Formatting applies only to a non-empty format and works on the looked-up text, not the
		// stored value.
		if (!format.equals("")) {
			value = format(value, dataType, format);
		}

		// Any rows value other than 1, including 0 or a negative number, yields a textarea; only
		// the input form gets an id.
		if (rows == 1) {
			sb.append(new StringBuffer("<input type=\"text\" id=\"").append(name).append("\" name=\"").append(name)
					.append("\" value=\"").append(escapeHtml(value)).append("\"").toString());
		} else {
			sb.append(new StringBuffer("<textarea name=\"").append(name).append("\" rows=\"").append(rows).append("\"")
					.toString());
		}
		// Read-only is set only when the attribute is exactly "true".
		if (readonly) {
			sb.append(" readonly");
		}

		sb.append(new StringBuffer(" dataType=\"").append(dataType).append("\"").toString());

		if (!msg.equals("")) {
			sb.append(new StringBuffer(" msg=\"").append(msg).append("\"").toString());
		}
		if (!min.equals("")) {
			sb.append(new StringBuffer(" min=\"").append(min).append("\"").toString());
		}
		if (!max.equals("")) {
			sb.append(new StringBuffer(" max=\"").append(max).append("\"").toString());
		}
		if (!require.equals("")) {
			sb.append(new StringBuffer(" require=\"").append(require).append("\"").toString());
		}
		if (!width.equals("")) {
			sb.append(new StringBuffer(" style=\"width:").append(width).append(";\"").toString());
		}

		if (!className.equals("")) {
			sb.append(new StringBuffer(" class=\"").append(className).append("\"").toString());
		}
		if (!events.equals("")) {
			String[] event = events.split(",");
			for (int i = 0; i < event.length; i++) {
				sb.append(new StringBuffer(" ").append(event[i]).toString());
			}
		}

		// The input ends at its tag, while the textarea takes the escaped value as its body and is
		// closed here.
		if (rows == 1) {
			sb.append(">");
		} else {
			sb.append(new StringBuffer(">").append(escapeHtml(value)).append("</textarea>").toString());
		}

		// The image check ignores case, while format matches only "Date"; a type of "date" gets
		// the image but no date formatting.
		if (dataType.equalsIgnoreCase("date")) {
			sb
					.append(new StringBuffer(
							"<span id=\"dateimg\"><IMG height=\"14\" src=\"images/mmddyy.gif\" width=\"18\" onclick=\"popDateSel(this,'")
							.append(name).append("')\"></span>").toString());
		}
		return sb.toString();
	}

	/**
	 * Escapes HTML special characters of a plain text value.
	 * 
	 * @param text the text
	 * 
	 * @return the encoded text
	 */
	public static String escapeHtml(String text) {
		// Null passes through; a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, and an apostrophe
		// becomes &#39;.
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Format.
	 * 
	 * @param value the value
	 * @param dataType the data type
	 * @param format the format
	 * 
	 * @return the string
	 */
	public static String format(String value, String dataType, String format) {
		// Numeric types go straight to CommonUtil.format, with exceptions not caught here; for
		// "Date" a parse or format failure leaves the value unchanged, and any other type returns
		// it untouched.
		if (dataType.equals("Number") || dataType.equals("Double") || dataType.equals("Integer")) {
			value = CommonUtil.format(value, format);
		} else if (dataType.equals("Date")) {
			try {
				Date date = CommonUtil.getDate(value);
				value = CommonUtil.format(date, format);
			} catch (Exception e) {

			}
		}
		return value;
	}

	/**
	 * Gets the rows.
	 * 
	 * @return the rows
	 */
	protected int getRows() {
		// Defaults to one line when "rows" is missing or not a number.
		int rows = 1;
		try {
			rows = Integer.parseInt((String) model.getAttribute("rows"));
		} catch (Exception e) {
		}
		return rows;
	}

	/* (non-Javadoc)
	 * @see com.rx.qform.element.FormElement#setDataSource(com.rx.qform.element.datasource.DataSource)
	 */
	public void setDataSource(DataSource dataSource) throws Exception {
		// Each call appends to the existing children without clearing them, so repeated calls add
		// duplicate options and lookup keeps the first match.
		List list = dataSource.getOptionList();
		for (int i = 0; i < list.size(); i++) {
			Option option = (Option) list.get(i);
			model.addChild(option);
		}
	}
}
