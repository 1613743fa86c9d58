/*
 * Finds critical points for one fixed month: for each organization, it checks whether a product's
 * measure met a threshold rule at every step across several consecutive months, and stores one row
 * in critical_point_fact when it did. doSeriesCriticalPoint loads that organization's monthly
 * facts into the shared extractor, walks back one month at a time comparing each month with the
 * month before it, and calls recordCriticalPoint only when every step passes accord.
 * clearCriticalPoint deletes the month's stored rows, and queryCriticalObjectList reads them back.
 */
package com.rx.measure.core;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.JdbcManager;
import com.rx.measure.critical.CriticalObject;
import com.rx.measure.critical.CriticalPoint;
import com.rx.measure.member.Organization;
import com.rx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CriticalMonitor {
	
   /**
    * Shared across calls: doSeriesCriticalPoint(point, orgID) passes it one organization's freshly
    * queried rows before reading product rows from it.
    */
   private MeasureExtractor extractor=new MeasureExtractor();
   
   private JdbcManager jdbcManager=BeanManager.getJdbcManager();
   
   /**
    * The month that every query, date walk and stored row of this instance is tied to; it is fixed
    * at construction.
    */
   private String dateID;
   
   public CriticalMonitor(String dateID){
	   this.dateID=dateID;
   }
   
   /**
    * Reads back the stored results for this month and the point's product and measure; only
    * organization, measure and critical value are copied onto each returned object.
    */
   public List queryCriticalObjectList(CriticalPoint point)throws Exception{
	      String sql=new StringBuffer("select * from critical_point_fact where date_id='").append(dateID)
	          .append("' and product_id='").append(point.getProductID()).append("' and measure_id='")
	            .append(point.getMeasureID()).append("'").toString();
		  List dataList=jdbcManager.queryForList(sql);
		  List objectList=new ArrayList();
		  for(int i=0;i<dataList.size();i++){
			 Map row=(Map)dataList.get(i);
			 CriticalObject object=new CriticalObject();
			 object.setDateID(dateID);
			 object.setOrgID(getStringValue(row.get("bank_org_id")));
			 object.setCriticalValue(getDoubleValue(row.get("critical_value")));
			 object.setMeasureID(getStringValue(row.get("measure_id")));
			 objectList.add(object);
		  }
		  return objectList;
   }
   
   // an empty organization id means the point is checked for every organization
   public void doSeriesCriticalPoint(CriticalPoint point)throws Exception{
	   // A null organization ID fails here with a NullPointerException.
	   String orgID=point.getOrgID();
	   if(orgID.equals("")){
		   // Each organization gets its own query and check, so one result row can be written per
		   // organization.
		   List orgList=extractor.getOrganizationList();
		   for(int i=0;i<orgList.size();i++){
			   Organization org=(Organization)orgList.get(i);
			   doSeriesCriticalPoint(point, org.getOrgID());
		   }
		   return;
	   }
	   doSeriesCriticalPoint(point,orgID);
   }
   
   /**
    * Example with dateID 202403 and periods 3: the window is March, February and January; March is
    * compared with February, then February with January. A row is written only if both comparisons
    * pass, and its critical value comes from the March and February pair. With periods of 1 or
    * less the loop never runs and nothing is written.
    */
   public void doSeriesCriticalPoint(CriticalPoint point,String orgID)throws Exception{
		   String sql = new StringBuffer("select * from adv_measure_fact where bank_org_id='").append(orgID)
           .append("' and date_id in (").append(getDatePeriodsString(dateID, point.getPeriods())).append(")")
           .toString();
		   List dataList=jdbcManager.queryForList(sql);
		   
		   extractor.setDataList(dataList);
		   
		   String baseDate=dateID;
		   
		   Map row=extractor.getProductRow(baseDate, orgID, point.getProductID());
		   
		   double baseValue=CommonUtil.getDoubleValue(row.get(point.getMeasureID()));
		   
		   boolean accord=true;
		   CriticalObject object=null;
		   for(int i=1;i<point.getPeriods();i++){
			   System.out.println(new StringBuffer("time:").append(i).append(" periods:").append(point.getPeriods()).toString());
			   String date=previousMonth(baseDate, 1);
			   
			   Map r=extractor.getProductRow(date, orgID, point.getProductID());
			   
			   double value=CommonUtil.getDoubleValue(r.get(point.getMeasureID()));
			   
			   accord=accord(orgID,point,baseValue,value);
			   if(!accord){
				   // One failing step discards the whole series, even when earlier steps passed.
				   object=null;
				   break;
			   }
			   
			   // Only the first, newest pair builds the object; later passing steps just keep the
			   // series alive.
			   if(accord&&object==null){
				   object=getCriticalObject(orgID,point,baseValue,value);
			   }
			   // Slide back one month: the older month becomes the newer side of the next
			   // comparison.
			   baseDate=date;
			   
			   baseValue=value;
		   }
		   
		   if(object!=null){
			   recordCriticalPoint(point,object);
		   }
   }
   
   /**
    * recordCriticalPoint only inserts; this deletes every stored result for the month, across all
    * products and measures.
    */
   public void clearCriticalPoint()throws Exception{
	   String sql=new StringBuffer("delete from critical_point_fact where date_id='").append(dateID)
	       .append("'").toString();
	   jdbcManager.execute(sql);
   }
   
   /**
    * Relies on the table's column order: date, product, measure, organization, type, threshold,
    * periods, critical value; the last three are written unquoted as numbers.
    */
   private void recordCriticalPoint(CriticalPoint point,CriticalObject object)throws Exception{
	   String sql=new StringBuffer("insert into critical_point_fact values ('").append(object.getDateID())
	        .append("','").append(point.getProductID()).append("','").append(point.getMeasureID())
	        .append("','").append(object.getOrgID()).append("','").append(point.getType())
	        .append("',").append(point.getValue()).append(",").append(point.getPeriods())
	        .append(",").append(object.getCriticalValue()).append(")").toString();
	   jdbcManager.execute(sql);
   }
   
   // compares the change between two consecutive values with the point's threshold
   private boolean accord(String orgID,CriticalPoint point,double value1,double value2){
	   boolean accord=false;
	   double baseValue=point.getValue();
	   double value=0;
	   // value1 is the newer month. A rate is the relative change from value2, and a zero value2
	   // gives 999 instead of a division. Example: 120 and 100 give 0.2, which passes an upward
	   // threshold of 0.1.
	   if(point.getValueType()==CriticalPoint.Point_Rate){
		   if(value2==0){
			   value=999;
		   }else{
			   value=(value1-value2)/value2;
		   }
	   }else if(point.getValueType()==CriticalPoint.Point_Value){
		   value=value1-value2;
	   }else if(point.getValueType()==CriticalPoint.Point_Range){
		   // A range rule ignores value2 and tests the newer value itself; any other value type
		   // leaves value at 0.
		   value=value1;
	   }
	   
	   // Upward rules pass at or above the threshold; any other direction passes only strictly
	   // below it.
	   if(point.getDirection()==CriticalPoint.Direction_Up){
		   accord=value>=baseValue;
	   }else{
		   accord=value<baseValue;
	   }
	   
	   System.out.println(new StringBuffer("product:").append(point.getProductID()).append(" baseValue:").append(baseValue)
			   .append(" value:").append(value).append(" accord:").append(accord).append(" value1:").append(value1).append(" value2:")
			   .append(value2).toString());
	   return accord;
   }
   
   /**
    * Repeats the calculation in accord, so the stored critical value is the same change that
    * passed; the date is always this monitor's dateID.
    */
   private CriticalObject getCriticalObject(String orgID,CriticalPoint point,double value1,double value2){
	   double value=0.0d;
	   if(point.getValueType()==CriticalPoint.Point_Rate){
		   if(value2==0){
			   value=999;
		   }else{
			   value=(value1-value2)/value2;
		   }
	   }else if(point.getValueType()==CriticalPoint.Point_Value){
		   value=value1-value2;
	   }else if(point.getValueType()==CriticalPoint.Point_Range){
		   value=value1;
	   }
	   CriticalObject object=new CriticalObject();
	   object.setCriticalValue(value);
	   object.setDateID(dateID);
	   object.setMeasureID(point.getMeasureID());
	   object.setProductID(point.getProductID());
	   object.setOrgID(orgID);
	   object.setType(point.getType());
	   return object;
   }
   
   /**
    * Builds the quoted IN list for the window, newest month first. Example: 202402 with periods 3
    * gives '202402','202401','202312'; periods of 1 or less give only the month itself.
    */
   private String getDatePeriodsString(String dateID,int periods){
	   String periodsString=new StringBuffer("'").append(dateID).append("'").toString();
	   for(int i=1;i<periods;i++){
		   periodsString=new StringBuffer(periodsString).append(",'").append(previousMonth(dateID, i)).append("'").toString();
	   }
	   return periodsString;
   }
   
   /**
    * Both helpers need at least six characters; shorter input throws
    * StringIndexOutOfBoundsException.
    */
   private String getYear(String dateID){
   	  return dateID.substring(0,4);
     }
     
     private String getMonth(String dateID){
   	  return dateID.substring(4,6);
     }
     
     // dateID is in yyyyMM form
     private String previousMonth(String dateID,int previous){
   	  String sYear=getYear(dateID);
   	  String sMonth=getMonth(dateID);
   	  int year=Integer.parseInt(sYear);
   	  int month=Integer.parseInt(sMonth);
   	  // Steps back one month at a time and wraps from January to December of the year before, so
   	  // 202401 stepped back once gives 202312.
   	  for(int i=1;i<=previous;i++){
   	    if(month>1){
   	  	 month--;
   	    }else{
   	  	 year--;
   	  	 month=12;
   	    }
   	  }
   	  // Adding 100 and dropping the first digit zero-pads the month: 3 becomes 103, then 03.
   	  return new StringBuffer(String.valueOf(year)).append(String.valueOf(100+month).substring(1)).toString();
     }

    private String getStringValue(Object object){
		return CommonUtil.getStringValue(object);
	}
	
	private double getDoubleValue(Object object){
		return CommonUtil.getDoubleValue(object);
	}

}
