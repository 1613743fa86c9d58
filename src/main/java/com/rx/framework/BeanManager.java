/*
 * Builds one Spring application context on first use from the XML files under the web root's
 * WEB-INF/spring folder, keeps it in a static field, and serves beans by name from it, including
 * the JDBC manager bean.
 */
package com.rx.framework;

import com.rx.framework.jdbc.JdbcManager;
import com.rx.util.CommonUtil;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public final class BeanManager {
	private static final String BEAN_JDBC_MANAGER = "RXJdbcManager";

	public static boolean CLASS_CAN_NO_FOUND = true;
	
	
	/**
	 * Read only when the context is first built, so changing it afterwards has no effect.
	 */
	public static String BEANFACTORY_CONFIG_FILENAMES = "/*.xml";

	private static BeanFactory beanFactory = null;

	public static BeanFactory getBeanFactory() {
		if (beanFactory == null) {
			String thisAppXmlPath = new StringBuffer(String.valueOf(CommonUtil.getWebRootPath()))
										.append("/WEB-INF/spring").append(BeanManager.BEANFACTORY_CONFIG_FILENAMES).toString();
			if(thisAppXmlPath.startsWith("/")){
				thisAppXmlPath = new StringBuffer("file://").append(thisAppXmlPath).toString();
			}
			beanFactory = new FileSystemXmlApplicationContext(thisAppXmlPath);
		}
		return beanFactory;
	}

	public static Object getBean(String beanName) {
			return BeanManager.getBeanFactory().getBean(beanName);
	}

	public static JdbcManager getJdbcManager() {
		Object o = BeanManager.getBean(BeanManager.BEAN_JDBC_MANAGER);
		return (JdbcManager) o;
	}

}
