/*
 * Reads an Excel (HSSF) report template and turns it into a Model: report configuration plus the
 * laid-out report view. read must be called first; it loads the first sheet, and every other
 * method reads that sheet. Rows 1, 2, 3, 4 and 6 each hold configuration text (variables, data
 * sets and relations, body areas, charts, and balance rules). Report content starts at row
 * rowStartNum, and body-area rows are given relative to it. Each configuration cell is split into
 * bracketed groups by getParam, and getModel runs the resolvers in an order where later steps use
 * what earlier steps stored in activeModel.
 */
package com.rx.qreport.model;

import com.rx.qreport.dev.Cell;
import com.rx.qreport.dev.CellFormat;
import com.rx.qreport.dev.Column;
import com.rx.qreport.dev.ReportView;
import com.rx.qreport.dev.Row;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Not synchronized: the workbook, sheet and model under construction are fields, so one instance
 * serves one build at a time.
 */
public class ModelReader
{
	/**
	 * Set by read and used for fonts and data formats; null until read succeeds.
	 */
	HSSFWorkbook workBook=null;
	HSSFSheet sheet=null;
	/**
	 * Replaced with a new Model on every getModel or getVariableList call, so results from an
	 * earlier call are never added to.
	 */
	Model activeModel=null;
	/**
	 * Body-area rows and merged regions are shifted by this value: template row 12 is report row
	 * 2.
	 */
	final int rowStartNum=10;//报表内容在模板中的起始行

	/**
	 * Only resolveReportView reads usage; with For_JBook numeric cells are formatted, and with
	 * For_Html they keep their raw double text.
	 */
	public static int For_JBook=0;//若应用于交互式报表修改
	public static int For_Html=1;//若应用于html生成报表修改
	private int usage=For_JBook;//缺省
	
	/**
	 * Failures, including a missing file or a file that is not an HSSF workbook, are printed and
	 * rethrown as an Exception whose message names the file.
	 */
	public void read(String fileName) throws Exception
	{
		FileInputStream fin=null;
		POIFSFileSystem pfs=null;
		try
		{
			fin = new FileInputStream(fileName);
	        pfs = new POIFSFileSystem(fin);
	        workBook=new HSSFWorkbook(pfs);
	        sheet=workBook.getSheetAt(0);
	        fin.close();
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new Exception("读取模板文件"+fileName+"出错！\n"+e.getMessage());
		}finally
		{
			// Any exception from this second close is discarded, so the exception thrown from the
			// catch block is the one the caller sees.
			try{fin.close();}catch(Exception e1){}//释放文件资源
		}
	}

	/**
	 * Resolves only the variable row (row 1) into a fresh model; no data sets, areas or report
	 * view are built.
	 */
	public ArrayList getVariableList() throws Exception
	{
		activeModel=new Model();
		resolveVariable();
		return activeModel.getVariableArray();
	}


	/**
	 * 获得整张报表的模型实例
	 * @return
	 */
	public Model getModel() throws Exception
	{
		// The order matters: resolveProperty walks the body areas made by resolveBodyArea, and
		// resolveBalance writes into the ReportView that resolveReportView installs, so
		// resolveBalance must stay last.
		activeModel=new Model();
		resolveVariable();//解析变量
		resolveDataModel();//解析数据集
		resolveBodyArea();//解析主栏域
		resolveChartArea();//解析chart区域
		resolveProperty();//解析属性
		resolveReportView();//解析整张报表的结构和格式
		resolveBalance();//解析钩稽关系
		return activeModel;
	}

	/**
	 * Unlike resolveReportView, this copies the sheet from row 0, does not touch activeModel and
	 * ignores usage and merged regions.
	 */
	public ReportView getWholeReport()
	{
		ReportView report=new ReportView();
		// A missing row or cell gives an empty row or cell, and numeric cells are read as
		// text. Columns are collected from row rowStartNum only.
		for(int i=0;i<=sheet.getLastRowNum();i++)
		{
			HSSFRow hssfRow=sheet.getRow(i);
			Row row=new Row();
			if(hssfRow==null){report.addRow(row);continue;}
			// Each cell also sets the row height, so the height of a row is set once for every
			// cell it has.
			for(int j=0;j<hssfRow.getLastCellNum();j++)
			{
				HSSFCell hssfCell=hssfRow.getCell((short)j);
				Cell cell=new Cell();
				
				if(hssfCell!=null)
				{
				//样式
				HSSFCellStyle hssfCellStyle=hssfCell.getCellStyle();//单元格样式
				CellFormat cellStyle=new CellFormat();				
				cellStyle.setBorderBottom(hssfCellStyle.getBorderBottom());//底
				cellStyle.setBorderLeft(hssfCellStyle.getBorderLeft());//左
				cellStyle.setBorderRight(hssfCellStyle.getBorderRight());//右
				cellStyle.setBorderTop(hssfCellStyle.getBorderTop());//顶
				cellStyle.setAlign(hssfCellStyle.getAlignment());//对齐方式
				cellStyle.setVAlign(hssfCellStyle.getVerticalAlignment());//垂直对齐方式
				cellStyle.setBgColor(hssfCellStyle.getFillBackgroundColor());//背景色
				HSSFFont font=workBook.getFontAt(hssfCellStyle.getFontIndex());//获得字体
				cellStyle.setFontColor(font.getColor());
				cellStyle.setFontItalic(font.getItalic());
				cellStyle.setFontName(font.getFontName());
				cellStyle.setFontSize(font.getFontHeightInPoints());
				cellStyle.setFontStrikeout(font.getStrikeout());
				
				cell.setCellStyle(cellStyle);
				
				//数据
				cell.setValue(hssfCell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC?String.valueOf(hssfCell.getNumericCellValue()):hssfCell.getStringCellValue());
				}

				//加入单元格
				row.addCell(cell);
				//设置行高
				row.setRowHeight(hssfRow.getHeight());
				
				if(i==rowStartNum)
				{
					Column column=new Column();
					column.setColumnWidth(sheet.getColumnWidth((short)j));//获得该列的宽度
					report.addColumn(column);
				}
			}
			report.addRow(row);
		}
		return report;
	}

