/*
 * Holds a report grid as a list of Row objects plus Column width templates, builds it from an
 * HTML-like table XML, and writes it back as XML. loadFromXML reads tr/td elements into styled
 * cells, then fills the positions covered by merged cells with Cell(false) placeholders so cells
 * line up by column. fillBodyArea pastes another ReportView into a template region, inserting rows
 * below or cells to the right when the data is bigger, and records each growth as an offset.
 * getAbsoluteRowNumber and getAbsoluteColumnNumber map template coordinates through those offsets,
 * so regions and charts must be placed after the fills that shift them. Sizes go between XML and
 * internal units by the factors 37.5 for widths and 15.5 for heights.
 */
package com.rx.qreport.dev;

import com.rx.component.chart.ChartForm;
import com.rx.util.XML;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportView implements Serializable{
	
	private ArrayList rows = new ArrayList();					// 行数组
	private ArrayList columns = new ArrayList();				// 列数组
	private ArrayList chartView = new ArrayList();				// 图形对象
	/**
	 * Each entry is int[]{rowStart, colStart, rowEnd, colEnd} in absolute, 0-based indices;
	 * isBodyArea tests them inclusively.
	 */
	private ArrayList bodyAreaArray = new ArrayList();			// 主体区
	/**
	 * Each entry is int[]{startCol, endCol, startRow, rowsAdded}, with startRow in template
	 * coordinates.
	 */
	private ArrayList rowOffSetArray = new ArrayList();			// 行偏移量
	/**
	 * Each entry is int[]{startRow, endRow, startCol, columnsAdded}, all in template coordinates.
	 */
	private ArrayList colOffSetArray = new ArrayList();			// 列偏移量
	/**
	 * Maps an Integer chart index, in chartView order, to the picture file name that getXMLView
	 * puts in that chart's cell.
	 */
	private HashMap chartMap = new HashMap();
	private Map fitechMap = new HashMap();						// 二次主题变量
	private List balanceArray = new ArrayList();				// 需要计算的变量对应的纵轴合计区
	/**
	 * Added to every rowID label, so with a shift of 2 the first row is written as "3".
	 */
	private int rowShift = 0;									// 行位移
	
	/*
	 * 设置行位移
	 * */
	public void setRowShift(String pos){
		try{
			// A value that does not parse leaves the previous shift in place.
			rowShift = Integer.parseInt(pos);
		}catch(Exception ex){
			
		}
	}
	/**
	 *  取报表的行数
	 *  @return 报表的行数
	 */ 
	public int getRowCount() {
		return rows.size();
	}
	/**
	 *  取报表的列数
	 *  @return 报表的列数
	 */ 
	public int getColumnCount() {
		return columns.size();
	}
	/**
     *  增加一行
     *  @param row 新的行
     */ 
	public void addRow(Row row) {
		rows.add(row);
	}
	/**
	 *  取指定的行
	 *  @param index 行的索引
	 *  @return 指定的行
	 */
	public Row getRow(int index) {
		return (Row)rows.get(index);
	}
	/**
	 *  删除指定的行
	 *  @param index 行的索引
 	 */ 
	public void removeRow(int index) {
		rows.remove(index);
	}
	/**
	 *  删除所有的行
	 */
	public void removeAllRows() {
		rows.clear();
	}

        /**
         *  增加一列
         *  @param column 新的列
         */
	public void addColumn(Column column) {
		columns.add(column);
	}
	/**
	 *   增加一列到指定位置
	 *   @param column 列
	 *  @param index 位置
	 */
	public void addColumn(Column column,int index) {
		columns.add(index,column);
	}
	/**
	 *  设置指定位置的列
	 *  @param column 列
	 *  @param index 位置
	 */
	public void setColumn(Column column,int index) {
		columns.set(index,column);
	}
	/**
	 *  取指定的列
	 *  @param index 列的索引
	 *  @return 指定的列
	 */
	public Column getColumn(int index) {
		return (Column)columns.get(index);
	}
	/**
	 *  删除所有的列
	 */
	public void removeAllColumns() {
		columns.clear();
	}

	/**
	 *  取单元格
	 *  @param row 行号
	 *  @param column 列号
	 *  @retrun 相应的表格
	 */
	public Cell getCell(int row, int column) {
		Row r = (Row) rows.get(row);
		return r.getCell(column);
	}
	/**
	 *  取指定的单元格
	 *  @param row 行号
	 *  @param column 列号
	 *  @return 指定的单元格
	 */
	public Cell getCell(String row, String column) throws Exception{
		int r, c;
		try {
			// Rows are given 1-based, so "3" becomes index 2; the column letters go through
			// getColumnNumber, so "B" becomes 1. A parse failure is rethrown as one Exception
			// naming both coordinates.
			r = Integer.parseInt(row) - 1;
			c = getColumnNumber(column);
		}catch (Exception x) {
			throw new Exception("错误的单元格坐标[" + row + "," + column + "]");
		}
		return getCell(r, c);
	}
	/**
	 *  增加指定行
	 *  @param row 行
	 *  @param index 行号
	 */
	public void insertRowAt(Row row,int index) {
		rows.add(index,row);
	}
	/**
	 *   设置指定行
	 *   @param row 行
	 *  @param index 行号
	 */
	public void setRow(Row row,int index) {
		rows.set(index,row);
	}
	/**
	 *  设置指定格
	 *  @param cell 要设置的格
	 *  @param row 行号
	 *  @param column 列号
	 */
	public void setCell(Cell cell,int row ,int column) {
		Row r = getRow(row);
		r.setCell(cell,column);
		setRow(r,row);
	}
	/**
	 *  设置制定格
	 *  @param cell 要设置的格
	 *  @param row 行号
	 *  @param column 列号
	 */
	public void setCell(Cell cell,String row,String column) throws Exception{
		int r,c;
		try{
			r = Integer.parseInt(row)-1;
			c = getColumnNumber(column);
		}catch(Exception x){
			throw new Exception("错误的单元格坐标["+row+","+column+"]");
		}
		setCell(cell,r,c);
	}	
	/**
	 *  往主体区填入信息
	 *  @param area 区域
	 *  @param startRow 区域开始行
	 *  @param startCol 区域开始列
	 *  @param endRow 区域结束行
	 *  @param endCol 区域结束列
	 */
	public void fillBodyArea(ReportView area,int startRow,int startCol,int endRow,int endCol){
		// The region spans endRow-startRow+1 template rows; for example a one-row region filled
		// with four data rows needs three extra rows.
		if((endRow-startRow+1)<area.getRowCount()){									// 行偏移

			// --------------------------------向下增加行--------------------------------
			int rowOffSetNumber=0;
			int[] rowOffSet =null;
			// Looks for an earlier row offset beside this region (columns not overlapping) whose
			// added rows touch these rows, so side-by-side areas share the same inserted rows
			// instead of each adding their own.
			for(int i=0;i<rowOffSetArray.size();i++){
				int[] offSetTmp = (int[])rowOffSetArray.get(i);
				if(!((offSetTmp[0]<=endCol)&&(offSetTmp[1]>=startCol))){				//	与该偏移量的列区域不重叠
					if(offSetTmp[2]<=startRow+area.getRowCount()&&(offSetTmp[2]+offSetTmp[3])>=startRow){		 // 增加的行与另一个偏移量匹配
						// Only the shortfall is inserted: if the shared offset added 3 rows and
						// this area needs 5, rowOffSetNumber is 2 and the offset grows to 5; if it
						// needs 3 or fewer, nothing is inserted.
						if((startRow+area.getRowCount()-endRow-1)>offSetTmp[3]){
							rowOffSetNumber = startRow+area.getRowCount()-endRow-1-offSetTmp[3];
							offSetTmp[3] = startRow+area.getRowCount()-endRow-1;
							rowOffSetArray.set(i,offSetTmp);
						}
						rowOffSet = offSetTmp;
						break;
					}
				}
			}
			// With no shared offset this region gets its own offset record, which every later
			// absolute-row lookup will add in.
			if(rowOffSet==null){
				rowOffSetNumber = area.getRowCount()+startRow-endRow-1;
				rowOffSet= new int[]{startCol,endCol,startRow,rowOffSetNumber};
				rowOffSetArray.add( rowOffSet );
			}
			if(rowOffSetNumber>0){
				int rowNumber = getAbsoluteRowNumber(startRow);							// 取绝对行号
				// rowOffSet[3]-rowOffSetNumber is the count of rows already inserted by a shared
				// offset (0 for a new one). Example: shared offset grown from 3 to 5, template row
				// 10, one-row region: insertion starts at 10+3+1 = 14, after the region row and
				// the earlier extra rows.
				int insertAtRowNumber = rowOffSet[3]-rowOffSetNumber+rowNumber;
				if(rowOffSet[3]>rowOffSetNumber){										// 共用偏移量：插在已填行之后
					insertAtRowNumber += endRow-startRow+1;
				}
				// Each new row copies the template row's height; it takes the template's cells
				// inside the region columns and empty cells elsewhere, and every insert at the
				// same index pushes the previous one down.
				Row rowTemplet = getRow(rowNumber);										// 取行的风格模版	
				for(int i=0;i<rowOffSetNumber;i++){										// 往下增长的行数
					Row row = new Row();												// 新行
					row.setRowHeight(rowTemplet.getRowHeight());						// 设置行高		
					for(int j=0;j<rowTemplet.getCellCount();j++){
						if((j>=startCol)&&(j<=endCol)){									// 本区域操作
							row.addCell(rowTemplet.getCell(j));							// 完全取原来的风格
						}else{
							row.addCell(new Cell());									// 建立一个新的格
						}
					}
					insertRowAt(row,insertAtRowNumber);
				}
			}
		}
		
		// ---------------------------向右边增加列-----------------------------------
		if((endCol-startCol+1)<area.getColumnCount()){								// 出现了列偏移
			// Example: region columns 2..2 filled with three data columns gives a right offset of
			// 2.
			int columnOffSetNumber = area.getColumnCount()-(endCol-startCol+1);	// 向右边偏移量
			int rowStartNumber = getAbsoluteRowNumber(startRow);
			int rowEndNumber = getAbsoluteRowNumber(endRow);
			int columnStartNumber = getAbsoluteColumnNumber(startRow,startCol);
			int columnEndNumber = getAbsoluteColumnNumber(startRow,endCol);			
			for(int i=rowStartNumber;i<=rowEndNumber;i++){
				for(int j=0;j<columnOffSetNumber;j++){
					// Every row of the region gets the extra positions directly after its first
					// absolute column, so cells to the right move over by columnOffSetNumber.
					getRow(i).addCell(null,columnStartNumber+j+1);					// 缺省为体区,但在存盘时忽略
				}
			}
			Column columnTemplet = (Column)columns.get(columnStartNumber);				// 取列的风格模版
			// Counts the template columns after endCol; new Column entries, cloned from the
			// region's first column, are added only for growth beyond them. Example: 5 columns,
			// endCol 2, growth 3 gives one new column.
			int newColumnNumber = getColumnCount()-1-endCol;						// 本列之后的总列数
			for(int i=0;i<columnOffSetNumber-newColumnNumber;i++){
				columns.add(startCol,columnTemplet.clone());
			}
			// Rows above the region are realigned: a merged cell reaching the region's last column
			// is widened, and each row it spans gets placeholder cells after it so its cell count
			// matches the rows below.
			for(int i=0;i<rowStartNumber;i++){										// 行循环
				Row row = getRow(i);
				if(row!=null){
					for(int j=0;j<row.getCellCount();j++){							// 列循环
						Cell cell = row.getCell(j);
						if((cell!=null)&&(cell.getColSpan()>1)){					// 只处理解合单元格
							if(cell.getColSpan()+j-1>=columnEndNumber){
								cell.setColSpan(cell.getColSpan()+columnOffSetNumber-newColumnNumber);
							}
							for(int h=0;h<cell.getRowSpan();h++){					// 处理列合
								Row tmpRow = getRow(i+h);
								for(int k=0;k<columnOffSetNumber-newColumnNumber;k++){
									tmpRow.addCell(new Cell(false),j+1);
								}
							} 
						}
					}
				}
			}
			// Recorded in template coordinates, which is what getAbsoluteColumnNumber compares
			// against.
			int[] columnOffSet= new int[]{startRow,endRow,startCol,columnOffSetNumber};
			colOffSetArray.add( columnOffSet );	// 列偏移数值,最重要信息
		}

		// 填入参数
		int rowStartNumber = getAbsoluteRowNumber(startRow);			// 取绝对行号
		int columnStartNumber = getAbsoluteColumnNumber(startRow,startCol);			// 取绝对列号
		int rowEndNumber = getAbsoluteRowNumber(endRow);
		int columnEndNumber = getAbsoluteColumnNumber(startRow,endCol);
		// Copies the area cell by cell onto the grid from the region's top-left, overwriting the
		// cells already there.
		for(int i=0;i<area.getRowCount();i++){
			Row row = area.getRow(i);
			for(int j=0;j<row.getCellCount();j++){
				getRow(rowStartNumber+i).setCell(row.getCell(j),columnStartNumber+j);
			}
		}
		// Records the absolute rectangle so getXMLView can mark its cells isBody and emit a body
		// element for it.
		bodyAreaArray.add(new int[]{rowStartNumber,columnStartNumber,rowEndNumber,columnEndNumber});
	}
	/**
	 *  根据图形控件来调整大小
	 *  @param chart
	 */
	public void fillChartArea(ChartForm chart){
		int width = 0,height = 0;
		// Heights and widths are summed over the chart's template range translated to absolute
		// rows and columns, then divided into XML units; for example a summed width of 1500
		// becomes 40.
		for(int i=chart.getRowStart();i<=chart.getRowEnd();i++){			// 计算行宽度
			int rowIndex = getAbsoluteRowNumber(i);
			height += getRow(rowIndex).getRowHeight();
		}
		int rowIndex = getAbsoluteRowNumber(chart.getRowStart());
		for(int j=chart.getColumnStart();j<=chart.getColumnEnd();j++){		// 求列宽度
			int columnIndex = getAbsoluteColumnNumber(rowIndex,j);
			width+=getColumn(columnIndex).getColumnWidth();
		}
		chart.setWidth((int)(width/37.5));
		chart.setHeight((int)(height/15.5));
		chartView.add(chart);
	}	
	/**
	 *  取指定的图形控件
	 *  @param index 图形的索引
	 *  @return 指定的图形控件
	 */
	public ChartForm getChartForm(int index) {
		return (ChartForm)chartView.get(index);
	}
	/**
	 *  图形控件的数量
	 *  @return 返回图形的数量
	 */
	public int getChartFormCount(){
		return chartView.size();
	}	
	/**
	 *  判断格对应的图形控件是否存在
	 *  @param row 行索引
	 *  @param col 列索引
	 *  @return 控件的索引，-1表示没有对应的控件
	 */
	public int getChartAreaIndex(int row,int col){
		int i;
		// Returns the index of the first chart whose translated top-left cell equals (row, col),
		// or -1 when none matches.
		for(i=0;i<chartView.size();i++){
			ChartForm chart = (ChartForm)chartView.get(i);
			int rowStart = getAbsoluteRowNumber(chart.getRowStart());
			int colStart = getAbsoluteColumnNumber(rowStart,chart.getColumnStart());
			if((row==rowStart)&&(col==colStart)){
				break;
			}
		}
		if(i==chartView.size()) return -1;
		else return i;
	}	
		
	/**
	 *  增加二次主题变量
	 *  @param name 变量名
	 *  @param value 变量值
	 */
	public void addFitech(String name,String value){
		// A repeated name replaces the earlier value; getXMLView writes the entries in HashMap key
		// order.
		fitechMap.put(name,value);
	}

	/**
	 * 存储需合计的变量
	 * @param colStr
	 */
	public void addBalance(String colStr){
		balanceArray.add(colStr);
	}
	/**
	 * 取需合计的变量数组
	 * @return
	 */
	public List getBalance(){
		// Returns the live list, so changes made through it appear in getXMLView.
		return balanceArray;
	}

	/**
	 *  根据相对行号，求绝对行号
	 *  @param row 相对行号
	 *  @return 绝对行号
	 */
	public int getAbsoluteRowNumber(int row){
		int result = row;
		// Adds the rows inserted by every offset whose start row is strictly before row. Example
		// with offsets {..,5,3} and {..,12,2}: row 5 stays 5, row 6 becomes 9, row 13 becomes 18.
		for(int i=0;i<rowOffSetArray.size();i++){
			int[] rowOffSet = (int[])rowOffSetArray.get(i);
			if(row>rowOffSet[2]){			// 在偏移量行数之后，加上相应的偏移量
				result+=rowOffSet[3];
			}
		}
		return result;
	}
	/**
	 *  根据相对列号，求绝对列号
	 *  @param row 行号
	 *  @param col 相对列号
	 *  @return 绝对列号
	 */
	public int getAbsoluteColumnNumber(int row,int col){
		int result = col;
		// Only offsets whose recorded row range contains row and whose start column is strictly
		// left of col count, so growth in one band of rows does not move columns in other rows.
		for(int i=0;i<colOffSetArray.size();i++){
			int[] columnOffSet = (int[])colOffSetArray.get(i);
			if( (row>=columnOffSet[0])&&(row<=columnOffSet[1])&&(col>columnOffSet[2]) ){
				result+=columnOffSet[3];
			}
		}
		return result;
	}	

	/**
	 *  登记图形控件对应的图片文件
	 *  @param i 图形控件的索引
	 *  @param picture 图片文件名
	 */
	public void addChartPicture(int i,String picture){		
		// The index must match the position in chartView used by getChartAreaIndex.
		chartMap.put(new Integer(i),picture);
	}

	/**
	 *  解析XML报表
	 *  @param xml 报表的XML描述文件
	 */
	
	public static ReportView loadFromXML(XML xml) throws Exception {
		ReportView view = new ReportView();
		// Each tr becomes one Row and each td one Cell in document order; column positions are
		// only corrected for merges in the second pass below.
		NodeList rowNodeList = xml.getNodeList("table/tr");

		for (int i = 0; i < rowNodeList.getLength(); i++) {
			Row row = new Row();
			Node rowNode = rowNodeList.item(i);
			NodeList cellNodeList = XML.findNodeList(rowNode, "td");
			for (int j = 0; j < cellNodeList.getLength(); j++) {
				Cell cell = new Cell();
				Node cellNode = cellNodeList.item(j);
				String align = XML.getNodeAttribute(cellNode,"align"); // 水平对齐方式
				String valign = XML.getNodeAttribute(cellNode,"valign"); // 垂直对齐方式
				String fontName = XML.getNodeAttribute(cellNode,"fontName"); // 字体名称
				String fontSize = XML.getNodeAttribute(cellNode,"fontSize"); // 字号
				String width = XML.getNodeAttribute(cellNode,"width"); // 列宽
				String height = XML.getNodeAttribute(cellNode,"height"); // 行高
				String colspan = XML.getNodeAttribute(cellNode,"colspan"); // 列合并数
				String rowspan = XML.getNodeAttribute(cellNode,"rowspan"); // 行合并数
				String border = XML.getNodeAttribute(cellNode,"class");// 边框
				String format = XML.getNodeAttribute(cellNode,"format"); // 格式
				String value = XML.getNodeText(cellNode);
				CellFormat style = new CellFormat();
				// An empty attribute leaves the CellFormat default.
				if (!align.equals("")) {
					style.setAlign(getCellAlign(align));
				}
				if (!valign.equals("")) {
					style.setVAlign(getCellVAlign(valign));
				}
				if (!format.equals("")) {
					style.setDataFormat(format);
				}
				if (fontName.equals("")) {
					style.setFontName("宋体");
				} else {
					style.setFontName(fontName);
				}
				if (!fontSize.equals("")) {
					// Font size is stored times four and divided by four on output, so 9 becomes
					// 36 and is written back as 9.
					style.setFontSize((short)(Integer.parseInt(fontSize) * 4));
				}
				if (!height.equals("")) {
					// Height 20 becomes 310; every cell with a height overwrites its row's height,
					// so the last one in the row wins.
					row.setRowHeight((short)(int)(Integer.parseInt(height) * 15.5));
				}
				if (!colspan.equals("")) {
					cell.setColSpan(Integer.parseInt(colspan));
				}
				if (!rowspan.equals("")) {
					cell.setRowSpan(Integer.parseInt(rowspan));
				}
				// Widths come only from cells without colspan and not in the last tr; the column
				// list is grown to reach index j, and width 40 becomes 1500.
				if (!width.equals("") && colspan.equals("") && i < rowNodeList.getLength() - 1) {
					for (int k = view.getColumnCount(); k <= j; k++) {
						view.addColumn(new Column());
					}
					Column column = view.getColumn(j);
					column.setColumnWidth((short)(int)(Integer.parseInt(width) * 37.5));
					view.setColumn(column, j);
				}
				// The class attribute must hold at least four digits (top, right, bottom, left) or
				// parsing throws; getTDBorderClass writes them back in the same order.
				style.setBorderTop((short) (Integer.parseInt(border.substring(0,1))));
				style.setBorderRight((short) (Integer.parseInt(border.substring(1,2))));
				style.setBorderBottom((short)(Integer.parseInt(border.substring(2,3))));
				style.setBorderLeft((short)(Integer.parseInt(border.substring(3,4))));
				cell.setValue(value);
				cell.setCellStyle(style);
				row.addCell(cell);
			}
			view.addRow(row);
		}
		// –– 解合格子 –––––––––––––––
		for (int i = 0; i < view.getRowCount(); i++) {
			Row row = view.getRow(i);
			for (int j = 0; j < row.getCellCount(); j++) {
				Cell cell = (Cell) row.get(j);
				for (int k = 0; k < cell.getRowSpan() && i+k<view.getRowCount(); k++) {
					if (k > 0) { // 解行合的部分
						for (int l = 0; l < cell.getColSpan(); l++) {
							if (j > view.getRow(i + k).getCellCount()) {
								view.getRow(i + k).addCell(new Cell(false));
							} else {
								view.getRow(i + k).addCell(new Cell(false), j);
							}
						}
					} else { // 解列合部分
						for (int l = 1; l < cell.getColSpan(); l++) {
							if (j + 1 > view.getRow(i + k).getCellCount()) {
								view.getRow(i + k).addCell(new Cell(false));
							} else {
								view.getRow(i + k).addCell(new Cell(false), j + 1);
							}
						}
					}
				}
			}
		}
		return view;
	}
	
	/**
	 *  生成报表XML文件
	 *  @return 生成的XML报表数据
	 */
	
	public String getXMLView() throws Exception{
		int columnCount = getColumnCount();
		StringBuffer sb = new StringBuffer();
		List signArray = new ArrayList();		// 签章
		int tableWidth = 0;
		// The table width is the sum of all column widths, written in XML units.
		for(int i=0;i<columnCount;i++){
			tableWidth+=getColumn(i).getColumnWidth();
		}
		
		/*–––二次主题变量–––––*/
		Iterator iterator = fitechMap.keySet().iterator();
		while(iterator.hasNext()){
			String fitechName = (String)iterator.next();
			String fitechValue = (String)fitechMap.get(fitechName);
			sb.append("<fitech name=\""+fitechName+"\" value=\""+fitechValue+"\"/>");
		}		
		/*----需要计算的变量应在纵轴合计处显示的变量串---*/
		for (int i = 0; i < balanceArray.size(); i++) {
			// Takes the text between the first "{" and the next "}", so "{A1+B1}" gives "A1+B1"
			// and text without braces gives an empty balance.
			String balance = this.getParam((String)balanceArray.get(i),"{","}");
			sb.append("<balance>"+balance+"</balance>");
		}
		
		sb.append("<table width=\""+(int)(tableWidth/37.5)+"\">");
		
		for(int i=0;i<getRowCount();i++){		/*–––表体数据行–––––*/
			Row row = getRow(i);
			// A null row is written as one empty td per column.
			if(row==null){
				sb.append("<tr>");
				for(int j=0;j<getColumnCount();j++){
					sb.append("<td></td>");
				}
				sb.append("</tr>");	
			}else{
				sb.append("<tr>");
				for(int j=0;j<row.getCellCount();j++){		/*–––在表体列中–––––*/
					Cell cell = row.getCell(j);
					if(cell==null){
						sb.append("<td></td>");
					}else if(cell.isUsed()&&(j<getColumnCount())){		// 该列无缺省
						String value = cell.getValue();
						if(value!=null){				/*–––若有内容–––––*/
							sb.append("<td rowID=\""+getRowString(i)+"\" colID=\""+getColumnString(j)+"\" cellType=\""+cell.getFormatType()+"\"");
							CellFormat style = cell.getCellStyle();
							if(style!=null){
								sb.append(" format=\""+style.getDataFormat()+"\"");
							}					
							
							/*–––设置合格––––––*/
							if(cell.getRowSpan()>1){
								sb.append(" rowspan=\""+cell.getRowSpan()+"\"");
							}
							if(cell.getColSpan()>1){
								sb.append(" colspan=\""+cell.getColSpan()+"\"");
							}
							
							/*----设置单元格大小----*/
							int height = row.getRowHeight(), width = getColumn(j).getColumnWidth(), chartViewIndex = -1;
							if (cell.getRowSpan() > 1 || cell.getColSpan() > 1) {
								chartViewIndex = getChartAreaIndex(i, j); // 是否是图形控件所在区域
								for (int k = 1; k < cell.getRowSpan(); k++) {
									if (i + k < getRowCount()) {
										height += getRow(i + k).getRowHeight();
									}
								}
								for (int k = 1; k < cell.getColSpan(); k++) {
									if (j + k < getColumnCount()) {
										width += getColumn(j + k).getColumnWidth();
									}
								}
							}
							sb.append(" width=\"" + (int) (width / 37.5) + "\"");
							sb.append(" height=\"" + (int) (height / 15.5) + "\"");
							
							/*----图形控件单设置格式----*/
							if (chartViewIndex > -1) {
								sb.append(">");
								String fileName = (String)chartMap.get(new Integer(chartViewIndex));
								sb.append("<DIV style=\"position:relitive; width:100%; height:100%; z-index:1;\"><img src=\"" + fileName + "\"></DIV>");
								sb.append("</td>");
							} else { // 其它格按正常处理
								/*----相应属性------*/
								CellFormat cellStyle = cell.getCellStyle();
								if (cellStyle != null) {
									sb.append(getCellAlign(cellStyle.getAlign()));
									sb.append(getCellVAlign(cellStyle.getVAlign()));
									sb.append(getTDBorderClass(cellStyle));
									// Internal size 10 is left out; other sizes are written
									// divided by four.
									if (cellStyle.getFontSize() != 10) {
										sb.append(" fontSize=\"" + cellStyle.getFontSize() / 4 + "\"");
									}
									if (!cellStyle.getFontName().equals("")) {
										sb.append(" fontName=\"" + cellStyle.getFontName() + "\"");
									}
								}
								
								/*-----格中的内容-----*/
								boolean bodyArea = isBodyArea(i, j);
								if (bodyArea) {
									sb.append(" isBody=\"true\"");
								} else { // 非主体区中的内容
									if (value.indexOf("Sign(") > -1) {		// 签章
										String string = this.getParam(value,"(",")");
										String[] array = string.split(",");
										String signString = "<sign name=\""+array[0]+"\"";
										if (array.length == 1) {
											signString += " value=\"\"/>";
										} else {
											signString += " value=\""+array[1]+"\"/>";
										}
										signArray.add(signString);
									}
								}
								sb.append(">");
								if(cell.getHref()!=null){
									// Ampersands are escaped before quotes so the &quot; entity is
									// not escaped again.
									sb.append("<a href=\""+replace(cell.getHref().replaceAll("&","&amp;"),"\"","&quot;")+"\">");
								}
								sb.append(getXMLText(cell.getFormattedValue()));
								
								/*-----------写完毕---------*/
								if(cell.getHref()!=null){				/*–––若有超级链接–––––*/
									sb.append("</a>");
								}
								sb.append("</td>");
							}
						}
					}
				}
				// Placeholders count towards getCellCount, so only rows that are truly short get
				// one td spanning the missing columns.
				if(row.getCellCount()<columnCount){		/*–––该行不足列数–––––*/
					sb.append("<td colspan=\""+(columnCount-row.getCellCount())+"\"></td>");
				}
				sb.append("</tr>");
			}
		}
		sb.append("</table>");
		for(int a=0;a<signArray.size();a++){	/*–––签章对象–––––*/
			sb.append((String)signArray.get(a));
		}		
		for(int a=0;a<bodyAreaArray.size();a++){	/*–––主体区案例–––––*/
			int[] bodyArea = (int[])bodyAreaArray.get(a);
			sb.append("<body rowStartID=\""+bodyArea[0]+"\" colStartID=\""+bodyArea[1]+"\" rowEndID=\""+bodyArea[2]+"\" colEndID=\""+bodyArea[3]+"\"/>");
		}
		return sb.toString();
	}
	
	/**
	 * 设置主体区位置
	 */
	public void addBodyArea(int []area){
		bodyAreaArray.add(area);
	}

	/**
	 * 取主体区的信息
	 * @return	主体行列信息--列表形式
	 */
	public java.util.List getBodyArea(){
		return bodyAreaArray;
	}	
	
	/*
	 * 判断是否为主体区内容
	 * @param	row 行号
	 * @param	col 列号
	 * */	
	private boolean isBodyArea(int row,int col){
		boolean result = false;
		for(int i=0;i<bodyAreaArray.size();i++){
			int[] bodyArea = (int[])bodyAreaArray.get(i);
			if((row>=bodyArea[0])&&(col>=bodyArea[1])&&(row<=bodyArea[2])&&(col<=bodyArea[3])){
				result = true;
				break;
			}
		}
		return result;
	}
	/*
	 * 转换格的水平对齐方式
	 * 
	 * */
	private String getCellAlign(short align){
		// Left and any unknown value produce no attribute.
		if(align==CellFormat.Align_Center){
			return " align=\"center\"";
		}else if(align==CellFormat.Align_Right){
			return " align=\"right\"";
		}else{
			return "";
		}
	}
	/**
	 * 字符到水平对齐方式
	 * @param align 水平对齐方式
	 * @return 对齐常量
	 */
	private static short getCellAlign(String align){
		// Unknown text maps to 0.
		if (align.equals("center")) {
			return CellFormat.Align_Center;
		} else if (align.equals("left")) {
			return CellFormat.Align_Left;
		} else if (align.equals("right")) {
			return CellFormat.Align_Right;
		} else {
			return 0;
		}
	} 
	
	/*
	 * 转换格的垂直对齐方式
	 * 
	 * */
	private String getCellVAlign(short align){
		// Bottom and any unknown value produce no attribute.
		if(align==CellFormat.VAlign_Top){
			return " valign=\"top\"";
		}else if(align==CellFormat.VAlign_Center){
			return " valign=\"middle\"";
		}else{
			return "";
		}
	}
	/**
	 * 字符到垂直对齐方式
	 *
	 * @param VAlign 垂直对齐方式
	 * @return 对齐常量
	 */
	private static short getCellVAlign(String VAlign) {
		if (VAlign.equals("middle"))
			return CellFormat.VAlign_Center;
		else if (VAlign.equals("top"))
			return CellFormat.VAlign_Top;
		else if (VAlign.equals("bottom"))
			return CellFormat.VAlign_Bottom;			
		else
			return 0;
	}
	
	/*
	 * 取TD的边框色
	 * @param cellStyle 格式类
	 * */
	private String getTDBorderClass(CellFormat cellStyle){
		// Example: borders 1, 0, 1, 0 give class="1010", the form loadFromXML reads one digit at a
		// time.
		return " class=\""+cellStyle.getBorderTop()+cellStyle.getBorderRight()+cellStyle.getBorderBottom()+cellStyle.getBorderLeft()+"\"";
	}
	/*
	 * 转换为XML文本
	 * */
	private String getXMLText(String source){
		if (source == null) {
			source = " ";
		}
		// Ampersands are replaced first in a single pass, then spaces, because the later
		// replacement texts contain no characters that the following steps match. A null value is
		// written as two non-breaking-space entities.
		source = source.replaceAll("&","&amp;");
		source = replace(source," ","&#160;&#160;");
		source = replace(source,"<","&lt;");
		source = replace(source,">","&gt;");
		return source;
	}
	/**
	 *  取0－n的列数
	 *
	 * @param column 列号
	 * @return 列的序号
	 */
	private int getColumnNumber(String column) {
		int result = 0;
		// Reads the letters as base 26 with A worth 1, then subtracts one: "A" gives 0, "Z" 25 and
		// "AA" 26; upper-case letters are assumed.
		for (int i = 0; i < column.length(); i++) {
			result += Math.pow(26, column.length() - 1 - i)
					* (column.charAt(i) - 65 + 1);
			if (i == column.length() - 1) {
				result--;
			}
		}
		return result;
	}

	/**
	 * 0－n 行号向实际行号转换
	 *
	 * @param row 行号
	 * @return 实际行号
	 */
	private String getRowString(int row) {
		return String.valueOf(row + 1 + rowShift);
	}

	/**
	 * 0－n 列号向实际列号转换
	 *
	 * @param column 列号
	 * @return 实际列号
	 */
	private String getColumnString(int column) {
		String result = "";
		int x, y;
		// Example: 26 gives "AA" and 27 gives "AB", matching getColumnNumber for those labels.
		y = column % 26;
		while ((x = column / 26) > 0) {
			result += getColumnString(x - 1);
			column = x;
		}
		result += String.valueOf((char) (y + 65));
		return result;
	}

	/**
	 * 字符串替换
	 *
	 * @param str 原字符串
	 * @param str1 被替换的字符串
	 * @param str2 目标字符串
	 * @return 替换后的字符串
	 */
	private String replace(String str, String str1, String str2) {
		// The search restarts at the beginning after each swap, so str1 must be non-empty and must
		// not occur in str2.
		int pos = str.indexOf(str1);
		while (pos >= 0) {
			str = str.substring(0, pos) + str2
					+ str.substring(pos + str1.length());
			pos = str.indexOf(str1);
		}
		return str;
	}
	
	/**
	 * 求参数（公式）的内容
	 *
	 * @param source 参数
	 * @param left 该公式的左定界符
	 * @param right 该公式的有定界符
	 * @return 公式内容
	 */
	private String getParam(String source, String left, String right) {
		// Returns the text between the first left delimiter and the next right one after it, or ""
		// when either is missing; "Sign(a,b)" with "(" and ")" gives "a,b".
		int i = source.indexOf(left);
		if (i == -1)
			return "";
		int j = source.indexOf(right, i);
		if (j == -1)
			return "";
		String result = source.substring(i + left.length(), j);
		return result;
	}
}
