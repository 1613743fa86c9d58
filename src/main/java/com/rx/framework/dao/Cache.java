package com.rx.framework.dao;

import com.rx.framework.exception.BaseApplicationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide static cache keyed by DAO class; the maps are synchronized.
 */
public class Cache {
	private static Map container = Collections.synchronizedMap(new HashMap()); 
	
	private static List registerClasses = Collections.synchronizedList(new ArrayList());
	
	public static void put(Object key,Object value){
		container.put(key,value);
	}
	
	public static Object get(Object key) throws Exception{
		Object value = container.get(key);
		// Only registered classes are loaded on a miss; a null from queryForCache is returned
		// as null.
		if(value ==null && registerClasses.contains(key)){
			Class dao = (Class) key;
			Cache.refresh(dao);
			value = container.get(key);
		}
		return value;
	}
	
	public static void register(Class dao)  {
		if(!registerClasses.contains(dao)){
			registerClasses.add(dao);
		}
	}
			
	public static void refresh(Class dao) throws Exception {
		Cacheable dvo = null;
		try{
			// The DAO needs a public no-argument constructor and must implement Cacheable.
			dvo = (Cacheable)dao.newInstance();
		}catch(Exception e){
			throw new BaseApplicationException("错误的数据访问类["+dao.getName()+"]");
		}
		Object value = dvo.queryForCache();
		// Replaces any earlier value under the same class.
		Cache.put(dao, value);
	}


}