	public void setUsage(int usage)
	{
		this.usage=usage;
	}
	
	public int getUsage()
	{
		return this.usage;
	}
	
	/**
	 * Reads row 0, where "ColumnFitType" and "Remark" entries carry their value after the keyword
	 * and one separator character: substring(14) skips the 13-letter keyword plus one, and
	 * substring(7) skips the 6-letter keyword plus one.
	 */
	private void resolveParameter()//暂未启用
	{
		HSSFRow row=sheet.getRow(0);
		if(row==null) return;
		// Scanning one index past getLastCellNum reaches a position with no cell, which the null
		// check below skips.
		int cellNum=row.getLastCellNum()+1;//有等于符号，要加1
		for(int i=0;i<cellNum;i++)
		{
			HSSFCell cell=row.getCell((short)i);
			if(cell==null||
			   cell.getCellType()==HSSFCell.CELL_TYPE_BLANK||
			   cell.getCellType()==HSSFCell.CELL_TYPE_ERROR)
			{
				continue;
			}
			String string=cell.getStringCellValue();
			if(string==null||string.equals("")) continue;
			if(string.startsWith("ColumnFitType"))
			{
				activeModel.setColumnFitType(string.substring(14));
			}else if(string.startsWith("Remark"))
			{
				activeModel.setRemark(string.substring(7));
			}
		}
	}

	/**
	 * Each non-empty cell of row 1 describes one variable in nine bracketed groups: id, prompt,
	 * type, source type, source expression, transfer fields, display field, data type and
	 * reference.
	 */
	private void resolveVariable() throws Exception
	{
		HSSFRow row=sheet.getRow(1);
		if(row==null) return;
		int cellNum=row.getLastCellNum()+1;//有等于符号，要加1
		for(int i=0;i<cellNum;i++)
		{
			HSSFCell cell=row.getCell((short)i);
			if(cell==null||
			   cell.getCellType()==HSSFCell.CELL_TYPE_BLANK||
			   cell.getCellType()==HSSFCell.CELL_TYPE_ERROR)
			{
				continue;
			}
			String varStr=cell.getStringCellValue();
			if(varStr==null||varStr.trim().equals("")) continue;
			// Missing groups come back as "" from getParam, so a short cell still parses; for
			// example "[v1][Name]" gives id "v1", prompt "Name" and all other fields empty.
			String id=getParam(varStr,"[","]",0);
			String prompt=getParam(varStr,"[","]",1);
			String type=getParam(varStr,"[","]",2);
			String sourceType=getParam(varStr,"[","]",3);
			String sourceExpression=getParam(varStr,"[","]",4);
			String transferField=getParam(varStr,"[","]",5);
			// A missing transfer group still yields one element, because "".split(",") returns an
			// array holding one empty string.
			String[] transferFields=transferField.split(",");
			String displayField=getParam(varStr,"[","]",6);
			String dataType=getParam(varStr,"[","]",7);
			String reference=getParam(varStr,"[","]",8);
			//Variable对象
			Variable variable=null;
			// When group 8 (reference) is non-empty, variable stays null and that null is still
			// added, so the variable list keeps one slot per configured cell.
			if(reference.equals(""))//若是引用的变量，则不生成新对象
			{
				variable=new Variable();
				variable.setId(id);
				variable.setPrompt(prompt);
				variable.setType(type);
				variable.setSourceType(sourceType);
				variable.setSourceExpression(sourceExpression);
				variable.setTransferField(transferFields);
				variable.setDisplayField(displayField);
				variable.setDataType(dataType);
			}
			activeModel.addVariable(variable);
		}
	}

