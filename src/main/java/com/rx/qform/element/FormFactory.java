/*
 * Builds a tree of form element objects from the XML configuration reached through Configure,
 * ready to render a whole UI or a reusable tag. getUI and getTag fetch a configured node and the
 * request attribute "Values". create then picks a builder by each element's node name. Container
 * builders (Table, TD, DIV, Form, Gate, Tag) call create again on their element children and pass
 * the same value map down, so the element tree mirrors the XML. Field values come from that map by
 * field name, and many text attributes pass through checkProjectData, and a few through
 * checkMapData first, to expand placeholders. ActionContext must be initialized for the current
 * request before building, because several builders read request attributes through it.
 */
package com.rx.qform.element;

import com.rx.framework.action.ActionContext;
import com.rx.qform.Configure;
import com.rx.qform.element.controller.ViewController;
import com.rx.qform.element.datasource.DataSource;
import com.rx.qform.element.datasource.ManualDataSource;
import com.rx.qform.element.datasource.SQLDataSource;
import com.rx.qform.element.model.TurnPageModel;
import com.rx.util.CommonUtil;
import com.rx.util.DataBridge;
import com.rx.util.XML;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: QForm</p>
 * <p>Description: 表单工厂-将配置文件的标签信息转换为表单元素</p>
 */
