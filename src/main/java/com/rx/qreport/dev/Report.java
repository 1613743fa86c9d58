/*
 * Holds the publishing settings of one report and builds its prompts from the report template.
 * getPromptList reads the template at the report path with ModelReader and makes one Prompt per
 * variable, so the path must be set first. Each call rereads the template and reloads every
 * prompt's data, which may run a database query per query-backed variable.
 */
package com.rx.qreport.dev;

import com.rx.qreport.model.ModelReader;
import com.rx.qreport.model.Variable;

import java.io.Serializable;
import java.util.ArrayList;

public class Report implements Serializable{
	
	public static String Schedule_Task="Schedule_Task";
	public static String Online_Query="Online_Query";
	
	private String reportID="";
	private String publishName="";
	/**
	 * Starts equal to the value of the Online_Query constant.
	 */
	private String type="Online_Query";
	private String reportPath;
	private String entry;
	private String categoryID="";
	private boolean isNew=true;
	public String getCategoryID() {
		return categoryID;
	}
	public String getEntry() {
		return entry;
	}
	public String getPublishName() {
		return publishName;
	}
	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public void setEntry(String entry) {
		this.entry = entry;
	}
	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getReportPath() {
		return reportPath;
	}
	public String getType() {
		return type;
	}
	public Prompt[] getPromptList()throws Exception{
		ModelReader sheet=new ModelReader();
		ArrayList variables=null;
		try{
			sheet.read(this.getReportPath());
			variables=sheet.getVariableList();
		}catch(Exception e){
			// Only template reading failures get this prefix; errors from building a Prompt, such
			// as a failed query, pass through unchanged.
			throw new Exception("获取报表模版错误："+e.getMessage());
		}
		
		Prompt[] prompts=new Prompt[variables.size()];
		for(int i=0;i<variables.size();i++){
			Variable variable=(Variable)variables.get(i);
			prompts[i]=new Prompt(variable);
		}
		return prompts;
	}
	public String getReportID() {
		return reportID;
	}
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
}