	/**
	 * 解析数据源结构
	 */
	private void resolveDataModel() throws Exception
	{
		// Row 2 cells must contain "{"; the text before the first "{" selects the kind, and cells
		// without it are skipped.
		HSSFRow row=sheet.getRow(2);
		if(row==null) return;
		int cellNum=row.getLastCellNum()+1;//有等于符号，要加1
		for(int i=0;i<cellNum;i++)
		{
			//依次处理每一个单元格，每个单元格预期代表一个数据集或数据集间的关联
			HSSFCell cell=row.getCell((short)i);
			if(cell==null||
			   cell.getCellType()==HSSFCell.CELL_TYPE_BLANK||
			   cell.getCellType()==HSSFCell.CELL_TYPE_ERROR)
			{
				continue;
			}
			String dataStr=cell.getStringCellValue();
			if(dataStr==null||dataStr.trim().equals("")||dataStr.indexOf("{")==-1) continue;
			// A relation cell, such as "DSRelation{[a][left][b]}", is matched without regard to
			// case and stored as the three-string array {a, left, b}.
			if(dataStr.substring(0,dataStr.indexOf("{")).equalsIgnoreCase("DSRelation"))//解析数据集关联
			{
				String dmnName=getParam(dataStr,"[","]",0);
				String joinTypeStr=getParam(dataStr,"[","]",1);
				String joinDmnName=getParam(dataStr,"[","]",2);
				String[] relationArray={dmnName,joinTypeStr,joinDmnName};
				activeModel.addDataSetRelation(relationArray);
			}else//解析数据集
			{
				// A data-set cell has groups for the expression, comma-separated dimension fields,
				// comma-separated measure fields and the data-set name; empty field groups add no
				// fields.
				DataSource dataSet=new DataSource();	
				String expression=getParam(dataStr,"[","]",0);//解析表达式
				String dimensionString=getParam(dataStr,"[","]",1);//解析维度字段
				if(!dimensionString.equals(""))
				{
					String[] dimensionFields=dimensionString.split(",");
					for(int j=0;j<dimensionFields.length;j++)
					{
						dataSet.addDimensionField(dimensionFields[j]);
					}
				}
				String measureString=getParam(dataStr,"[","]",2);//解析度量字段
				if(!measureString.equals(""))
				{
					String[] measureFields=measureString.split(",");
					for(int k=0;k<measureFields.length;k++)
					{
						dataSet.addMeasureField(measureFields[k]);
					}
				}		
				dataSet.setExpression(expression);
				String dataSetName=getParam(dataStr,"[","]",3);//解析名称字段
				dataSet.setDataSetName(dataSetName);
				activeModel.addDataSet(dataSet);
			}
		}
	}

	/**
	 * 解析钩稽关系配置，每行一条
	 */
	private void resolveBalance() throws Exception
	{
		// Only cell 0 of row 6 is read; each line of its text is one balance rule.
		HSSFRow row=sheet.getRow(6);
		if(row==null) return;
		// Blank, error or absent cells leave the balance list unchanged.
		HSSFCell cell=row.getCell((short)0);
		if(cell==null||
		   cell.getCellType()==HSSFCell.CELL_TYPE_BLANK||
		   cell.getCellType()==HSSFCell.CELL_TYPE_ERROR)
			{
				return;
			}
		String balanceStr=cell.getStringCellValue();
		if(balanceStr.trim().equals("")) return;
		String[] balance=balanceStr.split("\n");
		for(int i=0;i<balance.length;i++)
		{
			// activeModel.getReportView() is set by resolveReportView, which getModel runs before
			// this method.
			activeModel.getReportView().getBalance().add(balance[i]);
		}
	}	
		
