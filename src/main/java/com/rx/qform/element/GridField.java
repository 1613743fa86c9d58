/*
 * Describes one column-like field through label, name and type attributes kept in a DefaultModel.
 * It can be filled with Option children from a DataSource, and it produces no markup of its own.
 */
package com.rx.qform.element;

import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.model.DefaultModel;
import com.rx.qform.element.model.Model;

import java.util.List;

public class GridField extends BaseElement implements Cloneable {
    
    private Model model= new DefaultModel();

    public Object clone(){
        GridField obj=(GridField)super.clone();
        obj.model=(Model)((DefaultModel)model).clone();
        return obj;
    }
    
    public final String getElementName(){
        return "GridField";
    }
    
    public void setAttribute(String name,String value){
        model.setAttribute(name,value);
    }

    public void addElement(FormElement fe)throws Exception{
        model.addChild(fe);
    }

	public String getHTMLView() {		
		return null;
	}


    public Model getModel(){
    	return model;
    }

    public String getLabel(){
    	return model.getAttribute("label");
    }
    
    public String getName(){
        return model.getAttribute("name");
    }
    
    public String getType(){
    	return model.getAttribute("type");
    }
    
    /**
     * Each entry in the DataSource list is cast to Option and added as a child in list order. An
     * empty list adds nothing, and an entry that is not an Option raises ClassCastException.
     */
    public void setDataSource(DataSource dataSource)throws Exception{
        List list=dataSource.getOptionList();
        for(int i=0;i<list.size();i++){
            Option option=(Option)list.get(i);
            addElement(option);
        }
    }

}
