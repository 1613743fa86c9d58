/*
 * Serializable holder for one report category. The ID and name start as empty strings, entry
 * starts as null and the new flag starts as true. The new flag is read with isNew() and set
 * through the overload isNew(boolean).
 */
package com.rx.qreport.dev;

import java.io.Serializable;

public class Category implements Serializable{

	private String categoryID="";
	private String categoryName="";
	private String entry;
	private boolean isNew=true;
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getEntry() {
		return entry;
	}
	public void setEntry(String entry) {
		this.entry = entry;
	}
	public boolean isNew() {
		return isNew;
	}
	public void isNew(boolean isNew) {
		this.isNew = isNew;
	}

}