	/**
	 * 解析表体区域
	 */
	private void resolveBodyArea() throws Exception
	{
		// Each non-empty cell of row 3 is one body area: group 0 is the area type, group 1 is the
		// range, groups 2 and 3 are row and column fields, group 4 is an expression for reference
		// areas, and group 5 holds merged columns.
		HSSFRow row=sheet.getRow(3);
		if(row==null) return;
		int cellNum=row.getLastCellNum()+1;//有等于符号，要加1
		for(int i=0;i<cellNum;i++)
		{
			HSSFCell cell=row.getCell((short)i);
			if(cell==null||
			   cell.getCellType()==HSSFCell.CELL_TYPE_BLANK||
			   cell.getCellType()==HSSFCell.CELL_TYPE_ERROR)
			{
				continue;
			}
			String bodyStr=cell.getStringCellValue();
			if(bodyStr==null||bodyStr.trim().equals("")) continue;
			String areaType=getParam(bodyStr,"[","]",0);
			String rangeStr=getParam(bodyStr,"[","]",1);
			// The range is written as "rowStart,colStart,rowEnd,colEnd", but the BodyArea
			// constructor takes rowStart,rowEnd,colStart,colEnd; for example "0,1,3,5" gives rows
			// 0 to 3 and columns 1 to 5.
			String[] regions=rangeStr.split(",");
			int rowStart=0,rowEnd=0,colStart=0,colEnd=0;
			try
			{
				// Fewer than four parts or a non-integer part (array index or number format
				// failure) both end up as the same configuration error.
				rowStart=Integer.parseInt(regions[0]);
				colStart=Integer.parseInt(regions[1]);
				rowEnd=Integer.parseInt(regions[2]);
				colEnd=Integer.parseInt(regions[3]);
			}catch(Exception e)
			{
				throw new Exception("错误的模版配置：表体范围配置出错！");
			}
			BodyArea bodyArea=new BodyArea(rowStart,rowEnd,colStart,colEnd);
			bodyArea.setAreaType(areaType);
			String rowFieldStr=getParam(bodyStr,"[","]",2);//字段（行域）
			String colFieldStr=getParam(bodyStr,"[","]",3);//字段（列域）
			//维度引用的表达式
			if(bodyArea.getAreaType().equals(BodyArea.COLUMN_REFERENCE)||
			   bodyArea.getAreaType().equals(BodyArea.ROW_REFERENCE))
			{
				// Square brackets already delimit the groups of this cell, so the expression is
				// written with < > and converted back to [ ] after it is extracted.
				String expression=getParam(bodyStr,"[","]",4);//获得表达式
				//将表达式中的<>换成[]
				expression=replace(expression,"<","[");
				expression=replace(expression,">","]");
				bodyArea.setExpression(expression);
			}
			// Kept as raw text here; resolveProperty splits it on ";" after the column properties
			// exist.
			String mergedString=getParam(bodyStr,"[","]",5);//合并列字符串
			bodyArea.setMergedString(mergedString);
			//行域字段
			try
			{
				// Each field is one parenthesised group, for example
				// "(region,true,Subtotal,1)(city)" gives two fields, the second with only a name;
				// unequal "(" and ")" counts throw and become the configuration error below.
				int rowFieldNum=getParamNum(rowFieldStr,"(",")");//获得括号对个数
				for(int j=0;j<rowFieldNum;j++)
				{
					Field field=new Field();//创建字段对象
					String rowField=getParam(rowFieldStr,"(",")",j);
					String[] paramArray=rowField.split(",");//解析字段配置
					for(int k=0;k<paramArray.length;k++)
					{
						String param=paramArray[k];
						if(k==0) field.setFieldName(param);
						// Boolean.valueOf is true only for "true" in any letter case, so any other
						// text means no total.
						if(k==1) field.setTotal((Boolean.valueOf(param)).booleanValue());//关键字均为true/false
						if(k==2) field.setTotalText(param);
						// A non-integer field type throws, and the catch below reports it as a
						// field configuration error.
						if(k==3) field.setFieldType(Integer.parseInt(param));
					}
					bodyArea.addRowField(field);//字段加入字段组
				}
				//列域字段
				int colFieldNum=getParamNum(colFieldStr,"(",")");//获得括号对个数
				for(int j=0;j<colFieldNum;j++)
				{
					Field field=new Field();//创建字段对象
					String colField=getParam(colFieldStr,"(",")",j);
					String[] paramArray=colField.split(",");//解析字段配置
					for(int k=0;k<paramArray.length;k++)
					{
						String param=paramArray[k];
						if(k==0) field.setFieldName(param);
						if(k==1) field.setTotal((Boolean.valueOf(param)).booleanValue());//关键字均为true/false
						if(k==2) field.setTotalText(param);
						if(k==3) field.setFieldType(Integer.parseInt(param));
					}
					bodyArea.addColumnField(field);//字段加入字段组
				}
			}catch(Exception e)
			{
				throw new Exception("错误的模版配置：主栏或宾栏字段配置出错！");
			}
			//将表体区域对象加入模型
			activeModel.addBodyArea(bodyArea);
		}
	}

