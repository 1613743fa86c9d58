/*
 * Checked exception raised when no row matches a measure ID; its message embeds that ID in
 * brackets.
 */
package com.rx.measure;

public class NotFoundException extends Exception {
	private String measureID;
	public NotFoundException(String measureID) {
		this.measureID=measureID;
	}
	public String getMessage(){
		return "未找到指标["+measureID+"]对应的行!";
	}

}
