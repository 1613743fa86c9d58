/*
 * Supplies the report definition XML from report/qreport.xml under the web root through the shared
 * Cache, which calls queryForCache to build the value; refresh asks the Cache to rebuild it.
 */
package com.rx.qreport;

import com.rx.framework.dao.Cache;
import com.rx.framework.dao.Cacheable;
import com.rx.util.CommonUtil;
import com.rx.util.XML;

import java.io.File;

public class Configure implements Cacheable {
	static {
		Cache.register(Configure.class);
	}

	public static XML getXML() throws Exception {
		return (XML) Cache.get(Configure.class);
	}

	public static void refresh() throws Exception {
		Cache.refresh(Configure.class);
	}

	public Object queryForCache() throws Exception {
		String path = CommonUtil.getWebRootPath() + File.separator + "report" + File.separator
				+ "qreport.xml";
		XML xml = new XML(path);
		return xml;
	}
}