	/**
	 * 解析chart区域
	 */
	private void resolveChartArea() throws Exception
	{
		// Each non-empty cell of row 4 is one chart with thirteen groups: type, range, title,
		// footer, legend, solid, axis location, X and Y labels, time period, and X, Y and Z field
		// names.
		HSSFRow row=sheet.getRow(4);
		if(row==null) return;
		int cellNum=row.getLastCellNum()+1;//有等于符号，要加1
		for(int i=0;i<cellNum;i++)
		{
			HSSFCell cell=row.getCell((short)i);
			if(cell==null||
			   cell.getCellType()==HSSFCell.CELL_TYPE_BLANK||
			   cell.getCellType()==HSSFCell.CELL_TYPE_ERROR)
			{
				continue;
			}
			String chartStr=cell.getStringCellValue();
			if(chartStr==null||chartStr.trim().equals("")) continue;
			// The range group uses the same "rowStart,colStart,rowEnd,colEnd" order as body areas.
			String chartType=getParam(chartStr,"[","]",0);
			String rangeStr=getParam(chartStr,"[","]",1);
			String[] regions=rangeStr.split(",");
			int rowStart=0,rowEnd=0,colStart=0,colEnd=0;
			try
			{
				rowStart=Integer.parseInt(regions[0]);
				colStart=Integer.parseInt(regions[1]);
				rowEnd=Integer.parseInt(regions[2]);
				colEnd=Integer.parseInt(regions[3]);
			}catch(Exception e)
			{
				throw new Exception("错误的模版配置：CHART范围配置出错！");
			}
			ChartArea chartArea=new ChartArea(rowStart,rowEnd,colStart,colEnd);
			String title=getParam(chartStr,"[","]",2);
			String footer=getParam(chartStr,"[","]",3);
			String legend=getParam(chartStr,"[","]",4);
			String solid=getParam(chartStr,"[","]",5);
			String axisLocation=getParam(chartStr,"[","]",6);//坐标轴位置，
			String axisXLabel=getParam(chartStr,"[","]",7);//X坐标轴值
			String axisYLabel=getParam(chartStr,"[","]",8);//Y坐标轴值
			String timePeriod=getParam(chartStr,"[","]",9);//时间段
			String axisXFieldName=getParam(chartStr,"[","]",10);//X轴字段
			String axisYFieldName=getParam(chartStr,"[","]",11);//Y轴字段
			String axisZFieldName=getParam(chartStr,"[","]",12);//Z轴字段
			chartArea.setChartType(chartType);
			chartArea.setTitle(title);
			chartArea.setFooter(footer);
			// The legend group must be an integer; an empty or non-numeric legend throws
			// NumberFormatException out of this method, since it is outside the try block.
			chartArea.setLegend(Integer.parseInt(legend));
			// Only "true" in any letter case makes the chart solid; "" or any other text gives
			// false.
			chartArea.setSolid(solid.toLowerCase().equals("true"));//关键字均为true/false
			chartArea.setAxisLocation(axisLocation);//坐标轴位置
			chartArea.setAxisXLabel(axisXLabel);
			chartArea.setAxisYLabel(axisYLabel);
			// Empty groups are stored as null, not "", for the time period and the three axis
			// field names.
			chartArea.setTimePeriod(timePeriod.equals("")?null:timePeriod);
			chartArea.setAxisXFieldName(axisXFieldName.equals("")?null:axisXFieldName);
			chartArea.setAxisYFieldName(axisYFieldName.equals("")?null:axisYFieldName);
			chartArea.setAxisZFieldName(axisZFieldName.equals("")?null:axisZFieldName);
			// 将chart区域对象加入模型
			activeModel.addChartArea(chartArea);
		}
	}

	/**
	 * 分4步解析主栏与其重复单元格的属性
	 * 1，解析行属性
	 * 2，解析表体单元格内容
	 * 3，解析列属性
	 * 4，解析合并列
	 */
	private void resolveProperty() throws Exception
	{
		// Must run after resolveBodyArea, since it only visits areas already in the model.
		for(int k=0;k<activeModel.getBodyAreaArray().size();k++)
		{			
			BodyArea bodyArea=(BodyArea)activeModel.getBodyAreaArray().get(k);
			int rowStart=bodyArea.getRowStart();
			// Body-area rows are relative to the content start, so area row 0 is template row 10.
			int rowStart1=rowStart+rowStartNum;//换算为模板中的行坐标
			int rowEnd=bodyArea.getRowEnd();
			int rowEnd1=rowEnd+rowStartNum;
			int colStart=bodyArea.getColumnStart();
			int colEnd=bodyArea.getColumnEnd();

			// Columns are not shifted: template column j is used directly as the area column
			// index.
			for(int i=rowStart1;i<=rowEnd1;i++)
			{
				HSSFRow row=sheet.getRow(i);
				if(row==null) continue;
				for(int j=colStart;j<=colEnd;j++)
				{
					HSSFCell cell=row.getCell((short)j);
					if(cell==null) continue;
					String value="";
					// A cell that is neither string nor numeric keeps value "" and is skipped by
					// the check below.
					if(cell.getCellType()==HSSFCell.CELL_TYPE_BLANK) continue;
					else if(cell.getCellType()==HSSFCell.CELL_TYPE_STRING)//字符串
					{
						value=cell.getStringCellValue();
					}
					else if(cell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC)//数值
					{
						value=String.valueOf(cell.getNumericCellValue());
					}
					if(value.equals("")) continue;//没有属性
					// One cell may carry several properties, one per line; each line is matched by
					// the first keyword it contains, in the order RowProperty, ColumnProperty,
					// CellContent.
					String[] propertyArray=value.split("\n");
					for(int index=0;index<propertyArray.length;index++)
					{
						String property=propertyArray[index];
						if(property.indexOf("RowProperty")>-1)//行属性
						{
							// Drops the first 11 characters, the length of "RowProperty", and
							// stores the rest under the area-relative row (i - rowStartNum).
							String rowProperty=property.substring(11);//RowProperty
							bodyArea.setRowProperty(i-rowStartNum,rowProperty);						
						}else if(property.indexOf("ColumnProperty")>-1)//列属性
						{
							ColumnProperty colProperty=new ColumnProperty();
							// Drops the first 14 characters, the length of "ColumnProperty"; the
							// property is keyed by the absolute column j.
							colProperty.setExpression(property.substring(14));//ColumnProperty
							bodyArea.setColumnProperty(j,colProperty);
						}else if(property.indexOf("CellContent")>-1)//单元格内容属性
						{
							CellContent cellContent=new CellContent();
							// Cell-content groups use the full-width brackets 〈 〉 instead of [ ],
							// the delimiters already used in configuration rows; group 0 is the
							// content and group 1 the cell type.
							String content=getParam(property,"〈","〉",0);
							String cellType=getParam(property,"〈","〉",1);
							cellContent.setContent(content);
							cellContent.setCellType(cellType);
							bodyArea.setCellContent(i-rowStartNum,j,cellContent);
						}			
					}
				}
			}
			// Each ";"-separated entry is one letter or marker followed by a column number; for
			// example "C3;C5" marks columns 3 and 5, if those columns have a column property.
			String[] mergedColumns=bodyArea.getMergedString().split(";");
			for(int i=0;i<mergedColumns.length;i++)
			{
				if(mergedColumns[i].equals("")) continue;
				try
				{
					// Entries whose number does not parse, or whose column has no property, are
					// skipped without error.
					int columnNumber=Integer.parseInt(mergedColumns[i].substring(1));
					ColumnProperty columnProperty=bodyArea.getColumnProperty(columnNumber);
					if(columnProperty!=null) columnProperty.setRepeatedCellMerged(true);
				}catch(Exception e){}			
			}
		}
	}

