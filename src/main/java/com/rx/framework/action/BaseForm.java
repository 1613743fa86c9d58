/*
 * Map of request parameter names to String arrays that returns the first value by default. Its
 * typed getters return null or zero instead of throwing, and it tracks the most values any key
 * received through the array put.
 */
package com.rx.framework.action;

import com.rx.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseForm extends HashMap {
	
	/**
	 * Starts at 1 and only grows, through put with an array; the single-value put leaves it
	 * unchanged.
	 */
	private int maxLength = 1;
	
	public Object get(Object key){
		String[] objs = (String[]) super.get(key);
		if(objs==null) return null;
			return objs[0];
	}
	
	
	public void put(String key, String[] values) {
		super.put(key,values);
		if(values.length>this.maxLength){
			maxLength = values.length;
		}
	}
	
	public void put(String key, String value) {
		String[] values = new String[]{value};
		super.put(key,values);
	}


	public String getStringValue(String key){
		String[] objs = (String[]) super.get(key);
		if(objs==null) return null;
			return objs[0];
	}
	
	public String getStringValue(String key,String defaultValue){
		String value = this.getStringValue(key);
		if(value==null){
			value = defaultValue;
		}
		return value;
	}
	
	public Date getDateValue(String key){
		Date date = null;
		try{
			String dateStr = this.getStringValue(key);
			// Any exception from reading or parsing leaves the result null.
			date = CommonUtil.getDate(dateStr);
		}catch(Exception e){
		}
		return date;
	}
	
	public int getIntValue(String key){
		int value = 0;
		try{
			String valueStr = this.getStringValue(key);
			// A missing key (null) or non-numeric text is caught, leaving 0; for example "12a"
			// gives 0.
			value = Integer.parseInt(valueStr);
		}catch(Exception e){
		}
		return value;
	}
	
	public double getDoubleValue(String key){
		double value = 0;
		try{
			String valueStr = this.getStringValue(key);
			value = Double.parseDouble(valueStr);
		}catch(Exception e){
		}
		return value;
	}
	
	public String[] getValues(String key){
		return (String[]) super.get(key);
	}
	

	public List listKeys(){
		Iterator i = this.keySet().iterator();
		List keys = new ArrayList();
		while(i.hasNext()){
			keys.add(i.next());
		}
		return keys;
	}


	public int getMaxLength() {
		return maxLength;
	}

	
		
}