public class FormFactory{
  /**
   * 初始化行为环境
   * @param pageContext PageContext
   */
  public void initialize(PageContext pageContext){
    // Casts the page's request and response to their HTTP types and registers them with
    // ActionContext. getUI, getTag, createGrid and createLoop read request attributes through
    // ActionContext.getActionContext(), so one of the two initialize methods has to run first on
    // each request.
    ActionContext.initialize(
      (HttpServletRequest)pageContext.getRequest(),
      (HttpServletResponse)pageContext.getResponse()
    );
  }
  /**
   * Same registration for servlet code that holds the request and response directly instead of a
   * PageContext.
   */
  public void initialize(HttpServletRequest request, HttpServletResponse response) throws ServletException{
    ActionContext.initialize(request,response);
  }
  /**
   * 获取UI对象
   * @param formID 配置文件中的UI节点标识
   */
  public UI getUI(String formID) throws Exception{
    // Looks up the UI definition for formID in the configuration. Only its id and name are copied
    // onto the UI; everything else comes from the children built below.
    Node node = Configure.getUINode(formID);
    UI ui = new UI();
    String id = XML.getNodeAttribute(node, "id");
    String name = XML.getNodeAttribute(node, "name");
    ui.setID(id);
    ui.setName(name);
    NodeList nodeList = node.getChildNodes();
    // The "Values" request attribute is the map of current field values. It may be absent: a null
    // map makes getMapValue return null, checkMapData substitute empty strings and createTurnPage
    // skip its paging values.
    Map values = (Map)ActionContext.getActionContext().getRequest().getAttribute("Values");
    // Only element children become form elements; whitespace text and comment nodes between tags
    // fail the node type check and are skipped.
    for(int i=0;i<nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        FormElement element = create(cnode,values);
        ui.addElement(element);
      }
    }
    return ui;
  }
  /**
   * 列出所有的UI对象
   * @return List
   */
  public List listUIs() throws Exception{
    // Collects only the id and name of every configured UI, without building any children. Entries
    // go through a TreeMap keyed by id, so a repeated id keeps only the last node that carries it.
    List uiList = new ArrayList();
    NodeList nodeList = Configure.getUINodeList();
    Map map = new TreeMap();
    for(int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      String id = XML.getNodeAttribute(node,"id");
      String name = XML.getNodeAttribute(node,"name");
      UI ui = new UI();
      ui.setID(id);
      ui.setName(name);
      map.put(id,ui);
    }
    // TreeMap iterates in ascending string order of id. For example, ids "b", "a", "10" and "9"
    // come out as "10", "9", "a", "b", because digits compare as characters, not numbers.
    Iterator iterator = map.keySet().iterator();
    while(iterator.hasNext()){
      String key = (String)iterator.next();
      uiList.add(map.get(key));
    }
    return uiList;
  }

  /**
   * 获取标签信息的表单元素
   * @param tagID xml文件中的标签ID
   * @return FormElement
   */
  public FormElement getTag(String tagID) throws Exception{
    // Passes the configured tag node itself to createTag. createTag reads that node's id
    // attribute, looks the tag up again by that id and builds its children with the "Values" map.
    Node node = Configure.getTagNode(tagID);
    Map values = (Map)ActionContext.getActionContext().getRequest().getAttribute("Values");
    return createTag(node,values);
  }

  /**
   * 列出所有的标签对象
   * @return List
   */
  public List listTags() throws Exception{
    // Works like listUIs but yields Tag objects whose model holds id and name. They are sorted by
    // id, and the last node wins on a repeated id.
    List list = new ArrayList();
    NodeList nodeList = Configure.getTagNodeList();
    Map map = new TreeMap();
    for(int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      String id = XML.getNodeAttribute(node,"id");
      String name = XML.getNodeAttribute(node,"name");
      Tag tag = new Tag();
      tag.getModel().setAttribute("id",id);
      tag.getModel().setAttribute("name",name);
      map.put(id,tag);
    }
    Iterator iterator = map.keySet().iterator();
    while(iterator.hasNext()){
      String key = (String)iterator.next();
      list.add(map.get(key));
    }
    return list;
  }


  /**
   * 由标签节点构造表单元素
   * @param node 标签节点
   * @return FormElement
   * @throws Exception
   */
  public FormElement create(Node node,Map map) throws Exception{
    // Node names are compared without regard to case, and the first matching branch wins. Grid,
    // Button, Image, Script, TabPane, StyleSheet, Style and Loop builders get no value map; Loop
    // builds a map per row itself.
    String nodeName = node.getNodeName();
    //表格;
    if(nodeName.equalsIgnoreCase("Grid")){
      return createGrid(node);
    }
    if(nodeName.equalsIgnoreCase("Table")){
      return createTable(node,map);
    }
    if(nodeName.equalsIgnoreCase("TD")){
      return createTD(node,map);
    }
    if(nodeName.equalsIgnoreCase("TextField")){
      return createTextField(node,map);
    }
    if(nodeName.equalsIgnoreCase("SelectField")){
      return createSelectField(node,map);
    }
    if(nodeName.equalsIgnoreCase("Label")){
      return createLabel(node,map);
    }
    if(nodeName.equalsIgnoreCase("Button")){
      return createButton(node);
    }
    if(nodeName.equalsIgnoreCase("CheckBox")){
      return createCheckBox(node,map);
    }
    if(nodeName.equalsIgnoreCase("Hidden")){
      return createHidden(node,map);
    }
    if(nodeName.equalsIgnoreCase("Image")){
      return createImage(node);
    }
    //表单;
    if(nodeName.equalsIgnoreCase("Form")){
      return createForm(node,map);
    }
    //单选框;
    if(nodeName.equalsIgnoreCase("RadioGroup")){
      return createRadioGroup(node,map);
    }
    //多行文本域;
    if(nodeName.equalsIgnoreCase("Text")){
      return createText(node,map);
    }
    //下拉列表;
    if(nodeName.equalsIgnoreCase("Select")){
      return createSelect(node,map);
    }
    //脚本;
    if(nodeName.equalsIgnoreCase("Script")){
      return createScript(node);
    }
    //标签;
    if(nodeName.equalsIgnoreCase("Tag")){
      return createTag(node,map);
    }
    //选页框;
    if(nodeName.equalsIgnoreCase("TabPane")){
      return createTabPane(node);
    }
    //样式列表;
    if(nodeName.equalsIgnoreCase("StyleSheet")){
      return createStyleSheet(node);
    }
    //样式;
    if(nodeName.equalsIgnoreCase("Style")){
      return createStyle(node);
    }

    //翻页;
    if(nodeName.equalsIgnoreCase("TurnPage")){
      return createTurnPage(node,map);
    }
    if(nodeName.equalsIgnoreCase("DIV")){
      return createDIV(node,map);
    }
    //循环;
    if(nodeName.equalsIgnoreCase("Loop")){
      return createLoop(node);
    }
    //门;
    if(nodeName.equalsIgnoreCase("Gate")){
      return createGate(node,map);
    }
    // Any node name not matched above, including misspelled ones, becomes an OTC element that
    // carries only its expanded code attribute, so unknown tags produce no error.
    return createOTC(node);
  }
  /**
   * Copies the field's layout, validation and style attributes onto a TextField through dedicated
   * setters. It then attaches an optional data source and fills the value from the map, falling
   * back to the default attribute.
   */
  private TextField createTextField(Node node,Map map) throws Exception{
    String name = XML.getNodeAttribute(node,"name");
    String label = XML.getNodeAttribute(node,"label");
    String rows = XML.getNodeAttribute(node,"rows");
    String width = XML.getNodeAttribute(node,"width");
    String labelColSpan = XML.getNodeAttribute(node,"labelColSpan");
    String textColSpan = XML.getNodeAttribute(node,"textColSpan");
    String events = XML.getNodeAttribute(node,"events");
    String dataType = XML.getNodeAttribute(node,"dataType");
    String format = XML.getNodeAttribute(node,"format");
    String msg = XML.getNodeAttribute(node,"msg");
    String max = XML.getNodeAttribute(node,"max");
    String min = XML.getNodeAttribute(node,"min");
    String require = XML.getNodeAttribute(node,"require");
    String labelClass = XML.getNodeAttribute(node,"labelClass");
    String tdClass = XML.getNodeAttribute(node,"tdClass");
    String textClass = XML.getNodeAttribute(node,"textClass");
    String readonly = XML.getNodeAttribute(node,"readonly");

    String defaultValue = XML.getNodeAttribute(node,"default");

    TextField text = new TextField();
    text.setName(name);
    text.setLabel(label);
    text.setRows(rows);
    text.setWidth(width);
    text.setTextClassName(textClass);
    text.setTDClassName(tdClass);
    text.setLabelClassName(labelClass);
    text.setLabelColSpan(labelColSpan);
    text.setTextColSpan(textColSpan);
    text.setEvents(events);
    text.setDataType(dataType);
    text.setFormat(format);
    text.setMsg(msg);
    text.setMax(max);
    text.setMin(min);
    text.setRequire(require);
    text.setTextReadOnly(readonly);
    //创建数据源
    Node dsNode = XML.findNode(node,"DataSource");
    if(dsNode != null){
      DataSource dataSource = getDataSource(dsNode);
      text.setDataSource(dataSource);
    }

    // A map entry wins even when it is an empty string, because getMapValue returns "" rather than
    // null for it. Only a null result (no map, missing key or null value) falls back to the
    // default, after placeholder expansion. Example: with no entry and default "<%k%>", the value
    // becomes the project data for k, or "" if there is none.
    String value = getMapValue(map,name);
    if(value == null) value = checkProjectData(defaultValue);
    text.setValue(value);

    return text;
  }
  /**
   * Same steps as createTextField, but the multi-line Text element keeps its attributes in its
   * generic model under the XML names. It uses a single "class" attribute instead of separate
   * label, cell and text classes.
   */
  private Text createText(Node node,Map map) throws Exception{
    String name = XML.getNodeAttribute(node,"name");
    String rows = XML.getNodeAttribute(node,"rows");
    String width = XML.getNodeAttribute(node,"width");
    String className = XML.getNodeAttribute(node,"class");
    String events = XML.getNodeAttribute(node,"events");
    String dataType = XML.getNodeAttribute(node,"dataType");
    String format = XML.getNodeAttribute(node,"format");
    String msg = XML.getNodeAttribute(node,"msg");
    String max = XML.getNodeAttribute(node,"max");
    String min = XML.getNodeAttribute(node,"min");
    String require = XML.getNodeAttribute(node,"require");
    String readonly = XML.getNodeAttribute(node,"readonly");

    String defaultValue = XML.getNodeAttribute(node,"default");

    Text text = new Text();
    text.getModel().setAttribute("name",name);
    text.getModel().setAttribute("rows",rows);
    text.getModel().setAttribute("width",width);
    text.getModel().setAttribute("class",className);
    text.getModel().setAttribute("events",events);
    text.getModel().setAttribute("dataType",dataType);
    text.getModel().setAttribute("format",format);
    text.getModel().setAttribute("msg",msg);
    text.getModel().setAttribute("max",max);
    text.getModel().setAttribute("min",min);
    text.getModel().setAttribute("require",require);
    text.getModel().setAttribute("readonly",readonly);
    //创建数据源
    Node dsNode = XML.findNode(node,"DataSource");
    if(dsNode != null){
      DataSource dataSource = getDataSource(dsNode);
      text.setDataSource(dataSource);
    }

    String value = getMapValue(map,name);
    if(value == null) value = checkProjectData(defaultValue);
    text.setValue(value);

    return text;
  }

  /**
   * Like createTextField for a labelled select, but it has no default attribute, so the value is
   * the map entry or null.
   */
  private SelectField createSelectField(Node node,Map map) throws Exception{
    String name = XML.getNodeAttribute(node,"name");
    String label = XML.getNodeAttribute(node,"label");
    String rows = XML.getNodeAttribute(node,"rows");
    String labelColSpan = XML.getNodeAttribute(node,"labelColSpan");
    String selectColSpan = XML.getNodeAttribute(node,"selectColSpan");
    String events = XML.getNodeAttribute(node,"events");
    String labelClass = XML.getNodeAttribute(node,"labelClass");
    String tdClass = XML.getNodeAttribute(node,"tdClass");
    String selectClass = XML.getNodeAttribute(node,"selectClass");
    SelectField select = new SelectField();
    select.setName(name);
    select.setLabel(label);
    select.setLabelColSpan(labelColSpan);
    select.setSelectColSpan(selectColSpan);
    select.setEvents(events);
    select.setRows(rows);
    select.setSelectClassName(selectClass);
    select.setTDClassName(tdClass);
    select.setLabelClassName(labelClass);

    //创建数据源
    Node dsNode = XML.findNode(node,"DataSource");
    if(dsNode != null){
      DataSource dataSource = getDataSource(dsNode);
      select.setDataSource(dataSource);
    }

    select.setValue(getMapValue(map,name));

    return select;
  }
  /**
   * Bare select without label or layout cells. Options come from the optional DataSource, and the
   * current value comes only from the map.
   */
  private Select createSelect(Node node,Map map) throws Exception{
    String name = XML.getNodeAttribute(node,"name");
    String events = XML.getNodeAttribute(node,"events");
    String rows = XML.getNodeAttribute(node,"rows");
    Select select = new Select();
    select.getModel().setAttribute("name",name);
    select.getModel().setAttribute("events",events);
    select.getModel().setAttribute("rows",rows);
    //创建数据源
    Node dsNode = XML.findNode(node,"DataSource");
    if(dsNode != null){
      DataSource dataSource = getDataSource(dsNode);
      select.setDataSource(dataSource);
    }
    select.setValue(getMapValue(map,name));

    return select;
  }

  /**
   * Copies the HTML table attributes into the model, then builds each element child with the same
   * value map.
   */
  private Table createTable(Node node,Map map) throws Exception{
    Table table = new Table();
    String columns = XML.getNodeAttribute(node,"columns");
    table.getModel().setAttribute("columns",columns);
    String className = XML.getNodeAttribute(node,"class");
    table.getModel().setAttribute("class",className);
    String width = XML.getNodeAttribute(node,"width");
    table.getModel().setAttribute("width",width);
    String height = XML.getNodeAttribute(node,"height");
    table.getModel().setAttribute("height",height);
    String border = XML.getNodeAttribute(node,"border");
    table.getModel().setAttribute("border",border);
    String borderColor = XML.getNodeAttribute(node,"bordercolor");
    table.getModel().setAttribute("bordercolor",borderColor);
    String cellspacing = XML.getNodeAttribute(node,"cellspacing");
    table.getModel().setAttribute("cellspacing",cellspacing);
    String cellpadding = XML.getNodeAttribute(node,"cellpadding");
    table.getModel().setAttribute("cellpadding",cellpadding);
    String align = XML.getNodeAttribute(node,"align");
    table.getModel().setAttribute("align",align);
    String background = XML.getNodeAttribute(node,"background");
    table.getModel().setAttribute("background",background);
    String bgcolor = XML.getNodeAttribute(node,"bgcolor");
    table.getModel().setAttribute("bgcolor",bgcolor);

    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType() == Node.ELEMENT_NODE){
        FormElement element = create(cnode,map);
        // The element name checked here comes from the built element's class, not the XML node
        // name. When it is "Loop", the loop's children are handed to the table instead of the Loop
        // wrapper, so the repeated rows become direct table content.
        if(element.getElementName().equals("Loop")){
          Loop loop = (Loop)element;
          table.addElement(loop.getModel().getChildren());
        }else{
          table.addElement(element);
        }
      }
    }
    return table;
  }
  /**
   * pageRows from the XML is set first. When a value map exists, TotalRow, CurrentPage and
   * PageRows are read from it, and PageRows then replaces the XML value. A map without PageRows
   * passes null to setPageRowsCount, and the model decides what that means.
   */
  private TurnPage createTurnPage(Node node,Map map) throws Exception{
    TurnPage page = new TurnPage();
    TurnPageModel model = (TurnPageModel)page.getModel();
    model.setPageRowsCount(XML.getNodeAttribute(node,"pageRows"));
    model.setAttribute("action",XML.getNodeAttribute(node,"action"));

    if(map != null){
      model.setTotalRowCount(getMapValue(map,"TotalRow"));
      model.setCurrentPageNumber(getMapValue(map,"CurrentPage"));
      model.setPageRowsCount(getMapValue(map,"PageRows"));
    }
    return page;
  }


  /**
   * Builds a table cell, copying its HTML attributes into the model and building every element
   * child with the same value map, so fields inside a cell still find their values.
   */
  private TD createTD(Node node,Map map) throws Exception{
    TD td = new TD();
    String align = XML.getNodeAttribute(node,"align");
    String valign = XML.getNodeAttribute(node,"valign");
    String colspan = XML.getNodeAttribute(node,"colspan");
    String rowspan = XML.getNodeAttribute(node,"rowspan");
    String className = XML.getNodeAttribute(node,"class");
    String width = XML.getNodeAttribute(node,"width");
    String height = XML.getNodeAttribute(node,"height");
    String events = XML.getNodeAttribute(node,"events");
    td.getModel().setAttribute("align",align);
    td.getModel().setAttribute("valign",valign);
    td.getModel().setAttribute("colspan",colspan);
    td.getModel().setAttribute("rowspan",rowspan);
    td.getModel().setAttribute("class",className);
    td.getModel().setAttribute("width",width);
    td.getModel().setAttribute("height",height);
    td.getModel().setAttribute("events",events);

    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType() == Node.ELEMENT_NODE){
        FormElement element = create(cnode,map);
        td.addElement(element);
      }
    }
    return td;
  }
  /**
   * Same pattern as createTD for an absolutely positioned block. The z-index attribute keeps its
   * hyphenated name as the model key.
   */
  private DIV createDIV(Node node,Map map) throws Exception{
    DIV div = new DIV();
    String id = XML.getNodeAttribute(node,"id");
    String z_index = XML.getNodeAttribute(node,"z-index");
    String left = XML.getNodeAttribute(node,"left");
    String top = XML.getNodeAttribute(node,"top");
    String width = XML.getNodeAttribute(node,"width");
    String height = XML.getNodeAttribute(node,"height");
    String overflow = XML.getNodeAttribute(node,"overflow");
    String bgcolor = XML.getNodeAttribute(node,"bgcolor");
    String background = XML.getNodeAttribute(node,"background");
    String className = XML.getNodeAttribute(node,"class");
    div.getModel().setAttribute("id",id);
    div.getModel().setAttribute("z-index",z_index);
    div.getModel().setAttribute("left",left);
    div.getModel().setAttribute("top",top);
    div.getModel().setAttribute("width",width);
    div.getModel().setAttribute("height",height);
    div.getModel().setAttribute("overflow",overflow);
    div.getModel().setAttribute("bgcolor",bgcolor);
    div.getModel().setAttribute("background",background);
    div.getModel().setAttribute("class",className);
    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType() == Node.ELEMENT_NODE){
        FormElement element = create(cnode,map);
        div.addElement(element);
      }
    }
    return div;
  }

  /**
   * Builds a data grid whose rows come from a request attribute, not from the value map. Its
   * columns come from the element children, and its rendering can be delegated to a view
   * controller named in the element configuration.
   */
  private Grid createGrid(Node node) throws Exception{
    //<Grid id="vblotterGrid" width="100%" height="100%" multi-line="true" selectionChanged="selectTrade" bind="QueryList">
    String id = XML.getNodeAttribute(node,"id");
    String width = XML.getNodeAttribute(node,"width");
    String height = XML.getNodeAttribute(node,"height");
    String multiLine = XML.getNodeAttribute(node,"multi-line");
    String selectionChanged = XML.getNodeAttribute(node,"selectionChanged");
    String bind = XML.getNodeAttribute(node,"bind");
    Grid grid = new Grid();
    grid.setAttribute("id",id);
    grid.setAttribute("width",width);
    grid.setAttribute("height",height);
    // The XML attribute "multi-line" is stored under the key "multiLine".
    grid.setAttribute("multiLine",multiLine);
    grid.setAttribute("selectionChanged",selectionChanged);
    // An empty bind attribute means the rows are read from the request attribute "QueryList".
    // Example: bind="Trades" reads attribute "Trades", and no bind reads "QueryList".
    if(bind.equals("")) bind = "QueryList";
    // The attribute must be a List when present. When it is missing, the grid gets no value at all
    // rather than an empty list.
    List valueList = (List)ActionContext.getActionContext().getRequest().getAttribute(bind);
    if(valueList != null){
      grid.setValue(valueList);
    }
    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType() == Node.ELEMENT_NODE){
        // Every element child becomes a GridField whatever its node name.
        GridField field = createGridField(cnode);
        grid.addElement(field);
      }
    }
    // Looks up the configuration entry for the "Grid" element. If it names a view class, a new
    // instance of that class is attached to this grid.
    ViewController viewController = getViewController("Grid");
    if(viewController != null) grid.setViewController(viewController);

    return grid;
  }

  /**
   * Copies the column attributes; only the label gets project placeholder expansion. The early
   * return below skips the data source when there is no DataSource child.
   */
  private GridField createGridField(Node node) throws Exception{
    GridField field = new GridField();
    String name = XML.getNodeAttribute(node,"name");
    String label = XML.getNodeAttribute(node,"label");
    String type = XML.getNodeAttribute(node,"type");
    String width = XML.getNodeAttribute(node,"width");
    String dataType = XML.getNodeAttribute(node,"dataType");
    String format = XML.getNodeAttribute(node,"format");
    String align = XML.getNodeAttribute(node,"align");
    String visible = XML.getNodeAttribute(node,"visible");
    String href = XML.getNodeAttribute(node,"href");
    field.setAttribute("name",name);
    field.setAttribute("label",checkProjectData(label));
    field.setAttribute("type",type);
    field.setAttribute("width",width);
    field.setAttribute("dataType",dataType);
    field.setAttribute("format",format);
    field.setAttribute("align",align);
    field.setAttribute("visible",visible);
    field.setAttribute("href",href);

    Node dsNode = XML.findNode(node,"DataSource");
    if(dsNode == null) return field;
    DataSource dataSource = getDataSource(dsNode);
    field.setDataSource(dataSource);
    return field;
  }

  /**
   * Expands text and href with map placeholders first and project placeholders second. The order
   * matters: a "<%Map(x)%>" placeholder also has the "<%key%>" form that checkProjectData
   * replaces, so expanding project data first would look up "Map(x)" as a project key. Example:
   * text "Hi <%Map(user)%>" with map {user: "Li"} becomes "Hi Li".
   */
  private FormElement createLabel(Node node, Map map) throws Exception{
    Label label = new Label();
    String text = XML.getNodeAttribute(node,"text");
    text = checkMapData(map,text);
    text = checkProjectData(text);
    label.getModel().setAttribute("text",text);

    String href = XML.getNodeAttribute(node,"href");
    href = checkMapData(map,href);
    href = checkProjectData(href);
    label.getModel().setAttribute("href",href);

    return label;
  }
  /**
   * Buttons take no value map; only the label is expanded from project data, and the other
   * attributes are copied as written.
   */
  private FormElement createButton(Node node) throws Exception{
    Button button = new Button();
    button.setAttribute("label",checkProjectData(XML.getNodeAttribute(node,"label")));
    String width = XML.getNodeAttribute(node,"width");
    button.setAttribute("width",width);
    String height = XML.getNodeAttribute(node,"height");
    button.setAttribute("height",height);
    String submit = XML.getNodeAttribute(node,"submit");
    button.setAttribute("submit",submit);
    String events = XML.getNodeAttribute(node,"events");
    button.setAttribute("events",events);
    String className = XML.getNodeAttribute(node,"class");
    button.setAttribute("class",className);
    return button;
  }
  /**
   * Two values are kept apart here. The model's "value" attribute is what the box submits,
   * expanded with map and then project placeholders. setValue receives the map entry under the
   * box's name, the current value that the element compares against.
   */
  private FormElement createCheckBox(Node node, Map map) throws Exception{
    CheckBox box = new CheckBox();
    String name = XML.getNodeAttribute(node,"name");
    box.getModel().setAttribute("name",name);

    String label = XML.getNodeAttribute(node,"label");
    box.getModel().setAttribute("label",label);

    String layout = XML.getNodeAttribute(node,"layout");
    box.getModel().setAttribute("layout",layout);
    String value = XML.getNodeAttribute(node,"value");
    value = checkMapData(map,value);
    value = checkProjectData(value);
    box.getModel().setAttribute("value",value);
    String selected = XML.getNodeAttribute(node,"selected");
    box.getModel().setAttribute("selected",selected);
    String events = XML.getNodeAttribute(node,"events");
    box.getModel().setAttribute("events",events);
    box.setValue(getMapValue(map,name));
    return box;
  }
  /**
   * The XML value attribute is expanded only for project placeholders and stored in the model.
   * setValue separately receives the map entry under the field name, which may be null.
   */
  private FormElement createHidden(Node node,Map map) throws Exception{
    Hidden hidden = new Hidden();
    String name = XML.getNodeAttribute(node,"name");
    hidden.getModel().setAttribute("name",name);
    String value = XML.getNodeAttribute(node,"value");
    hidden.getModel().setAttribute("value",checkProjectData(value));
    hidden.setValue(getMapValue(map,name));
    return hidden;
  }
  /**
   * Image attributes are copied unchanged; no placeholder expansion is applied to src or the
   * others.
   */
  private FormElement createImage(Node node){
    Image image = new Image();
    String src = XML.getNodeAttribute(node,"src");
    image.getModel().setAttribute("src",src);
    String width = XML.getNodeAttribute(node,"width");
    image.getModel().setAttribute("width",width);
    String height = XML.getNodeAttribute(node,"height");
    image.getModel().setAttribute("height",height);
    String events = XML.getNodeAttribute(node,"events");
    image.getModel().setAttribute("events",events);
    return image;
  }
  /**
   * Only the action attribute is expanded with project data. mapping, nextPage, nextForward and
   * validate are stored as written, and all element children are built with the same value map.
   */
  private FormElement createForm(Node node,Map map) throws Exception{
    Form form = new Form();
    String id = XML.getNodeAttribute(node,"id");
    String name = XML.getNodeAttribute(node,"name");
    String method = XML.getNodeAttribute(node,"method");
    String action = XML.getNodeAttribute(node,"action");
    String target = XML.getNodeAttribute(node,"target");

    String mapping=XML.getNodeAttribute(node,"mapping");
    String nextPage=XML.getNodeAttribute(node,"nextPage");
    String nextForward=XML.getNodeAttribute(node,"nextForward");
    String validate=XML.getNodeAttribute(node,"validate");

    form.getModel().setAttribute("id",id);
    form.getModel().setAttribute("name",name);
    form.getModel().setAttribute("method",method);
    form.getModel().setAttribute("action",checkProjectData(action));
    form.getModel().setAttribute("target",target);

    form.getModel().setAttribute("mapping",mapping);
    form.getModel().setAttribute("nextPage",nextPage);
    form.getModel().setAttribute("nextForward",nextForward);
    form.getModel().setAttribute("validate",validate);

    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        FormElement element = create(cnode,map);
        form.addElement(element);
      }
    }
    return form;
  }
  /**
   * Every element child becomes a Radio regardless of its node name. Each radio's name is
   * overwritten with the group's name so they form one group. Each radio gets the group's XML
   * value attribute through setValue, while the group itself gets the map entry under its name.
   */
  private RadioGroup createRadioGroup(Node node,Map map) throws Exception{
    RadioGroup rg = new RadioGroup();
    String name = XML.getNodeAttribute(node,"name");
    String layout = XML.getNodeAttribute(node,"layout");
    String value = XML.getNodeAttribute(node,"value");
    rg.getModel().setAttribute("name",name);
    rg.getModel().setAttribute("layout",layout);
    rg.getModel().setAttribute("value",value);

    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        Radio radio = createRadio(cnode);
        radio.getModel().setAttribute("name",name);
        radio.setValue(value);
        rg.addElement(radio);
      }
    }
    rg.setValue(getMapValue(map,name));
    return rg;
  }
  /**
   * A radio carries only its own label and value; its name is set by createRadioGroup.
   */
  private Radio createRadio(Node node) throws Exception{
    Radio radio = new Radio();
    String label = XML.getNodeAttribute(node,"label");
    String value = XML.getNodeAttribute(node,"value");
    radio.getModel().setAttribute("label",label);
    radio.getModel().setAttribute("value",value);
    return radio;
  }
  /**
   * The inline code attribute is expanded with project data and src is copied as is. Every element
   * child becomes a Function whatever its node name.
   */
  private Script createScript(Node node) throws Exception{
    String src = XML.getNodeAttribute(node,"src");
    String code = XML.getNodeAttribute(node,"code");
    Script script = new Script();
    script.getModel().setAttribute("src",src);
    script.getModel().setAttribute("code",checkProjectData(code));

    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        Function function = createFunction(cnode);
        script.addElement(function);
      }
    }
    return script;
  }
  /**
   * A function holds only its code text, expanded for project placeholders.
   */
  private Function createFunction(Node node) throws Exception{
    String code = XML.getNodeAttribute(node,"code");
    Function function = new Function();
    function.getModel().setAttribute("code",checkProjectData(code));
    return function;
  }
  /**
   * Fallback for any unrecognized node name: only the code attribute survives, after project
   * placeholder expansion; other attributes and children are ignored.
   */
  private FormElement createOTC(Node node) throws Exception{
    OTC tag = new OTC();
    String code = XML.getNodeAttribute(node,"code");
    tag.getModel().setAttribute("code",checkProjectData(code));
    return tag;
  }
  /**
   * Only children named TabItem, in any case, become tabs; other element children are ignored
   * without error. Tab label and url are expanded with project data.
   */
  private FormElement createTabPane(Node node) throws Exception{
    TabPane pane = new TabPane();
    String name = XML.getNodeAttribute(node,"name");
    String width = XML.getNodeAttribute(node,"width");
    String height = XML.getNodeAttribute(node,"height");
    pane.getModel().setAttribute("name",name);
    pane.getModel().setAttribute("width",width);
    pane.getModel().setAttribute("height",height);
    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        if(cnode.getNodeName().equalsIgnoreCase("TabItem")){
          String itemName = XML.getNodeAttribute(cnode,"name");
          String itemLabel = XML.getNodeAttribute(cnode,"label");
          String itemUrl = XML.getNodeAttribute(cnode,"url");
          TabItem item = new TabItem();
          item.getModel().setAttribute("name",itemName);
          item.getModel().setAttribute("label",checkProjectData(itemLabel));
          item.getModel().setAttribute("url",checkProjectData(itemUrl));
          pane.addElement(item);
        }
      }
    }
    return pane;
  }
  /**
   * The stylesheet src is copied without expansion.
   */
  private StyleSheet createStyleSheet(Node node){
    StyleSheet ss = new StyleSheet();
    String src = XML.getNodeAttribute(node,"src");
    ss.getModel().setAttribute("src",src);
    return ss;
  }
  /**
   * Inline style code is copied without expansion, unlike Script and OTC code.
   */
  private Style createStyle(Node node){
    Style style = new Style();
    String code = XML.getNodeAttribute(node,"code");
    style.getModel().setAttribute("code",code);
    return style;
  }
  //标签;
  private Tag createTag(Node node,Map map) throws Exception{
    // The node passed in may just be a reference such as a Tag element with an id. The definition
    // is looked up by that id and its children are built with the caller's map, so any children of
    // the reference node itself are not used.
    Tag tag = new Tag();
    String id = XML.getNodeAttribute(node,"id");
    Node tagNode = Configure.getTagNode(id);
    NodeList nodeList = tagNode.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        FormElement element = create(cnode,map);
        tag.addElement(element);
      }
    }
    return tag;
  }
  //创建循环标签;
  private Loop createLoop(Node node) throws Exception{
    Loop loop = new Loop();
    String bind = XML.getNodeAttribute(node,"bind");
    List bindList = (List)ActionContext.getActionContext().getRequest().getAttribute(bind);
    if(bindList != null){
      NodeList nodeList = node.getChildNodes();
      for(int i=0;i<bindList.size();i++){
        Map map = (Map)bindList.get(i);
        for(int j=0;j<nodeList.getLength();j++){
          Node cnode = nodeList.item(j);
          if(cnode.getNodeType()== Node.ELEMENT_NODE){
            FormElement element = create(cnode,map);
            loop.addElement(element);
          }
        }
      }
      return loop;
    }else{
      return loop;
    }
  }
  //创建条件门
  private Gate createGate(Node node,Map map) throws Exception{
    Gate gate = new Gate();

    String condition = XML.getNodeAttribute(node,"condition");
    String operator = XML.getNodeAttribute(node,"operator");
    String value = XML.getNodeAttribute(node,"value");

    // The condition and compared value are expanded with project data and the operator is stored
    // as written. The children below are built whatever the condition holds, because the condition
    // is only recorded on the model.
    gate.getModel().setAttribute("condition",checkProjectData(condition));
    gate.getModel().setAttribute("operator",operator);
    gate.getModel().setAttribute("value",checkProjectData(value));

    NodeList nodeList = node.getChildNodes();
    for(int i=0;i< nodeList.getLength();i++){
      Node cnode = nodeList.item(i);
      if(cnode.getNodeType()== Node.ELEMENT_NODE){
        FormElement element = create(cnode,map);
        gate.addElement(element);
      }
    }
    return gate;
  }
  /**
   * A type of "sql", in any case, gives an SQLDataSource whose query text is expanded with project
   * data. Any other type, including none, gives a ManualDataSource built from Option nodes, with
   * value and text both expanded. The Option constructor takes the value first and the text
   * second.
   */
  private DataSource getDataSource(Node dsNode) throws Exception{
    String dataSourceType = XML.getNodeAttribute(dsNode,"type");
    if(dataSourceType.equalsIgnoreCase("sql")){
      SQLDataSource dataSource = new SQLDataSource();
      String sql = XML.getNodeAttribute(dsNode,"sql");
      String textFieldName = XML.getNodeAttribute(dsNode,"textField");
      String valueFieldName = XML.getNodeAttribute(dsNode,"valueField");
      dataSource.setSQL(checkProjectData(sql));
      dataSource.setTextFieldName(textFieldName);
      dataSource.setValueFieldName(valueFieldName);
      return dataSource;
    }
    ManualDataSource dataSource = new ManualDataSource();
    NodeList nodeList = XML.findNodeList(dsNode,"Option");
    for(int i = 0; i < nodeList.getLength(); i++) {
      Node cnode = nodeList.item(i);
      String text = XML.getNodeAttribute(cnode,"text");
      String value = XML.getNodeAttribute(cnode,"value");
      dataSource.addOption(
        new Option(
        checkProjectData(value),
        checkProjectData(text)
        )
      );
    }
    return dataSource;
  }
  /**
   * Reads the view attribute of the named element's configuration. An empty attribute means no
   * controller and returns null. Otherwise the class is loaded and created through its no-argument
   * constructor. Any failure, whether the class is missing, cannot be created or is not a
   * ViewController, is rethrown as an Exception whose message carries the class name.
   */
  private ViewController getViewController(String elementName) throws Exception{
    ViewController viewController = null;
    Node node = Configure.getElementNode(elementName);
    String view = XML.getNodeAttribute(node,"view");
    if(!view.equals("")){
      try{
        Class cls = Class.forName(view);
        viewController = (ViewController)cls.newInstance();
      }catch(Exception ex){
        throw new Exception("错误的试图控制器类名["+view+"]");
      }
    }
    return viewController;
  }

  /**
   * Returns null for a null map, a missing key or a null value. Any other object is converted with
   * toString and trimmed. Example: Integer 5 gives "5", and " abc " gives "abc".
   */
  private String getMapValue(Map map, String key){
    if(map == null) return null;
    Object obj = map.get(key);
    if(obj != null){
      return obj.toString().trim();
    }else{
      return null;
    }
  }


  /**
   * Repeatedly takes the first key between "<%Map(" and ")%>" and replaces that whole placeholder
   * with the map value, or "" when there is none. The loop ends when getParam returns an empty
   * string. Example: "id=<%Map(id)%>&n=<%Map(n)%>" with map {id: 7} becomes "id=7&n=".
   */
  public String checkMapData(Map map, String s){
    String key = CommonUtil.getParam(s,"<%Map(",")%>");
    while(!key.equals("")){
      String value = getMapValue(map,key);
      s = CommonUtil.replace(s,"<%Map("+key+")%>",value==null?"":value);
      key = CommonUtil.getParam(s,"<%Map(",")%>");
    }
    return s;
  }

  /**
   * Same replacement loop for "<%key%>" placeholders, with the value taken from
   * DataBridge.getProjectData and cast to String. A null result becomes "". Because the string is
   * searched again after each replacement, text inserted by one value is itself scanned for
   * further placeholders.
   */
  public String checkProjectData(String s) throws Exception{
    String key = CommonUtil.getParam(s,"<%","%>");
    while(!key.equals("")){
      String value = (String)DataBridge.getProjectData(key);
      s = CommonUtil.replace(s,"<%"+key+"%>",value==null ? "" : value);
      key = CommonUtil.getParam(s,"<%","%>");
    }
    return s;
  }
}
