package com.rx.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间帮助类
 *
 */

public class DateHelper {

	// default date pattern
	private static String defaultDatePattern = "yyyy/MM/dd";

	/**
	 * Null until first use. getDateFormat then builds it from the default pattern current at that
	 * moment.
	 */
	private DateFormat dateFormat = null;

	public static int YEAR = Calendar.YEAR;

	public static int MONTH = Calendar.MONTH;

	public static int DAY_OF_MONTH = Calendar.DAY_OF_MONTH;

	public static int DAY_OF_YEAR = Calendar.DAY_OF_YEAR;

	public DateHelper() {
	}

	public DateHelper(String pattern) {
		// SimpleDateFormat keeps mutable state, so one DateHelper should not be shared across
		// threads.
		dateFormat = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA);
	}

	public DateHelper(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * @param date 日期
	 * @return 格式化后的日期
	 */
	public String format(Date date) {
		return getDateFormat().format(date);
	}

	/**
	 * @param string 需要解析的日期
	 * @return 解析后的日期
	 * @throws Exception 不能解析的异常 
	 */
	public Date parse(String string) throws Exception {
		return getDateFormat().parse(string);
	}

	/**
	 * @param string 需要解析的日期
	 * @param match 是否需要匹配
	 * @return 解析后的日期
	 * @throws Exception 不能解析的异常
	 */
	public Date parse(String string, boolean match) throws Exception {
		if (match) {
			// Uses a fresh format built from the guessed pattern, not this instance's format.
			String format = matchFormat(string);
			return parse(string, format);
		}
		return getDateFormat().parse(string);
	}

	/**
	 * @param string 需要解析的日期
	 * @param pattern 模式
	 * @return 解析后的日期
	 * @throws Exception 不能解析的异常
	 */
	public static Date parse(String string, String pattern) throws Exception {
		return getDateFormat(pattern).parse(string);
	}

	/**
	 * @param date 日期
	 * @param field 字段
	 * @param n 值
	 * @return 相加后的日期
	 */
	public static Date add(Date date, int field, int n) {
		Calendar c = Calendar.getInstance(java.util.Locale.CHINA);
		c.setTime(date);
		c.add(field, n);
		return c.getTime();
	}

	/**
	 * @param date 日期
	 * @param field 字段
	 * @param n 值
	 * @return 日期滚动后的结果
	 */
	public static Date roll(Date date, int field, int n) {
		Calendar c = Calendar.getInstance(java.util.Locale.CHINA);
		c.setTime(date);
		// roll changes only the given field without carrying. Rolling day of month by 1 from the
		// 31st gives day 1 of the same month, whereas add moves into the next month.
		c.roll(field, n);
		return c.getTime();
	}

	/**
	 * @param string 日期
	 * @return 自动匹配后的格式
	 */
	public static String matchFormat(String string) {
		String split = "";
		String df = null;
		// "/" wins over "-". With neither, the pattern has no separator, such as "yyyyMMdd". Text
		// with "-" and ":" gives "yyyy-MM-dd HH:mm:ss".
		if (string.indexOf("/") > -1) {
			split = "/";
		} else if (string.indexOf("-") > -1) {
			split = "-";
		}
		if (string.indexOf(":") > 0) {
			df = new StringBuffer("yyyy").append(split).append("MM").append(split).append("dd HH:mm:ss").toString();
		} else {
			df = new StringBuffer("yyyy").append(split).append("MM").append(split).append("dd").toString();
		}
		return df;
	}

	public static void setDefaultDatePattern(String datePattern) {
		// Affects only instances whose format has not been created yet.
		defaultDatePattern = datePattern;
	}

	public static String getDefaultDatePattern() {
		return defaultDatePattern;
	}

	public void setDateFormat(String pattern) {
		dateFormat = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA);
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	private DateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new java.text.SimpleDateFormat(defaultDatePattern, java.util.Locale.CHINA);

		}
		return dateFormat;
	}

	/**
	 * @param pattern 模式
	 * @return DateFormat
	 */
	private static DateFormat getDateFormat(String pattern) {
		return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA);
	}
}
