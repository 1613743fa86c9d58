/*
 * Writes a report model to one sheet of an Excel .xls workbook through Apache POI HSSF. write()
 * drives everything: sheet rows 0 to 6 hold metadata strings built by the private get*Array
 * helpers, one bracket-framed string per cell, and from row rowStartNum onward the report grid is
 * copied cell by cell, with fonts and cell styles reused through two hash maps. Merged ranges are
 * then added with the same row offset. Last, the row properties, column properties and cell
 * contents of each body area are written into grid cell text, in that order. The cell-content step
 * overwrites a cell's whole text, which is why both property steps skip cells that hold content.
 */
package com.rx.qreport.model;

import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.CellFormat;
import com.rx.qreport.dev.Row;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class ModelWriter {
	Model model = null;
	String fileName = null;
	/**
	 * First sheet row of the report grid; rows 0 to 9 above it are kept for metadata, and every
	 * grid, merge and property row index is shifted by this amount.
	 */
	final int rowStartNum = 10;
	/**
	 * The model is only read; fileName may be changed by write(), which adds an .xls suffix when
	 * the name lacks one.
	 */
	public ModelWriter(Model model,String theFileName){
		this.model = model;
		this.fileName = theFileName;
	}
	/**
	 * Builds one string per model variable, in list order, of the form
	 * Variable{[id][prompt][type][sourceType][sourceExpression][fields][displayField][dataType]};
	 * a null getter value is appended by StringBuffer as the text null.
	 */
	private String[] getVariableArray(){
		List variableArray = model.getVariableArray();
		int size = variableArray.size();
		String[] strArray = new String[size];
		
		for(int i = 0;i<size;i++){
			Variable variable = (Variable)variableArray.get(i);
			String varStr = "";
			String id = variable.getId();
			String prompt = variable.getPrompt();
			String type = variable.getType();
			String sourceType = variable.getSourceType();
			String sourceExpression = variable.getSourceExpression();
			String[] transferField = variable.getTransferField();
			String dataType = variable.getDataType();
			StringBuffer transFieldStr = new StringBuffer();
			int fieldLength = 0;
			// A null or empty transfer-field array leaves fieldLength at 0, so the fields slot
			// becomes empty brackets.
			if(transferField!=null && transferField.length > 0){
				fieldLength = transferField.length;
			}
			// Joins the fields with commas and no trailing comma, e.g. {"a","b"} gives "a,b".
			for(int j = 0;j<fieldLength;j++){
				if(j == fieldLength - 1){
					transFieldStr.append(transferField[j] + "");
				}else{
					transFieldStr.append(transferField[j] + ",");
				}
			}
			String displayField = variable.getDisplayField();
			varStr = new StringBuffer("Variable{").
					 append("[").append(id).append("]").
					 append("[").append(prompt).append("]").
					 append("[").append(type).append("]").
					 append("[").append(sourceType).append("]").
					 append("[").append(sourceExpression).append("]").
					 append("[").append(transFieldStr.toString()).append("]").
					 append("[").append(displayField).append("]").
					 append("[").append(dataType).append("]").
					 append("}").toString();
			strArray[i] = varStr;
		}
		return strArray;
	}
	/**
	 * Returns one DataSet{...} string per data set, followed by one DSRelation{...} string per
	 * data-set relation, all in a single array that write() puts in sheet row 2.
	 */
	private String[] getDataSetArray(){
		List dataArray = model.getDataSetArray();
		int size  = dataArray.size();
		int relationSize = model.getDataSetRelation().size();
		// Sized for both lists: data sets take indexes 0 to size-1 and relations start at index
		// size.
		String[] strArray = new String[size + relationSize];
		for(int i = 0;i<size;i++){
			DataSource data = (DataSource)dataArray.get(i);
			String dataStr = "";
			String expression = data.getExpression();
			ArrayList dimensionFieldArray = data.getDimensionFields();
			int dimensSize = dimensionFieldArray.size();
			
			StringBuffer dimensStr = new StringBuffer();
			// Dimension and measure fields are joined with commas with no leading separator, e.g.
			// [x, y] gives "x,y"; an empty list gives "".
			for(int j = 0;j<dimensSize;j++){
	            if(j == 0){
	            	dimensStr.append(dimensionFieldArray.get(j));
	            }else{
	            	dimensStr.append(new StringBuffer(",").append(dimensionFieldArray.get(j)).toString());
	            }
	        }
			ArrayList measureFieldArray = data.getMeasureFields();
			int measureSize = measureFieldArray.size();
			
			StringBuffer measureStr = new StringBuffer();
			for(int k = 0;k<measureSize;k++){
	            if(k == 0){
	            	measureStr.append(measureFieldArray.get(k));
	            }else{
	            	measureStr.append(new StringBuffer(",").append(measureFieldArray.get(k)).toString());
	            }
	        }
			String dataName = data.getDataSetName();
			
			dataStr = new StringBuffer("DataSet{").
					  append("[").append(expression).append("]").
					  append("[").append(dimensStr.toString()).append("]").
					  append("[").append(measureStr.toString()).append("]").
					  append("[").append(dataName).append("]").
					  append("}").toString();
			strArray[i] = dataStr;						      
		}
		// Each relation is a String array of dimension name, join type and joined dimension name.
		// A relation of any other length is not formatted, and its slot stays null.
		for(int i = 0;i<relationSize;i++){
			String[] relationArray = (String[])model.getDataSetRelation().get(i);
			if(relationArray.length == 3){
			  String dmnName = relationArray[0];
			  String joinTypeStr = relationArray[1];
			  String joinDmnName = relationArray[2];
			  
			  String relationStr = new StringBuffer("DSRelation{").
			                       append("[").append(dmnName).append("]").
			                       append("[").append(joinTypeStr).append("]").
			                       append("[").append(joinDmnName).append("]").
			                       append("}").toString();
			  strArray[size + i] = relationStr;
			}				      
		}
		return strArray;
	}
	/**
	 * Joins the report view's balance entries with newlines, e.g. ["a","b"] gives "a\nb"; an empty
	 * list gives "". Each entry is cast to String.
	 */
	private String getBalance(){
		String balanceStr = "";
		List balanceArray = model.getReportView().getBalance();
		for(int i = 0;i<balanceArray.size();i++){
			if(i == 0){
				balanceStr += (String) balanceArray.get(i);
			}else{
				balanceStr += ("\n" + (String) balanceArray.get(i));
			}
		}
		return balanceStr;
	}
	/**
	 * Encodes each body area as
	 * BodyArea{[type][rowStart,colStart,rowEnd,colEnd][rowFields][colFields][expression][mergedColumns]}.
	 * Note that the bounds are written row, column, row, column.
	 */
	private String[] getBodyArray(){
		int size = model.getBodyAreaArray().size();
		String[] strArray = new String[size];
		for(int i = 0;i<size;i++){
			BodyArea body = (BodyArea)model.getBodyAreaArray().get(i);
			String bodyAreaStr = "";
			String areaType = body.getAreaType();
			ArrayList rowFeildArray = body.getRowFields();
			ArrayList columnFeildArray = body.getColumnFields();
			int rowStart = body.getRowStart();
			int rowEnd = body.getRowEnd();
			int columnStart = body.getColumnStart();
			int columnEnd = body.getColumnEnd();
			String expression = body.getExpression();
			// Square brackets in the expression become angle brackets, so they cannot clash with
			// the square brackets that frame each field of the encoded string.
			expression = replace(expression,"[","<");
			expression = replace(expression,"]",">");
			int rowFeildSize = rowFeildArray.size();
			StringBuffer rowStr = new StringBuffer();
			for(int j = 0;j<rowFeildSize;j++){
	            Field field = (Field)rowFeildArray.get(j);
	            String fieldName = field.getFieldName();
	            boolean total = field.isTotal();
	            String totalText = "";
	            // Total text is read only for total fields; otherwise it stays empty. A field
	            // encodes as (name,total,totalText,fieldType), e.g. (region,true,Sum,1), and
	            // fields are concatenated with no separator.
	            if(total == true){
	            	totalText = field.getTotalText();
	            }
	            String fieldType = field.getFieldType() + "";
	            String fieldStr = new StringBuffer("(").
	                              append(fieldName).append(",").
	                              append(total).append(",").
	                              append(totalText).append(",").
	                              append(fieldType).append(")").toString();
	            rowStr.append(fieldStr);
			}
			int columnFeildSize = columnFeildArray.size();
			StringBuffer columnStr = new StringBuffer();
			for(int j = 0;j<columnFeildSize;j++){
	            Field field = (Field)columnFeildArray.get(j);
	            String fieldName = field.getFieldName();
	            boolean total = field.isTotal();
	            String totalText = "";
	            if(total == true){
	            	totalText = field.getTotalText();
	            }
	            String fieldType = field.getFieldType() + "";
	            String fieldStr = new StringBuffer("(").
	                              append(fieldName).append(",").
	                              append(total).append(",").
	                              append(totalText).append(",").
	                              append(fieldType).append(")").toString();
	            columnStr.append(fieldStr);
			}
			String mergedString = "";
			// Lists the columns, inclusive, whose column property merges repeated cells, as
			// C-prefixed indexes joined by semicolons. For example, columns 2 and 4 give "C2;C4";
			// none gives "".
			for(int j = columnStart;j<=columnEnd;j++){
				ColumnProperty columnProperty = body.getColumnProperty(j);
				if(columnProperty != null && columnProperty.isRepeatedCellMerged() == true){
					if(mergedString.equals("")){
						mergedString = new StringBuffer("C").append(j).toString();
					}else{
						mergedString = mergedString + ";C" + j;
					}
				}
			}
			bodyAreaStr = new StringBuffer("BodyArea{").
			              append("[").append(areaType).append("]").
			              append("[").append(rowStart).append(",").
			                          append(columnStart).append(",").
			                          append(rowEnd).append(",").
			                          append(columnEnd).append("]").
			              append("[").append(rowStr.toString()).append("]").
			              append("[").append(columnStr.toString()).append("]").
			              append("[").append(expression).append("]").
			              append("[").append(mergedString).append("]").
			              append("}").toString();
			strArray[i] = bodyAreaStr;
		}
		return strArray;
	}
	/**
	 * Encodes each chart area as ChartArea{...} with type, bounds in row, column, row, column
	 * order, titles, legend, solid flag, axis settings and the three axis field names.
	 */
	private String[] getChartArray(){
		int size = model.getChartAreaArray().size();
		String[] strArray = new String[size];
		for(int i = 0;i<size;i++){
			String chartAreaStr = "";
			ChartArea chart = (ChartArea)model.getChartAreaArray().get(i);
            String chartType = chart.getChartType();
            
            int rowStart = chart.getRowStart();
            int rowEnd   = chart.getRowEnd();
            int columnStart = chart.getColumnStart();
            int columnEnd   = chart.getColumnEnd();
            
            String title = chart.getTitle();
            String footer = chart.getFooter();
            int legend    = chart.getLegend();
            
            boolean solid       = chart.isSolid();
            String axisLocation = chart.getAxisLocation();
            String axisXLabel   = chart.getAxisXLabel();
            String axisYLabel   = chart.getAxisYLabel();
            String timePeriod   = chart.getTimePeriod();
            String axisXFieldName = chart.getAxisXFieldName();
            String axisYFieldName = chart.getAxisYFieldName();
            String axisZFieldName = chart.getAxisZFieldName();
            
            // Only timePeriod and the Z-axis field name are turned from null into an empty slot;
            // any other null value is written as the text null.
            chartAreaStr = new StringBuffer("ChartArea{").
            			   append("[").append(chartType).append("]").
            			   append("[").append(rowStart).append(",").
            			               append(columnStart).append(",").
            			               append(rowEnd).append(",").
            			               append(columnEnd).append("]").
            			   append("[").append(title).append("]").
            			   append("[").append(footer).append("]").
            			   append("[").append(legend).append("]").
            			   append("[").append(solid).append("]").
            			   append("[").append(axisLocation).append("]").
            			   append("[").append(axisXLabel).append("]").
            			   append("[").append(axisYLabel).append("]").
            			   append("[").append(timePeriod==null?"":timePeriod).append("]").
            			   append("[").append(axisXFieldName).append("]").
            			   append("[").append(axisYFieldName).append("]").
            			   append("[").append(axisZFieldName==null?"":axisZFieldName).append("]").
            	           append("}").toString();
            strArray[i] = chartAreaStr;
		}
		return strArray;
	}
	/**
	 * Builds the whole workbook in memory and writes it to the stream only at the end. Any
	 * exception is rethrown unchanged, and the finally block closes the stream while ignoring
	 * close errors.
	 */
	public void write()throws Exception{
		FileOutputStream fos = null;
		try {
		
		// Makes sure the name ends in .xls, ignoring case: "report" and "report.txt" become
		// "report.xls" and "report.txt.xls", while "report.XLS" is kept.
		int postfixIndex= fileName.lastIndexOf(".");
		if(postfixIndex == -1){
			fileName += ".xls";
		}else if(fileName.substring(postfixIndex).equalsIgnoreCase(".xls") == false){
			fileName += ".xls";
		}

		// The output file is opened, and so created or truncated, before any workbook content is
		// built.
		fos = new FileOutputStream(fileName);
		
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = workBook.createSheet();
		
		//用于容纳相同的字体和单元格格式
		HashMap fontMap = new HashMap();
		HashMap styleMap = new HashMap();
		
		// Row 0 holds the remark in column 0 and the column-fit type in column 1; either is an
		// empty cell when its model value is null.
		HSSFRow firstRow = sheet.createRow((short) 0);
		String remark = model.getRemark();
		String columnFit = model.getColumnFitType();
		HSSFCell remarkCell = firstRow.createCell((short) 0);
		//解决存取中文问题
		remarkCell.setEncoding(HSSFCell.ENCODING_UTF_16);
		remarkCell.setCellValue(remark==null?"":new StringBuffer("Remark:").append(remark).toString());
		HSSFCell columnFitCell = firstRow.createCell((short) 1);
		columnFitCell.setCellValue(columnFit==null?"":new StringBuffer("ColumnFitType:").append(columnFit).toString());
		
		String[] variableStr = getVariableArray();
		// Row 1: one cell per variable string, in model order; the column index is a short, as
		// this HSSF API requires.
		HSSFRow variableRow = sheet.createRow((short) 1);
		for (short i = 0; i < variableStr.length; i++) {
			HSSFCell varCell = variableRow.createCell(i);
			varCell.setEncoding(HSSFCell.ENCODING_UTF_16);
			varCell.setCellValue(variableStr[i]);
		}
		//保存DataSet和DataSetRelation信息
		String[] dataStr = getDataSetArray();
		// Row 2: data-set strings first, then relation strings, in the order built by
		// getDataSetArray.
		HSSFRow dataRow = sheet.createRow((short) 2);
		for (short i = 0; i < dataStr.length; i++) {
			HSSFCell dataCell = dataRow.createCell(i);
			dataCell.setEncoding(HSSFCell.ENCODING_UTF_16);
			dataCell.setCellValue(dataStr[i]);
		}
		//保存BodyArear信息
		String[] bodyAreaStr = getBodyArray();
		HSSFRow bodyRow = sheet.createRow((short) 3);
		for (short i = 0; i < bodyAreaStr.length; i++) {
			HSSFCell bodyCell = bodyRow.createCell(i);
			bodyCell.setEncoding(HSSFCell.ENCODING_UTF_16);
			bodyCell.setCellValue(bodyAreaStr[i]);
		}
		//保存ChartArea信息
		String[] chartStr = getChartArray();
		HSSFRow chartRow = sheet.createRow((short) 4);
		for (short i = 0; i < chartStr.length; i++) {
			HSSFCell chartCell = chartRow.createCell(i);
			chartCell.setEncoding(HSSFCell.ENCODING_UTF_16);
			chartCell.setCellValue(chartStr[i]);
		}
		//保存Balancer信息
		sheet.createRow((short) 5);
		// Row 5 is created empty; row 6 column 0 holds the newline-joined balance text.
		HSSFRow sRow6 = sheet.createRow((short) 6);
		String balanceStr = getBalance();
		HSSFCell balanceCell = sRow6.createCell((short) 0);
		balanceCell.setEncoding(HSSFCell.ENCODING_UTF_16);
		balanceCell.setCellValue(balanceStr);
		//保存Model主体信息
		for (int i = 7;i < 10;i++){
			// Rows 7 to 9 are created empty so that the metadata block fills every row below
			// rowStartNum.
			sheet.createRow(i);
		}
		
		// Copies each report-view row r to sheet row r + rowStartNum, e.g. view row 0 goes to
		// sheet row 10, taking its height from the view row.
		for (int i = rowStartNum; i < model.getReportView().getRowCount() + rowStartNum; i++) {
			HSSFRow hssfRow = sheet.createRow(i);
			Row row = model.getReportView().getRow(i - rowStartNum);
			hssfRow.setHeight(row.getRowHeight());
			for (int j = 0; j < row.getCellCount(); j++) {
				// Sheet column j takes the width of report-view column j; this is set again for
				// every row that reaches column j.
				sheet.setColumnWidth((short)j,model.getReportView().getColumn(j).getColumnWidth());
				HSSFCell hssfCell = hssfRow.createCell((short) j);
				Cell cell = row.getCell(j);
				
				if (cell != null) {
					HSSFFont font = null;
					HSSFCellStyle hssfCellStyle = null;
					
					CellFormat cellStyle = cell.getCellStyle();
					
					Integer integer = null;
					String styleHashCode = null;
					// styleMap maps a CellFormat style hash to the index of the HSSF cell style
					// already made for it, so equal formats share one workbook style.
					if (cellStyle != null) {
						styleHashCode = cellStyle.getStyleHashCode();
						//判断具有该style属性的cellstyle对象是否存在
						integer = (Integer) styleMap.get(styleHashCode);
					}
					
					// When no style exists for this hash yet, the font is looked up first in
					// fontMap, keyed by font hash and mapping to a workbook font index, and built
					// only when missing.
					if (integer == null && cellStyle != null) {						
					    String fontHashCode = cellStyle.getFontHashCode();
					    //判断具有该font属性的font对象是否存在
					    integer = (Integer) fontMap.get(fontHashCode);
					    
					    if (integer == null) {
					    	// 创建HSSFFont对象
					    	font = workBook.createFont();
					    	font.setFontName(cellStyle.getFontName());
					    	font.setFontHeightInPoints(cellStyle.getFontSize());
					    	font.setItalic(cellStyle.isFontItalic());
					    	font.setStrikeout(cellStyle.isFontStrikeout());
					    	font.setColor(cellStyle.getFontColor());
					    	// Bold is mapped to the POI bold or normal weight constant; font name,
					    	// size, italic, strikeout and color are copied directly.
					    	font.setBoldweight(cellStyle.isFontBlod() ? HSSFFont.BOLDWEIGHT_BOLD : HSSFFont.BOLDWEIGHT_NORMAL);
					    	
					    	// 存入Map对象
					    	fontMap.put(fontHashCode, new Integer(font.getIndex()));
					    } else {
						    font = workBook.getFontAt((short) integer.intValue());
					    }
				
					    // 创建HSSFCellStyle对象
					    hssfCellStyle = workBook.createCellStyle();
					    // 边框
					    hssfCellStyle.setBorderBottom(cellStyle.getBorderBottom());
					    hssfCellStyle.setBorderLeft(cellStyle.getBorderLeft());
					    hssfCellStyle.setBorderRight(cellStyle.getBorderRight());
					    hssfCellStyle.setBorderTop(cellStyle.getBorderTop());
					    // 排列方式
					    hssfCellStyle.setAlignment(cellStyle.getAlign());
					    hssfCellStyle.setVerticalAlignment(cellStyle.getVAlign());
					    // 设置字体属性
					    hssfCellStyle.setFont(font);
					    
					    // The style just created is the newest in the workbook, so its index is
					    // the style count minus one; that index is what later cells with the same
					    // hash fetch.
					    styleMap.put(styleHashCode, new Integer(workBook.getNumCellStyles() - 1));
					// 两者都为null	
					} else if (integer == null && cellStyle == null) {
						// Cells without any CellFormat each get a new default style, and it is not
						// cached.
						hssfCellStyle = workBook.createCellStyle();
					} else {
						// A cached style is fetched by its stored index and shared with the other
						// cells that use the same hash.
						hssfCellStyle = workBook.getCellStyleAt((short) integer.intValue());
					}
					
					//设置单元格样式
					hssfCell.setCellStyle(hssfCellStyle);
					
					//String或Number
					hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);
					if (cellStyle != null) {
						// The data format "General", in any case, makes the cell a string cell;
						// any other format makes it numeric. The format text is then registered
						// with the workbook and set on the style.
						if (cellStyle.getDataFormat().equalsIgnoreCase("General")) {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
						} else {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						}
						
					    String format = cellStyle.getDataFormat();
					    short dataFormat = workBook.createDataFormat().getFormat(format);
					    hssfCellStyle.setDataFormat(dataFormat);
				   } 
					
				   // A null value or a null Cell becomes an empty string, so every grid position
				   // gets an HSSF cell that the property and content steps below can read.
				   if (cell.getValue() == null) {
					   hssfCell.setCellValue("");
				   } else {
					   hssfCell.setCellValue(cell.getValue());
				   }
				} else {
					hssfCell.setCellValue("");
				}
			}
		}
		//保存合并单元格信息
		for (int mergeNum = 0;mergeNum < model.getRanges().size();mergeNum++){
			// Each range is {rowFrom, colFrom, rowTo, colTo} in report-view coordinates. Only rows
			// are shifted, e.g. {0,1,2,3} merges sheet rows 10 to 12, columns 1 to 3.
			Region region = new Region();
			int[] range = (int[])model.getRanges().get(mergeNum);
			region.setRowFrom(range[0] + rowStartNum);
			region.setColumnFrom((short)range[1]);
			region.setRowTo(range[2] + rowStartNum);
			region.setColumnTo((short)range[3]);
			sheet.addMergedRegion(region);
		}
		//保存BodyArea中RowProperty和ColumnProperty信息以及CellContent信息
		for (int i = 0;i < model.getBodyAreaArray().size();i++){
			BodyArea bodyArea = (BodyArea)model.getBodyAreaArray().get(i);
			
			//保存BodyArea中RowProperty信息
			for (int rowNumber = bodyArea.getRowStart();rowNumber <= bodyArea.getRowEnd();rowNumber++){
				// A row property goes into the first cell of that body-area row, scanning right
				// from the start column, that spans one column, is used, and has no cell content.
				// If none is found before the end column, the property is not written.
				String rowProperty = bodyArea.getRowProperty(rowNumber);
				if (rowProperty != null){
					int columnNumber = bodyArea.getColumnStart();
					Cell cell = model.getReportView().getCell(rowNumber,columnNumber);
					//得到第一个有值的单元格
					while (cell.getColSpan() > 1 || 
						   !cell.isUsed() || 
						   bodyArea.getCellContent(rowNumber,columnNumber) != null){
						columnNumber++;
						if (columnNumber > bodyArea.getColumnEnd()){
							break;
						}
						cell = model.getReportView().getCell(rowNumber,columnNumber);
					}
					if (columnNumber <= bodyArea.getColumnEnd()){
						// The row is normally already there from the grid copy; it is created only
						// if it is missing.
						HSSFRow row = sheet.getRow(rowNumber + rowStartNum);
						if (row == null){
							row = sheet.createRow(rowNumber + rowStartNum);
						}
						// The property is merged into the cell's existing text, so the cell keeps
						// its value and gains a RowProperty line.
						row.getCell((short)columnNumber).setCellValue(
							getPropertyString(row.getCell((short)columnNumber).getStringCellValue(),
											  "RowProperty",
											  rowProperty));
					}
				}
			}
			
			//保存BodyArea中ColumnProperty信息
			for (int columnNumber = bodyArea.getColumnStart();columnNumber <= bodyArea.getColumnEnd();columnNumber++){
				// Same search for each column property, scanning down the column from the body
				// area's start row; the text stored is the property's expression.
				ColumnProperty columnProperty = bodyArea.getColumnProperty(columnNumber);
				if (columnProperty != null){
					int rowNumber = bodyArea.getRowStart();
					Cell cell = model.getReportView().getCell(rowNumber,columnNumber);
					//得到第一个有值的单元格
					while (cell.getColSpan() > 1||
						   !cell.isUsed() ||  
						   bodyArea.getCellContent(rowNumber,columnNumber) != null){
						rowNumber++;
						if (rowNumber > bodyArea.getRowEnd()){
							break;
						}
						cell = model.getReportView().getCell(rowNumber,columnNumber);
					}
					if (rowNumber <= bodyArea.getRowEnd()){
						HSSFRow row = sheet.getRow(rowNumber + rowStartNum);
						if (row == null){
							row = sheet.createRow(rowNumber + rowStartNum);
						}
						row.getCell((short)columnNumber).setCellValue(
							getPropertyString(row.getCell((short)columnNumber).getStringCellValue(),
											  "ColumnProperty",
											  columnProperty.getExpression()));
					}
				}
			}
			
			//保存BodyArea中CellContent信息
			for (int rowNumber = bodyArea.getRowStart();rowNumber <= bodyArea.getRowEnd();rowNumber++){
				for (int columnNumber = bodyArea.getColumnStart();columnNumber <= bodyArea.getColumnEnd();columnNumber++){
					// Cell contents are written last and replace the whole cell text with a
					// CellContent{〈content〉〈type〉} string, which is why the property searches
					// above skip those cells.
					CellContent cellContent = bodyArea.getCellContent(rowNumber,columnNumber);
					if (cellContent != null){
						HSSFRow row = sheet.getRow(rowNumber + rowStartNum);
						if (row == null){
							row = sheet.createRow(rowNumber + rowStartNum);
						}
						row.getCell((short)columnNumber).setCellValue(
							new StringBuffer(
								"CellContent{〈").
								append(cellContent.getContent()).
								append("〉〈").append(cellContent.getCellType()).
								append("〉}").
							toString());
					}
				}
			}
		}
		// The workbook is written to the stream only after all of the above succeeds; an exception
		// earlier leaves the file opened at the start of write() without workbook data.
		workBook.write(fos);
		}catch(Exception e){
			throw e;
		}finally{
			try{
				fos.close();
			}
			catch(Exception e){
			}
		}
		
	}
	/**
	 * Sets one name-prefixed property line inside newline-separated cell text. Empty or null text
	 * gives just name+value, e.g. "RowPropertyE". If a line already starts with the name, that
	 * line is replaced. Otherwise a new line is appended, e.g. "abc" becomes "abc\nRowPropertyE".
	 */
	private String getPropertyString(String oPropertyString,String nPropertyName,String nProperty){
		if (oPropertyString == null || oPropertyString .equals("")){
			return new StringBuffer(nPropertyName).append(nProperty).toString();
		}
		String[] temp = oPropertyString.split("\n");
		boolean added = false;
		for (int i = 0;i < temp.length;i++){
			// Only the first line starting with the name is replaced; matching is by prefix, so a
			// longer name that begins with nPropertyName would also match.
			if (temp[i].startsWith(nPropertyName)){
				//add Property
				temp[i] = new StringBuffer(nPropertyName).append(nProperty).toString();
				added = true;		
				break;
			}
		}
		// The lines are rejoined with newlines, keeping their order, so only the one replaced line
		// changes.
		if (added){
			String propertyString = "";
			for (int i = 0;i < temp.length;i++){
				if (i == 0){
					propertyString = propertyString + temp[i];
				}else{
					propertyString = propertyString + "\n" + temp[i];
				}
			}
			return propertyString;
		}
		return new StringBuffer(oPropertyString).append("\n").append(nPropertyName).append(nProperty).toString();
	}
	/**
	 * Replaces every occurrence of target, e.g. "a[b]" with "[" to "<" gives "a<b]". Each pass
	 * searches again from the start of the string, and source must not be null.
	 */
	private String replace(String source, String target, String replacement){
		int pos = source.indexOf(target);
		while (pos >= 0){
			source = 
			new StringBuffer(source.substring(0, pos)).
			append(replacement).
			append(source.substring(pos + target.length())).
			toString();
			pos = source.indexOf(target);
		}
		return source;
	}
}
