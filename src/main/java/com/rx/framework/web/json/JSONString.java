/*
 * Lets an implementing type supply its own JSON text through toJSONString.
 */
package com.rx.framework.web.json;

public interface JSONString {
	public String toJSONString();
}
