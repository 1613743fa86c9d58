package com.rx.measure.member;

import com.rx.measure.Field;

/**
 * <p>标题: Date纬度类 </p>
 * <p>描述: 继承成员接口</p>
 */

public class Date implements Member
{
  private String dateID;

  public Date()
  {
  }
  /**
   * 获取纬度名称
   * @return String
   */
  public String getName()
  {
    return Field.Date_Field;
  }
  /**
   * 获取日期的ID值
   * @return String
   */
  public String getID()
  {
    return dateID;
  }
  /**
   * 获取标签
   * @return String
   */
  public String getLabel()
  {
    return dateID;
  }
  /**
   * 设置日期ID值
   * @param id String
   */
  public void setDateID(String id)
  {
    dateID = id;
  }
  /**
   * 是否为特殊成员（总计）
   * @return boolean
   */
  public boolean isTotal()
  {
    return false;
  }
}
