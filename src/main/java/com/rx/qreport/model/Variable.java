/*
 * A serializable bean that describes one report variable. It holds the variable's prompt, scope,
 * type, data type, source and display/transfer fields. The public string constants give the
 * accepted values for scope, kind and data type, which callers pass to the setters.
 */
package com.rx.qreport.model;

import java.io.Serializable;

public class Variable implements Serializable{
	
	private String id;
	
	private String prompt;

	/**
	 * Scope values for the scope field; the other constant groups below give the kind and
	 * data-type values.
	 */
	public static String  GLOBAL_VARIABLE= "Global_Variable";
	
	public static String  LOCAL_VARIABLE= "Local_Variable";
    
    public static String  MANUAL_INPUT_VARIABLE="Manual_Input_Variable";
    
    public static String  QUERY_DB_VARIABLE="Query_DB_Variable";
    
    public static String  EXTERNAL_DATA_VARIABLE="External_Data_Variable";
    
    public static String  INPUT_VARIABLE="Input_Variable";
    
    public static String  SELECT_VARIABLE="Select_Variable";
    
    public static String  CUSTOM_VARIABLE="Custom_Variable";
    
    public static String  STRING="String";
    
    public static String  NUMBER="Number";
    
    public static String  DATE="Date";
    
    /**
     * A new variable starts with local scope until setScope is called.
     */
    private String scope=LOCAL_VARIABLE;
    
    private String type;
    
    private String dataType;
    
    private String sourceType;
    
    private String sourceExpression;
    
    
    
    /**
     * Holds several field names, unlike displayField, which holds one.
     */
    private String [] transferField;
    
    private String displayField;

	public String getId() {
		return id;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSourceExpression() {
		return sourceExpression;
	}
	

	

	public String getDisplayField() {
		return displayField;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in this variable.
	 */
	public String[] getTransferField() {
		return transferField;
	}

	public String getScope() {
        
		return scope;
	}

	public String getType() {
		return type;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	

	public void setId(String id) {
		this.id = id;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceExpression(String sourceExpression) {
		this.sourceExpression = sourceExpression;
	}

	

	public void setDisplayField(String displayField) {
		this.displayField = displayField;
	}

	/**
	 * Stores the caller's array by reference.
	 */
	public void setTransferField(String[] transferField) {
		this.transferField = transferField;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getDataType() {
		return dataType;
	}

	
    
    
    
    
    
}
