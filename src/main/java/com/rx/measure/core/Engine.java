/*
 * Builds a pivot table and charts for a query over summed measure facts. getResult first calls
 * init, which runs one grouped SQL query and hands the rows to a MeasureExtractor; every later
 * lookup of members, rows, products, organizations and critical points goes through that
 * extractor. Left and top fields each expand into member lists, and their cross product lays out
 * the Grid: label header rows, one measure-label row, then one data row per combination of left
 * members. Each data cell gets a range from the warning and critical points, and a second pass
 * over the first left field and the first top field fills the charts.
 */
package com.rx.measure.core;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.measure.Field;
import com.rx.measure.Measure;
import com.rx.measure.Query;
import com.rx.measure.UI;
import com.rx.measure.chart.Chart;
import com.rx.measure.critical.CriticalPoint;
import com.rx.measure.grid.Cell;
import com.rx.measure.grid.Grid;
import com.rx.measure.grid.Row;
import com.rx.measure.member.Member;
import com.rx.measure.member.Organization;
import com.rx.measure.member.Product;
import com.rx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Engine
{
	/**
	 * Set at the start of each getResult call and read by getSQL, getRow, getMembers and the other
	 * helpers, so one instance carries the state of the last query it ran.
	 */
	private Query query=null;
	/**
	 * Rebuilt by init on every getResult call; it must exist before getSQL, getMembers or isLeaf
	 * run.
	 */
	private MeasureExtractor extractor=null;
	
	public Engine()
	{}
	
	/**
	 * Returns the UI with one Grid and one or more Charts. Any exception is printed and swallowed,
	 * so the caller may get a UI that is empty or holds only the grid.
	 */
	public UI getResult(Query query) throws Exception
	{	
		UI ui=new UI();
		
		try
		{
			this.query=query;
			init();
			
			Grid grid=new Grid();
			
			// Each entry is the member list of one field, in field order; the nested-position
			// arithmetic below depends on that order.
			List leftFieldMembersList=getMembersList(query.getLeftFields());
			List topFieldMembersList=getMembersList(query.getTopFields());
			
			// Both sizes are products of member-list lengths. With left fields of 2 and 3 members,
			// leftFieldMemberSize becomes 6. It starts at 0 so that no left fields gives no data
			// rows, while topFieldMemberSize starts at 1 so that no top fields still gives one
			// column group per row.
			int leftFieldMemberSize=0,topFieldMemberSize=1;

			for(int i=0;i<leftFieldMembersList.size();i++)
			{
				if(leftFieldMemberSize==0)
					leftFieldMemberSize=1;
				List list=(List)leftFieldMembersList.get(i);
				leftFieldMemberSize*=list.size();
			}
			for(int i=0;i<topFieldMembersList.size();i++)
			{
				List list=(List)topFieldMembersList.get(i);
				topFieldMemberSize*=list.size();
			}
			
			//首先输出上面的列头
			//第一行为上面字段的汇总列
			for(int i=0;i<query.getTopFields().length;i++)
			{
				Row row=new Row();
				// The setup cell sits in the top-left corner. It spans every left-field column and
				// all top-field rows plus the measure-label row below them.
				if(i==0&&query.getLeftFields().length>0)
				{
					Cell cell=new Cell();
					cell.setValue("设置");
					cell.setRange(Cell.Label_Range);
					cell.setHref("javascript:doSetup();");
					cell.setColSpan(query.getLeftFields().length);
					cell.setRowSpan(query.getTopFields().length+1);
					cell.setAlign("center");
					row.addCell(cell);
				}
				
				Field field=query.getTopFields()[i];
				List members=getMembers(field);
				// count is how often this field's members repeat across the header: the product of
				// the sizes of the earlier top fields.
				int count=1;
				for(int t=0;t<i;t++)
				{
					Field ff=query.getTopFields()[t];
					List m=getMembers(ff);
					count*=m.size();
				}
				
				for(int h=0;h<count;h++)
				{
					for(int j=0;j<members.size();j++)
					{
						Member member=(Member)members.get(j);
						Cell cell=new Cell();
						if(!member.isTotal())
						{
							cell.setValue(member.getLabel());
							// Only product and organization members with children get a drill-down
							// link; date members count as leaves.
							if(!isLeaf(member))
								cell.setHref(new StringBuffer("javascript:doDrillDown('")
													 .append(member.getName())
													 .append("','")
													 .append(member.getID())
													 .append("');")
													 .toString());
						}
						else
						{
							// A total member is the drilled parent. Its link drills back up, and
							// its label gets a total suffix.
							cell.setHref(new StringBuffer("javascript:doDrillUp('")
												 .append(member.getName())
												 .append("','")
												 .append(member.getID())
												 .append("');")
												 .toString());
							cell.setValue(new StringBuffer(String.valueOf(member.getLabel()))
												 .append(" 合计：")
												 .toString());
						}
						// A header cell covers every measure column beneath it. With 2 measures
						// and top fields of 2 and 3 members, the first header row holds 2 cells of
						// span 6, and the second holds 6 cells of span 2.
						int colSpan=query.getMainFields().length;
						for(int k=i+1;k<query.getTopFields().length;k++)
						{
							Field f=query.getTopFields()[k];
							List ml=getMembers(f);
							colSpan*=ml.size();
						}
						cell.setColSpan(colSpan);
						cell.setRange(Cell.Label_Range);
						cell.setAlign("center");
						row.addCell(cell);
					}
				}
				grid.addRow(row);
			}
			//第二行为聚合指标信息
			Row mr=new Row();
			// Without top-field header rows, the setup cell is placed on the measure-label row
			// instead, with no row span.
			if(query.getTopFields().length==0&&query.getLeftFields().length>0)
			{
				Cell cell=new Cell();
				cell.setValue("设置");
				cell.setRange(Cell.Label_Range);
				cell.setHref("javascript:doSetup();");
				cell.setColSpan(query.getLeftFields().length);
				cell.setAlign("center");
				mr.addCell(cell);
			}
			// One label per measure under every top combination. For example, 6 combinations times
			// 2 measures gives 12 cells.
			for(int i=0;i<topFieldMemberSize;i++)
			{
				for(int j=0;j<query.getMainFields().length;j++)
				{
					Cell cell=new Cell();
					Measure measure=query.getMainFields()[j];
					cell.setValue(measure.getLabel());
					cell.setRange(Cell.Label_Range);
					cell.setAlign("center");
					mr.addCell(cell);
				}
			}
			grid.addRow(mr);
			
			// Row i encodes one combination of left members as a mixed-radix number, and each
			// field's member index is read from it.
			for(int i=0;i<leftFieldMemberSize;i++)
			{
				Row row=new Row();
				List conditionList=new ArrayList();
				for(int j=0;j<leftFieldMembersList.size();j++)
				{
					// interval is the number of rows one member of field j covers: the product of
					// the sizes of the later left fields. With sizes 2 and 3, field 0 has interval
					// 3, so at i=4 it takes member (4/3)%2=1. Field 1 has interval 1 and takes
					// member 4%3=1.
					int interval=1;
					int size=((List)leftFieldMembersList.get(j)).size();
					if(size==0)
						size=1;
					for(int k=j+1;k<leftFieldMembersList.size();k++)
					{
						List list=(List)leftFieldMembersList.get(k);
						interval*=list.size();
					}
					Field field=query.getLeftFields()[j];
					List members=getMembers(field);
					
					// A label cell is written only on the first row of its block, with a row span
					// of interval, so the merged cells stay aligned.
					if(i%interval==0||interval==1)
					{
						Cell cell=new Cell();
						Member member=(Member)members.get((i/interval)%size);
						if(!member.isTotal())
						{
							cell.setValue(member.getLabel());
							if(!isLeaf(member))
								cell.setHref(new StringBuffer("javascript:doDrillDown('")
													 .append(member.getName())
													 .append("','")
													 .append(member.getID())
													 .append("');")
													 .toString());
						}
						else
						{
							cell.setHref(new StringBuffer("javascript:doDrillUp('")
												 .append(member.getName())
												 .append("','")
												 .append(member.getID())
												 .append("');")
												 .toString());
							cell.setValue(new StringBuffer(String.valueOf(member.getLabel()))
												 .append(" 合计：")
												 .toString());
						}
						
						cell.setRowSpan(interval);
						cell.setRange(Cell.Label_Range);
						row.addCell(cell);
					}
					
					// The member is added even on rows with no label cell, because every row needs
					// the full set of conditions for its lookups.
					conditionList.add(members.get((i/interval)%size));
				}
				
				// Holds one slot per measure per top combination; it is merged after the left
				// label cells.
				Row tr=new Row(query.getMainFields().length*topFieldMemberSize);				
				for(int j=0;j<topFieldMemberSize;j++)
				{
					for(int k=0;k<query.getTopFields().length;k++)
					{
						Field field=query.getTopFields()[k];
						List members=getMembers(field);
						// Nested like the header rows: a member spans the combinations of the later
						// top fields.
						int size=((List)topFieldMembersList.get(k)).size();
						int interval=1;
						for(int t=k+1;t<topFieldMembersList.size();t++)
							interval*=((List)topFieldMembersList.get(t)).size();
						conditionList.add(members.get((j/interval)%size));
					}
					// conditionList keeps growing across j. getRow lets each later member of a
					// field overwrite an earlier one, so the lookup uses this row's left members
					// and the current top combination.
					Map values=getRow(conditionList);
					getProduct(conditionList);
					getOrganization(conditionList);
					
					for(int k=0;k<query.getMainFields().length;k++)
					{
						Measure measure=query.getMainFields()[k];
						// Rows from the extractor are keyed by upper-case column names, and a
						// missing value goes through CommonUtil.getDoubleValue.
						double value=CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));
						Cell cell=new Cell();
						cell.setValue(String.valueOf(value));
						
						String prod=CommonUtil.getStringValue(values.get("PRODUCT_ID"));
						String orgID=CommonUtil.getStringValue(values.get("BANK_ORG_ID"));
						// The product and organization of the fetched row, not of the condition
						// members, select the critical points.
						String range=this.getRange(prod,orgID,measure.getName(),value);
						
						cell.setRange(range);
						cell.setAlign("right");
						// Slot index = combination × measure count + measure. With 2 measures,
						// combination 2 and measure 1 land in slot 5.
						tr.setCell(j*query.getMainFields().length+k,cell);
					}
				}
				row.merge(tr);
				grid.addRow(row);
			}
			ui.addGrid(grid);
			
			// The chart x axis always comes from the first left field, so this part needs at least
			// one left field.
			List xMembers=getMembers(query.getLeftFields()[0]);
			String[] ticks=new String[xMembers.size()];
			for(int i=0;i<ticks.length;i++)
			{
				Member m=(Member)xMembers.get(i);
				ticks[i]=m.getLabel();
			}
			//根据上方字段与图形类型生成图表
			if(query.getTopFields().length==0)
			{
				// Pie: one chart per measure, each with a single series across the first left
				// field's members.
				if(query.getChartType().equals("pie"))
				{
					for(int i=0;i<query.getMainFields().length;i++)
					{
						Measure measure=query.getMainFields()[i];
						double[][] dataSet=new double[1][ticks.length];
						for(int j=0;j<xMembers.size();j++)
						{
							List list=new ArrayList();
							list.add(xMembers.get(j));
							Map values=getRow(list);
							double value=CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));
							dataSet[0][j]=value;
						}
						
						Chart chart=new Chart();
						chart.setDataSet(dataSet);
						chart.setTicks(ticks);
						chart.setChartType(query.getChartType());
						ui.addChart(chart);
					}
					return ui;
				}
				//多个聚合指标单个切面
				else
				{	
					// The dataset is x members by measures, so each tick holds one value per
					// measure.
					double[][] dataSet=new double[ticks.length][query.getMainFields().length];
					
					for(int i=0;i<xMembers.size();i++)
					{
						List list=new ArrayList();
						list.add(xMembers.get(i));
						Map values=getRow(list);
						
						for(int j=0;j<query.getMainFields().length;j++)
						{
							Measure measure=query.getMainFields()[j];
							double value=CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));						
							dataSet[i][j]=value;
						}
					}
					Chart chart=new Chart();
					chart.setDataSet(dataSet);
					chart.setTicks(ticks);
					chart.setChartType(query.getChartType());
					ui.addChart(chart);
					return ui;
				}
			}
			else
			{
				//按上方第一个字段分组
				Field field=query.getTopFields()[0];
				List zMembers=getMembers(field);
				
				// The dataset is grouped by the first top field, and only the first measure is
				// charted. Pie, bar and line produce one chart per group member.
				if(query.getChartType().equals("pie")||
					query.getChartType().equals("bar")||
					query.getChartType().equals("line"))
				{
					Measure measure=query.getMainFields()[0];
					for(int i=0;i<zMembers.size();i++)
					{				
						double[][] dataSet=new double[1][ticks.length];
						Member zm=(Member)zMembers.get(i);
						for(int j=0;j<xMembers.size();j++)
						{					
							Member xm=(Member)xMembers.get(j);
							// Total x members are skipped, so their slot stays 0.0.
							if(!xm.isTotal())
							{
								List list=new ArrayList();
								list.add(zm);
								list.add(xm);
								
								Map values=getRow(list);
								
								double value=CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));
								
								dataSet[0][j]=value;
							}
						}
						Chart chart=new Chart();
						chart.setDataSet(dataSet);
						chart.setTicks(ticks);
						chart.setChartType(query.getChartType());
						ui.addChart(chart);
					}
					return ui;
				}
				else
				{
					// Other chart types get one chart whose dataset is indexed [group member][x
					// member].
					double[][] dataSet=new double[zMembers.size()][ticks.length];

					for(int i=0;i<xMembers.size();i++)
					{
						for(int j=0;j<zMembers.size();j++)
						{
							List list=new ArrayList();
							list.add(xMembers.get(i));
							list.add(zMembers.get(j));
							Map values=getRow(list);

							Measure measure=query.getMainFields()[0];
							double value=CommonUtil.getDoubleValue(values.get(measure.getName().toUpperCase()));						
							dataSet[j][i]=value;
						}
					}
					Chart chart=new Chart();
					chart.setDataSet(dataSet);
					chart.setTicks(ticks);
					chart.setChartType(query.getChartType());
					ui.addChart(chart);
					return ui;
				}
			}
			
			
		}catch(Exception e)
		{
			// Swallowing the exception makes getResult return whatever was added to ui before the
			// failure.
			e.printStackTrace();
		}
		return ui;
	}
	
	/**
	 * Checks warning first, then critical, so a critical match overrides a warning. With an upward
	 * warning at 80 and an upward critical at 90, a value of 85 gives warning and 95 gives
	 * critical.
	 */
	private String getRange(String productID,String orgID,String measureID,double value) throws Exception
	{
		CriticalPoint wPoint=extractor.getCriticalPoint(productID,
																										orgID,
																										measureID,
																										CriticalPoint.Warning_Range);
		CriticalPoint cPoint=extractor.getCriticalPoint(productID,
																										orgID,
																										measureID,
																										CriticalPoint.Critical_Range);
		String range=Cell.Normal_Range;
		
		if(wPoint!=null)
		{
			// An upward point triggers at value >= threshold. Any other direction triggers at
			// value < threshold, strictly.
			if(wPoint.getDirection()==CriticalPoint.Direction_Up)
			{
				if(value>=wPoint.getValue())
				{
					range=Cell.Warning_Range;
				}
			}
			else
			{
				if(value<wPoint.getValue())
				{
					range=Cell.Warning_Range;
				}
			}
		}
		if(cPoint!=null)
		{
			if(cPoint.getDirection()==CriticalPoint.Direction_Up)
			{
				if(value>=cPoint.getValue())
				{
					range=Cell.Critical_Range;
				}
			}
			else
			{
				if(value<cPoint.getValue())
				{
					range=Cell.Critical_Range;
				}
			}
		}
		return range;
	}
	
	/**
	 * Keeps the order of fields, so the position of each list matches the position of its field in
	 * the query.
	 */
	private List getMembersList(Field[] fields) throws Exception
	{
		List list=new ArrayList();
		for(int i=0;i<fields.length;i++)
		{
			List members=getMembers(fields[i]);
			list.add(members);
		}
		return list;
	}
	
	/**
	 * The extractor is created before getSQL because getSQL reads its measure list; the data rows
	 * are attached only after the query runs.
	 */
	private void init() throws Exception
	{
		extractor=new MeasureExtractor();
		String sql=getSQL();
		JdbcManager jdbcManager=BeanManager.getJdbcManager();
		List dataList=jdbcManager.queryForList(sql);
		this.extractor.setDataList(dataList);
	}
	
	/**
	 * Date members, and any member that is neither a product nor an organization, always count as
	 * leaves.
	 */
	private boolean isLeaf(Member member) throws Exception
	{
		boolean leaf=true;
		if(member.getName().equals(Field.Product_Field))
		{
			List children=this.extractor.getProductListByParentID(member.getID());
			leaf=children.size()==0;
		}
		else if(member.getName().equals(Field.Organization_Field))
		{
			List children=this.extractor.getOrganizationListByParentID(member.getID());
			leaf=children.size()==0;
		}
		return leaf;
	}
	
	//转义SQL字符串中的单引号
	private String escapeSql(String value)
	{
		// A null value stays null and would be appended as text. Otherwise each quote is doubled,
		// so a'b becomes a''b.
		if(value==null)
			return null;
		return value.replace("'","''");
	}
	
	/**
	 * Builds the grouped fact query for the query's date range. With only the date field used and
	 * one measure m1, it reads "select product_id,date_id,sum(m1) as m1 from … group by
	 * product_id,date_id".
	 */
	private String getSQL() throws Exception
	{
		String orgID=query.getOrgID();
		String startDate=query.getStartDate();
		String endDate=query.getEndDate();
		
		// Date and organization columns are added only when one of the query's fields uses them,
		// so rows are summed over any dimension that is absent.
		String selectSection="product_id";
		String groupSection="product_id";
		if(contains(Field.Date_Field))
		{
			selectSection=new StringBuffer(String.valueOf(selectSection)).append(",date_id").toString();
			groupSection=new StringBuffer(String.valueOf(groupSection)).append(",date_id").toString();
		}
		if(contains(Field.Organization_Field))
		{
			selectSection=new StringBuffer(String.valueOf(selectSection)).append(",a.bank_org_id").toString();
			groupSection=new StringBuffer(String.valueOf(groupSection)).append(",a.bank_org_id").toString();
		}
		List measureList=this.extractor.getMeasureList();
		// Every measure known to the extractor is summed and aliased to its own name, and getRow
		// reads it back under that name in upper case.
		for(int i=0;i<measureList.size();i++)
		{
			Measure measure=(Measure)measureList.get(i);
			selectSection=new StringBuffer(String.valueOf(selectSection))
												 .append(",sum(")
												 .append(measure.getName())
												 .append(") as ")
												 .append(measure.getName())
												 .toString();
		}

		String sql=new StringBuffer("select ")
										.append(selectSection)
										.append(" from adv_measure_fact a,bank_organization b where a.bank_org_id=b.bank_org_id and date_id>='")
										.append(escapeSql(startDate))
										.append("' and date_id<='")
										.append(escapeSql(endDate))
										.append("'")
										.toString();
		// When the organization field is drilled, rows are limited to the child organizations of
		// the query organization.
		Field field=this.getField(Field.Organization_Field);
		if(field!=null&&field.getState().equals(Field.Drill_State))
		{
			sql=new StringBuffer(String.valueOf(sql))
								 .append(" and b.parent_bank_org_id='")
								 .append(escapeSql(orgID))
								 .append("'")
								 .toString();
		}
		sql=new StringBuffer(String.valueOf(sql))
							 .append(" group by ")
							 .append(groupSection)
							 .toString();
		return sql;
	}
	
	/**
	 * Maps the members to a date, organization and product key; a field with no member stays an
	 * empty string. If several members share a field, the last one wins.
	 */
	private Map getRow(List memberList) throws Exception
	{
		String dateID="";
		String orgID="";
		String productID="";
		for(int i=0;i<memberList.size();i++)
		{
			Member member=(Member)memberList.get(i);
			if(member.getName().equals(Field.Date_Field))
				dateID=member.getID();
			else if(member.getName().equals(Field.Organization_Field))
				orgID=member.getID();
			else if(member.getName().equals(Field.Product_Field))
				productID=member.getID();
		}
		// Without a product member, the query's own product is used, because every row lookup
		// needs a product.
		if(productID.equals(""))
			productID=query.getProductID();
		return extractor.getProductRow(dateID,orgID,productID);
	}
	
	/**
	 * Returns the first product member found, falling back to the query's product.
	 */
	private Product getProduct(List memberList) throws Exception
	{
		String productID="";
		for(int i=0;i<memberList.size();i++)
		{
			Member member=(Member)memberList.get(i);
			if(member.getName().equals(Field.Product_Field))
			{
				productID=member.getID();
				break;
			}
		}
		if(productID.equals(""))
			productID=query.getProductID();
		return extractor.getProductByID(productID);
	}
	
	/**
	 * Returns the first organization member found, falling back to the query's organization.
	 */
	private Organization getOrganization(List memberList) throws Exception
	{
		String orgID="";
		for(int i=0;i<memberList.size();i++)
		{
			Member member=(Member)memberList.get(i);
			if(member.getName().equals(Field.Organization_Field))
			{
				orgID=member.getID();
				break;
			}
		}
		if(orgID.equals(""))
			orgID=query.getOrgID();
		return extractor.getOrganizationByID(orgID);
	}
	
	/**
	 * Member lists depend on field state. Normal gives the query's item alone. Drill gives its
	 * children followed by the item marked as total. Drill-up gives its siblings followed by the
	 * parent marked as total.
	 */
	private List getMembers(Field field) throws Exception
	{
		if(field.getName().equals(Field.Date_Field))
		{
			return extractor.getDateList();
		}
		else if(field.getName().equals(Field.Product_Field))
		{
			List list=new ArrayList();
			if(field.getState().equals(Field.Normal_State))
			{
				Product product=this.extractor.getProductByID(query.getProductID());
				list.add(product);
			}
			else if(field.getState().equals(Field.Drill_State))
			{
				list=this.extractor.getProductListByParentID(query.getProductID());
				Product product=this.extractor.getProductByID(query.getProductID());
				// The total is appended last, so it is always the final column or row of its
				// group.
				product.setTotal(true);
				list.add(product);
			}
			else if(field.getState().equals(Field.Drill_Up_State))
			{
				Product product=this.extractor.getProductByID(query.getProductID());
				list=this.extractor.getProductListByParentID(product.getParentProductID());
				// Any failure while looking up the parent is ignored, and the list then has no
				// total member.
				try
				{
					Product pp=this.extractor.getProductByID(product.getParentProductID());
					pp.setTotal(true);
					list.add(pp);
				}catch(Exception e)
				{}
			}
			return list;
		}
		else if(field.getName().equals(Field.Organization_Field))
		{
			List list=new ArrayList();
			if(field.getState().equals(Field.Normal_State))
			{
				Organization org=this.extractor.getOrganizationByID(query.getOrgID());
				list.add(org);
			}
			else if(field.getState().equals(Field.Drill_State))
			{
				list=this.extractor.getOrganizationListByParentID(query.getOrgID());
				Organization org=this.extractor.getOrganizationByID(query.getOrgID());
				org.setTotal(true);
				list.add(org);
			}
			else if(field.getState().equals(Field.Drill_Up_State))
			{
				Organization org=this.extractor.getOrganizationByID(query.getOrgID());
				list=this.extractor.getOrganizationListByParentID(org.getParentOrgID());
				try
				{
					Organization po=this.extractor.getOrganizationByID(org.getParentOrgID());
					po.setTotal(true);
					list.add(po);
				}catch(Exception e)
				{}
			}
			return list;
		}
		// Any field other than date, product or organization ends the whole getResult call through
		// this exception.
		throw new Exception(new StringBuffer("错误的字段[")
												 .append(field.getName())
												 .append("]")
												 .toString());
	}
	
	/**
	 * Searches the left fields before the top fields and returns the first field whose name
	 * matches, or null.
	 */
	private Field getField(String fieldName)
	{
		Field[] leftFields=query.getLeftFields();
		for(int i=0;i<leftFields.length;i++)
		{
			if(leftFields[i].getName().equals(fieldName))
				return leftFields[i];
		}
		Field[] topFields=query.getTopFields();
		for(int i=0;i<topFields.length;i++)
		{
			if(topFields[i].getName().equals(fieldName))
				return topFields[i];
		}
		return null;
	}
	
	/**
	 * True when either axis holds a field with this name; getSQL uses it to decide which grouping
	 * columns to add.
	 */
	private boolean contains(String fieldName)
	{
		Field[] leftFields=query.getLeftFields();
		if(contains(leftFields,fieldName))
			return true;			
		Field[] topFields=query.getTopFields();
		if(contains(topFields,fieldName))
			return true;
		return false;
	}
	
	private boolean contains(Field[] fields,String fieldName)
	{
		for(int i=0;i<fields.length;i++)
		{
			if(fields[i].getName().equals(fieldName))
				return true;
		}
		return false;
	}
}
