/*
 * Supplies the value that Cache stores under the implementing class on refresh.
 */
package com.rx.framework.dao;

public interface Cacheable {
	Object queryForCache() throws Exception;
}