	private void resolveReportView() throws Exception
	{
		// Builds the report from row rowStartNum onward, so report row 0 is template row 10.
		ReportView report=new ReportView();//报表实体
		// An absent sheet row becomes a null row in the report, except when it is the sheet's last
		// row, which is dropped.
		for(int i=rowStartNum;i<=sheet.getLastRowNum();i++)
		{
			HSSFRow hssfRow=sheet.getRow(i);
			Row row=new Row();
			if(hssfRow!=null)
			{
				// The loop runs to lastcellNum inclusive; a blank or absent cell at that final
				// index is dropped, while earlier blank cells become empty Cells with a default
				// CellFormat.
				int lastcellNum=hssfRow.getLastCellNum();//有问题（最后一个非null单元格列坐标或总列数）
				for(int j=0;j<=lastcellNum;j++)
				{
					HSSFCell hssfCell=hssfRow.getCell((short)j);
					Cell cell=new Cell();
					
					CellFormat cellStyle=new CellFormat();				
					if(hssfCell==null||hssfCell.getCellType()==HSSFCell.CELL_TYPE_BLANK)
					{
						if(j==lastcellNum) continue;//最后一个null列
					}else
					{
						//样式
						HSSFCellStyle hssfCellStyle=hssfCell.getCellStyle();//单元格样式	 
						cellStyle.setBorderBottom(hssfCellStyle.getBorderBottom());//底
						cellStyle.setBorderLeft(hssfCellStyle.getBorderLeft());//左
						cellStyle.setBorderRight(hssfCellStyle.getBorderRight());//右
						cellStyle.setBorderTop(hssfCellStyle.getBorderTop());//顶
						cellStyle.setAlign(hssfCellStyle.getAlignment());//对齐方式
						cellStyle.setVAlign(hssfCellStyle.getVerticalAlignment());//垂直对齐方式
						cellStyle.setBgColor(hssfCellStyle.getFillBackgroundColor());//背景色
						HSSFFont font=workBook.getFontAt(hssfCellStyle.getFontIndex());//获得字体
						cellStyle.setFontColor(font.getColor());
						cellStyle.setFontItalic(font.getItalic());
						cellStyle.setFontName(font.getFontName());
						cellStyle.setFontBlod(font.getBoldweight()==HSSFFont.BOLDWEIGHT_BOLD);//是否为粗体		
						cellStyle.setFontSize(font.getFontHeightInPoints());
						cellStyle.setFontStrikeout(font.getStrikeout());
						
						// The style's data-format index is looked up as its format string; no
						// format string is treated as "General".
						String dataFormat=workBook.createDataFormat().getFormat(hssfCellStyle.getDataFormat());
						if(dataFormat==null||dataFormat.equals("")) dataFormat="General";
						//数据
						String value="";
						if(hssfCell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC)
						{
							value=String.valueOf(hssfCell.getNumericCellValue());
							// Numeric values are formatted only for the JBook usage. For the HTML
							// usage the raw String.valueOf(double) text, such as "12.0", is kept.
							// The format string chooses the parser: General is shown as the
							// number without a trailing ".0", "#" means currency, "m" means
							// date, and anything else is treated as a DecimalFormat pattern. The
							// "#" test comes first, so a pattern containing both "#" and "m" is
							// treated as currency.
							if(usage==For_JBook)
							{
								if(dataFormat.equals("General"))
								{
									value=parseNumber(value,"0.##########");
								}else if(dataFormat.indexOf("#")>=0)
								{
									value=parseCurrency(value,dataFormat);
								}else if(dataFormat.indexOf("m")>=0)
								{
									value=parseDate(value,dataFormat);
								}else
								{
									value=parseNumber(value,dataFormat);
								}
							}
						}else if(hssfCell.getCellType()==HSSFCell.CELL_TYPE_STRING)
						{
							value=hssfCell.getStringCellValue();
						}
						// After the format is stored, a value starting with "~" becomes a formula:
						// "~SUM(A1:A3)" turns into "=SUM(A1:A3)".
						cellStyle.setDataFormat(dataFormat);
						//公式处理
						if(value.startsWith("~")) value=new StringBuffer("=").append(value.substring(1)).toString();
						cell.setValue(value);
						cell.setCellStyle(cellStyle);
						
						//若超过最大列数，最大列数加1
						while(j>=report.getColumnCount())
						{
							// Columns are added only when a non-blank cell lies beyond the current
							// count; a first non-blank cell at j=3 with no columns yet adds
							// columns 0 to 3, each with the width of the sheet column at that
							// index.
							Column column=new Column();
							int columnWidth=sheet.getColumnWidth((short)report.getColumnCount());
							// A width of 8 is stored as 2400; every other width is copied
							// unchanged.
							if(columnWidth==8) columnWidth=2400;//列宽为8时按2400处理
							column.setColumnWidth(((short)columnWidth));//获得该列的宽度
							report.addColumn(column);
						}						
					}
					row.addCell(cell);
					//设置行高
					row.setRowHeight(hssfRow.getHeight());				
				}
			}else
			{
				// Only absent rows before the last row keep their place, as null, so later row
				// indices still line up with template rows.
				if(i==sheet.getLastRowNum()) continue;//最后一行null
				row=null;//空行
			}
			//将行加入Report中
			report.addRow(row);
		}
		//修改每一行，使每一行的cell个数等于总列数
		for(int i=0;i<report.getRowCount();i++)
		{
			Row row=report.getRow(i);
			//空行为null
			if(row==null) continue;
			//cell的个数等于总列数
			for(int j=row.getCellCount();j>report.getColumnCount();j--)
			{
				// Trailing cells past the column count are removed; they come from blank cells
				// after a row's last non-blank cell, which never add columns.
				row.remove(row.getCellCount()-1);
			}
		}
		
		//合并单元格
		ArrayList ranges=activeModel.getRanges();
		// Sheet merged regions are shifted by rowStartNum and kept only if they start at or below
		// the content start and end before the report's last row; kept ones are appended to the
		// list from activeModel.getRanges().
		for(int mergeNum=0;mergeNum<sheet.getNumMergedRegions();mergeNum++)
		{
			Region region=sheet.getMergedRegionAt(mergeNum);
			int[] range=new int[4];
			range[0]=region.getRowFrom()-rowStartNum;
			range[1]=region.getColumnFrom();
			range[2]=region.getRowTo()-rowStartNum;
			range[3]=region.getColumnTo();
			// For example a region over template rows 12 to 13 and columns 1 to 3 becomes {2, 1,
			// 3, 3}.
			if(range[0]>=0&&range[2]<report.getRowCount())//合并区域包含在报表中
			{
				ranges.add(range);
			}
		}	
				
		//合并单元格
		for(int mergeNum=0;mergeNum<ranges.size();mergeNum++)
		{
			// Every range in the list is applied, including any already in the model before this
			// method ran.
			int[] range=(int[])ranges.get(mergeNum);
			for(int i=range[0];i<=range[2];i++)
			{
				if(i>=report.getRowCount()) continue;//不在报表内
				Row row=report.getRow(i);
				if(row==null) continue;
				for(int j=range[1];j<=range[3];j++)
				{
					if(j>=row.getCellCount()) continue;
					Cell cell=row.getCell(j);
					// The top-left cell keeps the content and spans the whole region, so {2, 1, 3,
					// 3} gives rowSpan 2 and colSpan 3; the other five cells are marked unused.
					if(i==range[0]&&j==range[1])//起始坐标
					{
						cell.setUsed(true);
						cell.setRowSpan(range[2]-range[0]+1);
						cell.setColSpan(range[3]-range[1]+1);
					}else
					{
						cell.setUsed(false);//被合并的单元格均被设置为未使用（即:false）
					}
				}
			}
		}

		//设置model中的ReportView
		activeModel.setReportView(report);
	}
	
