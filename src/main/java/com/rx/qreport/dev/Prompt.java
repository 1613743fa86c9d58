/*
 * Wraps one report variable as a prompt and builds its choice data as a string table, with column
 * names in row 0 and entries in the rows after it. The constructor fills that table from a static
 * list in the variable's source expression or from a database query. The value getters then pick
 * columns by matching those header names against the variable's transfer and display fields.
 */
package com.rx.qreport.dev;

import com.rx.qreport.model.Variable;
import com.rx.util.DBUtil;

import java.io.Serializable;

public class Prompt implements Serializable{
	public static String Select="Select";
	public static String Input="Input";
	public static String Custom="Custom";
	public static String STRING = "String";
	public static String NUMBER = "Number";
	public static String DATE = "Date";
	private Variable variable=null;
	private String[][] data=null;
	public Prompt(Variable variable)throws Exception{
		this.variable=variable;
		if(!variable.getSourceType().equalsIgnoreCase(Variable.QUERY_DB_VARIABLE)){			
			// static list: entries separated by "~", each entry "value;label" (label defaults to value)
			String[] values=variable.getSourceExpression().split("~");
			// The extra first row is the header, so "1;One~2" gives the rows [column1,column2],
			// [1,One] and [2,2].
			data=new String[values.length+1][2];
			data[0][0]="column1";
			data[0][1]="column2";
			for(int i=0;i<values.length;i++){
				String[] temp=values[i].split(";");
				data[i+1][0]=temp[0];
				data[i+1][1]=temp.length>1?temp[1]:temp[0];
			}
		}else{
			try{
				data=DBUtil.execQuery(variable.getSourceExpression(), true);
			}catch(Exception e){
				throw new Exception("获取过滤器值出现错误:"+e.getMessage());
			}
		}
	}
	
	public String[] getTransferValues(){
		String[] fields=variable.getTransferField();
		// There is one slot per data row. Every column whose header matches any transfer field,
		// ignoring case, is joined with ";" in column order. With both headers as transfer fields,
		// row [1,One] becomes "1;One". Slots stay null if no header matches.
		String[] values=new String[data.length-1];
		for(int i=0;i<data[0].length;i++){
			boolean found=false;
			for(int j=0;j<fields.length;j++){
				if(fields[j].equalsIgnoreCase(data[0][i])){
					found=true;
					break;
				}
			}
			if(found){
				for(int j=1;j<data.length;j++){
					values[j-1]=values[j-1]==null?"":values[j-1]+";";
					values[j-1]+=data[j][i];
				}
			}
		}
		
		return values;
	}
	
	public String[] getDisplayValues(){
		// Only the first header equal to the display field, ignoring case, is copied; with no
		// match every slot stays null.
		String[] values=new String[data.length-1];
		String displayField=variable.getDisplayField();
		for(int i=0;i<data[0].length;i++){
			if(displayField.equalsIgnoreCase(data[0][i])){
				for(int j=1;j<data.length;j++){
					values[j-1]=data[j][i];
				}
				break;
			}
		}
		return values;
	}
	
	public String getPromptType(){
		if(variable.getType().equals(Variable.SELECT_VARIABLE)){
			return Select;
		}else if(variable.getType().equals(Variable.INPUT_VARIABLE)){
			return Input;
		}else{
			return Custom;
		}			
	}
	public String getPromptDataType(){
		return variable.getDataType();
	}
	public String getPromptName(){
		return variable.getPrompt();
	}
	public String getPromptID(){
		return variable.getId();
	}
	
	
}
