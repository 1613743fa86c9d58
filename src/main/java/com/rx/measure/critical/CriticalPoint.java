/*
 * Data holder for a measure's warning point: organisation, measure and product codes plus value
 * type, comparison period count, direction, warning type and a numeric value. The public static
 * int constants name the codes these int fields are meant to hold. Every setter stores what it is
 * given without validation, so the constants and the field notes are the only record of the
 * allowed codes.
 */
package com.rx.measure.critical;

/**
 * <p>标题: CriticalPoint </p>
 * <p>描述: 指标的预警点</p>
 */

public class CriticalPoint
{
  /**
   * Point_Value, Point_Rate and Point_Range hold 0, 1 and 2; Direction_Up and Direction_Down are
   * the two codes the direction field's note refers to.
   */
  public static int Point_Value = 0;
  public static int Point_Rate = 1;
  public static int Point_Range = 2;
  public static int Direction_Up = 0;
  public static int Direction_Down = 1;

  /**
   * Warning_Range and Critical_Range reuse the same 0 and 1 that the type field's note gives for
   * range and single-value warnings, and Seriate_Change extends that set with 2.
   */
  public static int Warning_Range = 0;//0：范围预警
  public static int Critical_Range = 1;//1：单一值预警
  public static int Seriate_Change = 2;//2：连续波动预警

  private String orgID;//由管理员定义的机构编码
  private String measureID;//指标代码
  private String productID;//产品代码

  private int valueType;//0:表示绝对值区间；1：表示比率区间
  private int periods;//预警环比比较的期数
  private int direction;//Direction_Up:表示当前值是上升;Direction_Down:表示当前值在下降
  private int type;//预警对象的类型，0：指范围预警；1：指单一值预警
  /**
   * The value has no unit of its own; valueType tells whether it is read as an absolute interval
   * bound (0) or a ratio (1).
   */
  private double value;

  public CriticalPoint()
  {
  }
  public int getDirection() {
    return direction;
  }
  public String getMeasureID() {
    return measureID;
  }
  public String getOrgID() {
    return orgID;
  }
  public int getType() {
    return type;
  }
 public void setDirection(int direction) {
    this.direction = direction;
  }
  public void setMeasureID(String measureID) {
    this.measureID = measureID;
  }
  public void setOrgID(String orgID) {
    this.orgID = orgID;
  }
  public void setType(int type) {
    this.type = type;
  }
	public double getValue() {
		return value;
	}
	public void setValue(double values) {
		this.value = values;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public int getValueType() {
		return valueType;
	}
	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
	public int getPeriods() {
		return periods;
	}
	public void setPeriods(int periods) {
		this.periods = periods;
	}
}