	/**
	 * 获得字符串中参数个数
	 * @param str
	 * @param left
	 * @param right
	 * @return
	 */
	private int getParamNum(String str,String left,String right) throws Exception	
	{
		// Counts left and right markers independently, without checking their order; for example
		// "(a,true)(b)" gives 2, and "" gives 0.
		int leftNum=0;int rightNum=0;
		//获取左括号
		int i=str.indexOf(left);
		// Each loop pass counts one found marker and moves on to the next occurrence.
		while(i>-1)
		{
			i=str.indexOf(left,i+1);
			leftNum++;//获得左符号数
		}
		//获取右括号
		int j=str.indexOf(right);
		while(j>-1)
		{
			j=str.indexOf(right,j+1);
			rightNum++;//获得右符号数
		}
		// A count mismatch throws, which the callers turn into a template configuration error.
		if(leftNum!=rightNum) throw new Exception("right bracket number no equals left bracket number!");
		return leftNum;
	}
	
	/**
	 * 获得字符串中参数配置
	 * @param str
	 * @param left
	 * @param right
	 * @param index:从0开始数
	 * @return
	 */
	private String getParam(String str,String left,String right,int index)
	{
		//获取左括号
		int pos=0;
		// Walks to the index-th occurrence of left (counting from 0), then takes the text up to
		// the next right after it; for example getParam("a[x][y]","[","]",1) finds "[" at 4 and
		// "]" at 6 and returns "y".
		int i=str.indexOf(left);
		while(pos<index&&i>-1)
		{
			i=str.indexOf(left,i+1);
			pos++;//获得左符号数
		}
		// Fewer than index+1 left markers gives "" rather than an exception, which is why optional
		// groups can be omitted.
		if(i==-1) return "";
		//获取右括号
		int j=str.indexOf(right,i);
		// The closing marker is the first one after the opening, so groups cannot nest.
		if(j==-1) return "";
		// A left marker longer than one character is skipped by its own length, so multi-character
		// markers also work.
		return str.substring(i+left.length(),j);//不包括左、右符号在内的字符
	}
 
