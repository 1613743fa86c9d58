/*
 * Static functions that read and edit the shared configuration XML returned by Configure.getXML:
 * category items under "category", published report items under "report", and global variables
 * under "variable". Each write finds or builds an item node and saves the document as GB2312;
 * category and report writes then call Configure.refresh, while variable writes do not. Lookups
 * build XPath expressions with xpathLiteral for quoting, and new items are written as XML text
 * escaped by escapeAttribute. Report paths are stored relative to the web root and rebuilt as
 * absolute paths when read, and both categories and reports are keyed by a generated uuid
 * attribute, known as the entry.
 */
package com.rx.qreport.dev;

import com.rx.qreport.Configure;
import com.rx.qreport.dev.engine.OnlineReport;
import com.rx.qreport.dev.engine.ReportMaker;
import com.rx.qreport.model.Variable;
import com.rx.util.CommonUtil;
import com.rx.util.XML;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Manager {

  /**
   * 增加类别
   * @param category
   */
  public static void saveCategory(Category category) throws Exception {
    XML xml = Configure.getXML();
    // isNew chooses between appending a new item with a fresh uuid and updating the item whose
    // uuid equals the category's entry.
    if (category.isNew()) { //add
      String entry = getUUID();
      // The entry is set on the caller's object before writing, so after the save the object
      // carries the uuid it was stored under.
      category.setEntry(entry);
      Node node=xml.findNode("category");
      // The item is built as text and then parsed, so user values are escaped; the uuid consists
      // only of digits and needs no escaping.
      Node cnode=xml.parse(new StringBuffer("<item id=\"").append(escapeAttribute(category.getCategoryID())).append("\" name=\"").
                            append(escapeAttribute(category.getCategoryName())).append("\" uuid=\"").append(entry).
                            append("\"/>").toString());
      node.appendChild(cnode);
    }
    else { //update
      Node node=xml.findNode(new StringBuffer("category/item[@uuid=").append(xpathLiteral(category.getEntry())).append("]").toString());
      // An update keeps the uuid and changes only the id and name attributes.
      XML.setNodeAttribute(node,"id",category.getCategoryID());
      XML.setNodeAttribute(node,"name",category.getCategoryName());
    }
    xml.save(XML.Charset_GB2312);
    //更新到context
    Configure.refresh();
  }


  /**
   * 删除类别
   * @param category
   * @throws Exception
   */
  public static void deleteCategory(Category category) throws Exception {
    XML xml = Configure.getXML();
    Node node=xml.findNode(new StringBuffer("category/item[@uuid=").append(xpathLiteral(category.getEntry())).append("]").toString());
    xml.deleteNode(node);
    xml.save(XML.Charset_GB2312);
    //更新到context
    Configure.refresh();
  }

  /**
   * 保存报表
   * @param report
   * @throws Exception
   */
  public static void saveReport(Report report) throws Exception {
    XML xml = Configure.getXML();
    Node node;
    if (report.isNew()) { //新建
      // The generated uuid is written only to the XML; unlike saveCategory, the Report object's
      // entry is not set here.
      String entry = getUUID();
      node = xml.findNode("report");
      Node cnode = xml.parse(new StringBuffer("<item id=\"").append(escapeAttribute(report.
          getReportID())).
                             append("\" name=\"").append(escapeAttribute(report.getPublishName())).
                             append("\" path=\"").
                             append(escapeAttribute(CommonUtil.replace(report.getReportPath(),
          CommonUtil.getWebRootPath() + File.separator, ""))).
                             append("\" uuid=\"").append(entry).
                             append("\" category=\"").append(escapeAttribute(report.
          getCategoryID())).append("\"/>").toString());
      node.appendChild(cnode);
    }
    else { //修改
      node = xml.findNode(new StringBuffer("report/item[@uuid=").append(xpathLiteral(report.
          getEntry())).
                          append("]").toString());
      XML.setNodeAttribute(node, "id", report.getReportID());
      XML.setNodeAttribute(node, "name", report.getPublishName());
      XML.setNodeAttribute(node, "path",
                           CommonUtil.replace(report.getReportPath(),
          CommonUtil.getWebRootPath() + File.separator, ""));
      XML.setNodeAttribute(node, "category", report.getCategoryID());
    }

    xml.save(XML.Charset_GB2312);
    //更新到context
    Configure.refresh();
  }

  /**
   * 删除报表
   * @param report
   * @throws Exception
   */
  public static void deleteReport(Report report) throws Exception {
    //删除
    XML xml=Configure.getXML();
    Node node=xml.findNode(new StringBuffer("report/item[@uuid=").append(xpathLiteral(report.getEntry())).append("]").toString());
    xml.deleteNode(node);
    xml.save(XML.Charset_GB2312);
    //更新到context
    Configure.refresh();
  }

  /**
   * 取出类别列表
   * @return
   */
  public static List getCategoryList() throws Exception {
    List categoryArray = new ArrayList();
    try {
      XML xml = Configure.getXML();
      NodeList nodeList = xml.getNodeList("category/item");
      // Items are returned in document order. Any failure is rethrown as a new Exception that
      // keeps only the message.
      for (int i = 0; i < nodeList.getLength(); i++) {
        Node node = nodeList.item(i);
        String id = XML.getNodeAttribute(node, "id");
        String name = XML.getNodeAttribute(node, "name");
        String entry = XML.getNodeAttribute(node, "uuid");
        Category category = new Category();
        category.setCategoryID(id);
        category.setCategoryName(name);
        category.setEntry(entry);
        categoryArray.add(category);
      }
      return categoryArray;
    }
    catch(Exception e){
      throw new Exception(new StringBuffer("系统错误：").append(e.getMessage()).append("！").toString());
    }
  }

  /**
   * 获取报表Report信息
   * @param categoryID
   * @param reportID
   * @return
   */
  public static Report getReport(String categoryID,String reportID) throws Exception {
    Report report = new Report();
    XML xml = Configure.getXML();
    // The category attribute is matched with contains on "[id]", so one report can belong to
    // several categories, such as "[A][B]". The brackets keep "[1]" from matching inside "[12]".
    Node node = xml.findNode(new StringBuffer("report/item[@id=").append(xpathLiteral(reportID)).
                             append(" and contains(@category,").append(xpathLiteral("[" + categoryID + "]")).
                             append(")]").toString());
    // This lookup reports an absent report with its own message, where the other lookups below
    // rely on the catch-and-rewrap path.
    if (node == null) {
      throw new Exception("查询的报表不存在!");
    }

    String name = XML.getNodeAttribute(node, "name");
    String path = XML.getNodeAttribute(node, "path");
    String entry = XML.getNodeAttribute(node, "uuid");

    report.setEntry(entry);
    // categoryID and the new flag are not set on the returned report, unlike getReportByEntry.
    report.setReportID(reportID);
    report.setPublishName(name);
    // The absolute path is rebuilt as web root + separator + the stored relative path, the reverse
    // of what saveReport does.
    report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(File.
        separator).append(path).toString());

    return report;
  }

  /**
   * 根据entry获取报表Report信息
   * @param entry
   * @return
   */
  public static Report getReportByEntry(String entry) throws Exception {
    Report report = new Report();
    try{
      XML xml = Configure.getXML();
      Node node = xml.findNode(new StringBuffer("report/item[@uuid=").append(xpathLiteral(entry)).
                               append("]").toString());
      String id = XML.getNodeAttribute(node, "id");
      String name = XML.getNodeAttribute(node, "name");
      String path = XML.getNodeAttribute(node, "path");
      String categoryID = XML.getNodeAttribute(node, "category");

      report.setReportID(id);
      report.setEntry(entry);
      report.setPublishName(name);
      report.setCategoryID(categoryID);
      report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(File.
          separator).append(path).toString());
      // Marking the report as not new makes a later saveReport update this item instead of
      // appending a duplicate.
      report.setNew(false);
      return report;
    }
    catch(Exception e){
      throw new Exception(new StringBuffer("读取报表参数失败：" ).append(e.getMessage()).append("！").toString());
    }

  }

  /**
   * 根据ID获取报表信息
   * @param id
   * @return
   * @throws Exception
   */
  public static Report getReportByID(String id) throws Exception{
    Report report=new Report();
    try{
      XML xml=Configure.getXML();
      // Matches on id alone, ignoring categories, unlike getReport.
      Node node=xml.findNode(new StringBuffer("report/item[@id=").append(xpathLiteral(id)).append("]").toString());

      String name = XML.getNodeAttribute(node, "name");
      String path = XML.getNodeAttribute(node, "path");
      String entry = XML.getNodeAttribute(node, "uuid");

      report.setReportID(id);
      report.setEntry(entry);
      report.setPublishName(name);
      report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(
          File.separator).append(path).toString());
      return report;

    }catch(Exception e){
      throw new Exception(new StringBuffer("读取报表参数失败：" ).append(e.getMessage()).append("！").toString());
    }
  }

  /**
   * 根据报表目录获取报表信息
   * @param path
   * @return
   * @throws Exception
   */
  public static Report getReportByPath(String path) throws Exception {
    Report report=new Report();
    // Removing the root makes the argument comparable with the relative paths stored in the path
    // attributes.
    path = CommonUtil.replace(path, CommonUtil.getWebRootPath() + File.separator, ""); //解释为相对系统根目录的路径
    try{
      XML xml=Configure.getXML();
      Node node = xml.findNode(new StringBuffer("report/item[@path=").append(xpathLiteral(path)).append("]").toString());
      // A path that is not published yields a report with only a path and a derived name, with no
      // id, entry or category.
      if(node==null){ //不存在该报表
        report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(File.separator).append(path).toString());
        //提取报表名称
        char[] chr=path.toCharArray();
        int start=0,end=path.length()-1;
        // Scans backwards: end moves to each dot met before the last separator, and start is set
        // just after that separator. For example, "r/a.b.xls" gives start 2 and end 3, so the name
        // is "a".
        for(int i=chr.length-1;i>=0;i--){
          if(chr[i]=='.'){
            end=i;
          }
          if(chr[i]=='\\'||chr[i]=='/'){
            start=i+1;
            break;
          }
        }
        report.setPublishName(path.substring(start,end));
        return report;
      }
      else{ //是已发布的报表
        String id=XML.getNodeAttribute(node,"id");
        String name=XML.getNodeAttribute(node,"name");
        // A published report carries its stored name, category list and uuid, and is marked not
        // new so that saving updates it.
        String categoryID=XML.getNodeAttribute(node,"category");
        String uuid=XML.getNodeAttribute(node,"uuid");

        report.setReportID(id);
        report.setEntry(uuid);
        report.setPublishName(name);
        report.setCategoryID(categoryID);
        report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(File.separator).append(path).toString());
        report.setNew(false);
      }
      return report;
    }
    catch(Exception e){
      throw new Exception(new StringBuffer("读取报表列表失败：" ).append(e.getMessage()).append("！").toString());
    }
  }

  /**
   * 获取所有报表列表
   * @return
   */
  public static List getReportList() throws Exception {
    List reportArray = new ArrayList();
    try {
      XML xml = Configure.getXML();
      // Items are returned in document order, each with an absolute path.
      NodeList nodeList = xml.getNodeList("report/item");
      for (int i = 0; i < nodeList.getLength(); i++) {
        Node node = nodeList.item(i);
        String id = XML.getNodeAttribute(node, "id");
        String entry = XML.getNodeAttribute(node, "uuid");
        String name = XML.getNodeAttribute(node, "name");
        String path = XML.getNodeAttribute(node, "path");
        String categoryID = XML.getNodeAttribute(node, "category");
        Report report = new Report();
        report.setEntry(entry);
        report.setReportID(id);
        report.setPublishName(name);
        report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(File.separator).
                             append(path).toString());
        report.setCategoryID(categoryID);
        reportArray.add(report);
      }
      return reportArray;
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("读取报表列表失败：").append(e.getMessage()).append("！").toString());
    }

  }

  /**
   * 获取指定类别下的报表列表
   * @param categoryID
   * @return
   */
  public static List getReportListByCategoryID(String categoryID) throws
      Exception {
    //使用TreeMap 来排序
    Map map = new TreeMap();
    try {
      XML xml = Configure.getXML();
      // Selects every report whose category list contains "[categoryID]", using the same bracket
      // rule as getReport.
      NodeList nodeList = xml.getNodeList(new StringBuffer(
          "report/item[contains(@category,").append(xpathLiteral("[" + categoryID + "]")).append(")]")
                                          .toString());
      for (int i = 0; i < nodeList.getLength(); i++) {
        Node node = nodeList.item(i);
        String id = XML.getNodeAttribute(node, "id");
        String name = XML.getNodeAttribute(node, "name");
        String path = XML.getNodeAttribute(node, "path");
        String entry = XML.getNodeAttribute(node, "uuid");
        String category = XML.getNodeAttribute(node, "category");
        Report report = new Report();
        report.setReportID(id);
        report.setEntry(entry);
        report.setPublishName(name);
        report.setReportPath(new StringBuffer(String.valueOf(CommonUtil.getWebRootPath())).append(File.separator).
                             append(path).toString());
        report.setCategoryID(category);
        // Keying the TreeMap by report id sorts by string order, and a repeated id keeps only the
        // last report read.
        map.put(id, report);
      }
    }
    catch (Exception e) {
      throw new Exception(new StringBuffer("读取报表列表失败：").append(e.getMessage()).append("！").toString());
    }

    // Values are copied out in ascending string order of id, so "10" comes before "9".
    List reportArray = new ArrayList();
    Iterator iterator = map.keySet().iterator();
    while (iterator.hasNext()) {
      reportArray.add(map.get(iterator.next()));
    }
    return reportArray;
  }


  /**
   * 获取Report的ReportMaker实例
   * @param entry
   * @return
   */
  public static ReportMaker getReportMaker(String entry) throws Exception {
    //获取报表的Report
    ReportMaker reportImp=null;
    // The report is looked up by entry, so a bad entry fails there with the "读取报表参数失败" message
    // before any maker is built.
    Report report = getReportByEntry(entry);

    //返回报表生成器实例
    //这里先简单返回即时计算实现类的实例
    reportImp = new OnlineReport(report);
    return reportImp;
  }

  /**
   * 保存全局变量
   * @param variable
   */
  public static void saveGlobalVariable(Variable variable) throws Exception {
    XML xml=Configure.getXML();
    //检查该变量是否存在,如果存在,删除
    Node oNode=xml.findNode(new StringBuffer("variable/item[@id=").append(xpathLiteral(variable.getId())).append("]").toString());
    if (oNode != null) {
      oNode.getParentNode().removeChild(oNode);
    }
    //写入该变量, 属性与getGlobalVariable读取的一致, 为空的属性不写
    String[] transferFields = variable.getTransferField();
    StringBuffer transferField = new StringBuffer();
    for (int i = 0; transferFields != null && i < transferFields.length; i++) {
      transferField.append(i == 0 ? "" : ",").append(transferFields[i]);
    }
    String[][] attributes = {{"id", variable.getId()}, {"prompt", variable.getPrompt()},
        {"transferField", transferField.toString()}, {"displayField", variable.getDisplayField()},
        {"sourceType", variable.getSourceType()}, {"sourceExpression", variable.getSourceExpression()},
        {"type", variable.getType()}, {"dataType", variable.getDataType()}};
    StringBuffer item = new StringBuffer("<item");
    for (int i = 0; i < attributes.length; i++) {
      // Null attributes are left out entirely, for example no prompt attribute when the prompt is
      // null.
      if (attributes[i][1] != null) {
        item.append(" ").append(attributes[i][0]).append("=\"").append(escapeAttribute(attributes[i][1])).append("\"");
      }
    }
    Node cnode = xml.parse(item.append("/>").toString());
    xml.findNode("variable").appendChild(cnode);
    xml.save(XML.Charset_GB2312);
  }

  /**
   * 删除全局变量
   * @param variableID String
   */
  public static void deleteGlobalVariable(String variableID) throws Exception {
    XML xml=Configure.getXML();
    Node oNode=xml.findNode(new StringBuffer("variable/item[@id=").append(xpathLiteral(variableID)).append("]").toString());
    // Deleting an id that does not exist is ignored, but the document is still saved.
    if (oNode != null) {
      oNode.getParentNode().removeChild(oNode);
    }
    xml.save(XML.Charset_GB2312);
  }

  /**
   * 获取全局变量
   * @param variableID String
   * @return Variable
   */
  public static Variable getGlobalVariable(String variableID) throws Exception {
    Variable variable=new Variable();
    XML xml=Configure.getXML();
    Node node = null;
    try{
      // Only the XPath lookup is guarded; its failure is reported with the variable code in
      // brackets.
      node=xml.findNode(new StringBuffer("variable/item[@id=").append(xpathLiteral(variableID)).append("]").toString());
    }
    catch(Exception ex){
      throw new Exception(new StringBuffer("错误的变量代码[").append(variableID).append("]").toString());
    }
    String id=XML.getNodeAttribute(node,"id");
    String prompt=XML.getNodeAttribute(node,"prompt");
    String transferFields=XML.getNodeAttribute(node,"transferField");
    String displayField=XML.getNodeAttribute(node,"displayField");
    String sourceType=XML.getNodeAttribute(node,"sourceType");
    String sourceExpression=XML.getNodeAttribute(node,"sourceExpression");
    String type=XML.getNodeAttribute(node,"type");
    String dataType=XML.getNodeAttribute(node,"dataType");
    //set value
    variable.setId(id);
    variable.setPrompt(prompt);
    // Every variable read here is given global scope, whatever the item holds.
    variable.setScope(Variable.GLOBAL_VARIABLE);
    variable.setTransferField(transferFields.split(","));
    variable.setDisplayField(displayField);
    variable.setSourceType(sourceType);
    variable.setSourceExpression(sourceExpression);
    variable.setType(type);
    variable.setDataType(dataType);
    //return
    return variable;
  }

  /**
   * 获取所有全局变量列表
   * @return List
   */
  public static List getGlobalVariableList() throws Exception {
    List list=new ArrayList();
    return list;
  }

  /**
   * 取Entry信息
   * @return String
   */
  private static String getUUID(){
    // The entry is the current milliseconds as text followed by four random decimal digits; for
    // example, milliseconds "12345" and digits 0,7,1,9 give "123450719".
    Random random = new Random();
    String randomID = String.valueOf(System.currentTimeMillis());
    for (int i = 0; i < 4; i++) {
      randomID = new StringBuffer(randomID).append(String.valueOf(random.nextInt(10))).toString();
    }
    return randomID;
  }

  /**
   * 生成XPath字符串字面量
   * @param value String
   * @return String
   */
  private static String xpathLiteral(String value){
    // String.valueOf turns null into the text "null". A value without a single quote is wrapped in
    // single quotes, and one without a double quote in double quotes. A value with both is spliced
    // into concat, so a'b"c becomes concat('a',"'",'b"c').
    String text = String.valueOf(value);
    if (text.indexOf('\'') < 0) {
      return new StringBuffer("'").append(text).append("'").toString();
    }
    if (text.indexOf('"') < 0) {
      return new StringBuffer("\"").append(text).append("\"").toString();
    }
    StringBuffer buffer = new StringBuffer("concat('");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\'') {
        buffer.append("',\"'\",'");
      }
      else {
        buffer.append(c);
      }
    }
    return buffer.append("')").toString();
  }

  /**
   * 转义XML属性值中的特殊字符
   * @param value String
   * @return String
   */
  private static String escapeAttribute(String value){
    // A null value passes through as null, which saveGlobalVariable filters out before calling
    // this.
    if (value == null) {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Escapes the five XML special characters, so a<b&"c becomes a&lt;b&amp;&quot;c.
      switch (c) {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        case '"': buffer.append("&quot;"); break;
        case '\'': buffer.append("&apos;"); break;
        default: buffer.append(c);
      }
    }
    return buffer.toString();
  }

}
