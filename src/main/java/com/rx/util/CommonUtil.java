/*
 * Static helpers for literal string replacement and extraction, and for lenient number conversion
 * that falls back to 0 or to the input. Others locate the web root and class root directories,
 * parse and format dates and build random IDs. There are also small math and conditional helpers,
 * one of which evaluates a condition string through Shell. Both path helpers check the rx.webroot
 * system property first, so a test can point them at a copied web root.
 */
package com.rx.util;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 公共工具方法
 */
public class CommonUtil {

  /**
   * 指向另一Web根目录的系统属性(如测试时使用src/main/webapp的副本)
   */
  public static final String WEB_ROOT_PROPERTY = "rx.webroot";

  /**
   * Random IDs draw from these 36 characters.
   */
  private static final String RANDOM_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  /**
   * One generator is shared by every call to getRandomID.
   */
  private static Random random = new Random();

  public CommonUtil() {
  }

  /**
   * 替换字符串中所有的target为replacement,替换后的内容不再扫描
   * @param source String
   * @param target String
   * @param replacement String
   * @return String
   */
  public static String replace(String source, String target, String replacement) {
    // A null or empty target returns the source unchanged. This also keeps indexOf("") from
    // matching the same position forever.
    if (source == null || target == null || target.length() == 0)
      return source;
    if (replacement == null)
      replacement = "";
    StringBuffer sb = new StringBuffer();
    int from = 0;
    int index = source.indexOf(target);
    while (index > -1) {
      sb.append(source.substring(from, index)).append(replacement);
      // Scanning resumes after the match, so matches don't overlap and the inserted text is never
      // rescanned: replace("aaa", "aa", "a") gives "aa".
      from = index + target.length();
      index = source.indexOf(target, from);
    }
    sb.append(source.substring(from));
    return sb.toString();
  }

  /**
   * 取得left与其后第一个right之间的字符串,没有时返回""
   * @param source String
   * @param left String
   * @param right String
   * @return String
   */
  public static String getParam(String source, String left, String right) {
    if (source == null)
      return "";
    int begin = source.indexOf(left);
    if (begin < 0)
      return "";
    // right is searched for only after the end of left. For source "[a][b]" with left "[" and
    // right "]", the result is "a".
    int end = source.indexOf(right, begin + left.length());
    if (end < 0)
      return "";
    return source.substring(begin + left.length(), end);
  }

  public static double getDoubleValue(Object value) {
    if (value == null)
      return 0;
    if (value instanceof Number)
      return ((Number) value).doubleValue();
    try {
      // Other values go through toString and parsing; text such as "abc" yields 0 instead of an
      // exception.
      return Double.parseDouble(value.toString().trim());
    }
    catch (Exception ex) {
      return 0;
    }
  }

  public static String getStringValue(Object value) {
    if (value == null)
      return "";
    return value.toString();
  }

  /**
   * Web应用的根目录(WEB-INF/classes的上上级目录),结尾不带分隔符
   * @return String
   */
  public static String getWebRootPath() {
    String root = System.getProperty(WEB_ROOT_PROPERTY);
    if (root != null && root.length() > 0)
      return new File(root).getAbsolutePath();
    // Without the property, the web root is two levels above the class root, so
    // .../WEB-INF/classes becomes its parent's parent.
    return new File(getClassLoaderPath()).getParentFile().getParentFile().getAbsolutePath();
  }

  /**
   * 类的根目录(WEB-INF/classes)
   * @return String
   */
  public static String getClassLoaderPath() {
    String root = System.getProperty(WEB_ROOT_PROPERTY);
    if (root != null && root.length() > 0)
      return new File(root, "WEB-INF" + File.separator + "classes").getAbsolutePath();
    try {
      String path = CommonUtil.class.getProtectionDomain().getCodeSource().getLocation().getPath();
      // The code source URL path carries %XX escapes for spaces and non-ASCII characters, so it is
      // decoded before being used as a file path.
      return new File(URLDecoder.decode(path, "UTF-8")).getAbsolutePath();
    }
    catch (Exception ex) {
      throw new RuntimeException(ex.getMessage());
    }
  }

  public static Date getDate(String date) throws Exception {
    return DateHelper.parse(date, DateHelper.matchFormat(date));
  }

  /**
   * 按pattern格式化数字,不能格式化时返回原值
   * @param value String
   * @param pattern String
   * @return String
   */
  public static String format(String value, String pattern) {
    if (value == null || pattern == null || pattern.length() == 0)
      return value;
    try {
      // The text is parsed as a double first, so "1234.5" with "#,##0.00" gives "1,234.50".
      // Unparsable text is returned as given.
      return new DecimalFormat(pattern).format(Double.parseDouble(value.trim()));
    }
    catch (Exception ex) {
      return value;
    }
  }

  public static String format(Date date, String pattern) {
    return new SimpleDateFormat(pattern).format(date);
  }

  public static String getRandomID(int length) {
    // A zero or negative length falls back to 16 characters.
    if (length <= 0)
      length = 16;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < length; i++)
      sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
    return sb.toString();
  }

  public static double Max(double d1, double d2) {
    // Double.compare ranks NaN above every number and -0.0 below 0.0, so Max(NaN, 1) is NaN and
    // Max(0.0, -0.0) is 0.0.
    return (Double.compare(d1, d2) >= 0) ? d1 : d2;
  }

  public static double Min(double d1, double d2) {
    return (Double.compare(d1, d2) >= 0) ? d2 : d1;
  }

  public static int Int(double d) {
    // The cast truncates toward zero: -2.7 gives -2.
    return (int) d;
  }

  public static double Abs(double d) {
    return Math.abs(d);
  }

  public static double If(boolean condition, double d1, double d2) {
    return condition ? d1 : d2;
  }

  public static double If(String condition, double d1, double d2) {
    try {
      // The condition string is evaluated by Shell, and any failure returns 0 instead of either
      // branch.
      return new Shell().isTrue(condition) ? d1 : d2;
    }
    catch (Exception ex) {
      return 0d;
    }
  }
}