	/**
	 * 解析数字
	 * @param value
	 * @param format
	 * @return
	 */
	private String parseNumber(String value,String format)
	{
		try
		{
			// Only the text before the first "_" is used as the pattern; an invalid pattern or
			// non-numeric value returns "".
			if(format.indexOf("_")>=0) format=format.substring(0,format.indexOf("_"));//截掉_(字符后面部分			
			// For the General case the pattern "0.##########" turns "12.0" into "12" and keeps
			// "3.14159" unchanged.
			DecimalFormat df=new DecimalFormat(format);
			return df.format(Double.parseDouble(value));
		}catch(Exception e){return "";}
	}

	/**
	 * 解析钱币
	 * @param value
	 * @param format
	 * @return
	 */
	private String parseCurrency(String value,String format)
	{
		//处理错误的'_'及'-\',以及括号和引号
		try
		{
			// Only the positive section of the format is used; for example "#,##0.00;(#,##0.00)"
			// becomes "#,##0.00", and 1234.5 is shown as "1,234.50".
			if(format.indexOf(";")>=0) format=format.substring(0,format.indexOf(";"));//截掉;(字符后面部分
			// Removes "_", "-\", parentheses and double quotes before building the DecimalFormat;
			// any remaining invalid pattern makes the method return "".
			format=replace(format,"_","");
			format=replace(format,"-\\","");
			format=replace(format,"(","");
			format=replace(format,")","");
			format=replace(format,"\"","");
			DecimalFormat df=new DecimalFormat(format);
			return df.format(Double.parseDouble(value));
		}catch(Exception e){return "";}
	}
		
	/**
	 * 解析日期
	 * @param value
	 * @param format
	 * @return
	 */
	private String parseDate(String value,String format)
	{
		// The Excel format chooses one of three output patterns: the long format string tested
		// first maps to the 年月日 pattern, "m/d/yy" maps to yyyy-MM-dd, and every other format maps
		// to yyyy/MM/dd.
		try
		{
			//简单处理一下
			if(format.equals("[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy")) format="yyyy年MM月dd日";
			else if(format.equals("m/d/yy")) format="yyyy-MM-dd";
			else format="yyyy/MM/dd";
			Date d=null;
			// The cell's numeric value is an Excel date serial number, which HSSFDateUtil converts
			// to a Java Date.
			d=HSSFDateUtil.getJavaDate(Double.parseDouble(value));
			return new SimpleDateFormat(format).format(d);
		}catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 替换
	 * @param str
	 * @param str1
	 * @param str2
	 * @return
	 */
	private String replace(String str,String str1,String str2)
	{
		// Each pass rescans from the start of the updated string, so every occurrence is replaced;
		// for example replace("a<b<c","<","[") gives "a[b[c".
		int pos=str.indexOf(str1);
		while(pos>=0)
		{
			str=new StringBuffer(str.substring(0,pos)).append(str2).append(str.substring(pos+str1.length())).toString();
			pos=str.indexOf(str1);	
		}		
		return str;
	}	
}
