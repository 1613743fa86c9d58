/*
 * Plain data holder for one warning record: organisation code, measure code, product code, warning
 * type, threshold value and date identifier, each read and written through a getter and setter
 * pair that stores the value without any check.
 */
package com.rx.measure.critical;

/**
 * <p>标题: CriticalObject </p>
 */

public class CriticalObject
{
  private String orgID;//由管理员定义的机构编码
  private String measureID;//指标代码
  private String productID;//产品代码
  /**
   * The setter below takes any int, so values other than the two described here are stored
   * unchanged.
   */
  private int type;//预警对象的类型，0：指范围预警；1：指单一值预警
  private double criticalValue;//预警值
  private String dateID;//预警日期

  public CriticalObject()
  {
  }
  public double getCriticalValue() {
    return criticalValue;
  }
  public String getDateID() {
    return dateID;
  }
  public String getMeasureID() {
    return measureID;
  }
  public String getOrgID() {
    return orgID;
  }
  public String getProductID() {
    return productID;
  }
  /**
   * The parameter name differs from the field, but the value goes straight into criticalValue with
   * no range or sign check.
   */
  public void setCriticalValue(double criticalLevelValue) {
    this.criticalValue = criticalLevelValue;
  }
  public void setDateID(String dateID) {
    this.dateID = dateID;
  }
  public void setMeasureID(String measrueID) {
    this.measureID = measrueID;
  }
  public void setOrgID(String orgID) {
    this.orgID = orgID;
  }
  public int getType() {
    return type;
  }
  public void setType(int type) {
    this.type = type;
  }
  public void setProductID(String productID) {
    this.productID = productID;
  }
}
