/*
 * Renders a select list from the "name", "rows", "class" and "events" attributes and its Option
 * children. Options can be added one by one or in bulk from a DataSource. setValue hands the same
 * value to every option.
 */
package com.rx.qform.element;

import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class Select extends BaseElement implements Cloneable{

    
	private Model model= new DefaultModel();
    
    public Object clone(){
        Select obj=(Select)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }
    
	public void setViewController(ViewController viewController){
	}
    
	public Model getModel(){
		return model;
	}
    
	public String getElementName(){
		return "Select";
	}

	/**
	 * Every child is cast to Option, so a non-Option child throws ClassCastException. The same
	 * cast is done again in getHTMLView.
	 */
	public void setValue(String value) {
		List children = model.getChildren();
		for (int j = 0; j < children.size(); j++) {
			Option option = (Option) children.get(j);
			option.setValue(value);
		}
	}  
	public void addElement(FormElement fe) throws Exception {
		model.addChild(fe);
	}

	public String getHTMLView(){
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("<select name=\"").append(
				model.getAttribute("name")).append("\"").toString());
		// A size attribute is written only for rows above 1. For example, rows "5" gives size="5",
		// while "1", "abc" or a missing value gives none.
		int rows = getRows();
		if (rows > 1) {
			sb.append(new StringBuffer(" size=\"").append(rows).append("\"").toString());
		}
		String className = model.getAttribute("class");
		if (!className.equals("")) {
			sb.append(new StringBuffer(" class=\"").append(className)
					.append("\"").toString());
		}
		// Each comma-separated entry is appended raw after a space. For example, "onchange=go()"
		// becomes ' onchange=go()'.
		String events = model.getAttribute("events");
		if (!events.equals("")) {
			String[] event = events.split(",");
			for (int i = 0; i < event.length; i++) {
				sb.append(new StringBuffer(" ").append(event[i]).toString());
			}
		}
		sb.append(">\n");
		List children = model.getChildren();
		// Options render in insertion order, each followed by a newline. A null rendering becomes
		// the text "null".
		for (int i = 0; i < children.size(); i++) {
			Option option = (Option) children.get(i);
			sb.append(new StringBuffer(String.valueOf(option.getHTMLView())).append("\n").toString());
		}
		sb.append("</select>\n");
		return sb.toString();
	}

	// falls back to a single row when "rows" is missing or not a number
	private int getRows() {
		int rows = 1;
		try {
			rows = Integer.parseInt(model.getAttribute("rows"));
		} catch (Exception e) {
		}
		return rows;
	}
    /**
     * Appends the DataSource's entries as Option children in list order, on top of any existing
     * children. An empty list adds nothing.
     */
    public void setDataSource(DataSource dataSource)throws Exception{
        List list=dataSource.getOptionList();
        for(int i=0;i<list.size();i++){
            Option option=(Option)list.get(i);
            addElement(option);
        }
    }
    
}
