package com.rx.measure.member;

import com.rx.measure.Field;

/**
 * <p>标题: Organization 纬度类</p>
 * <p>描述: 继承成员接口</p>
 */

public class Organization implements Member
{
  private String orgID;
  private String orgName;
  private String parentOrgID;
  /**
   * Starts false; only setTotal marks this organization as the total member.
   */
  private boolean total = false;

  public Organization()
  {
  }
  /**
   * 获取纬度名称
   * @return String
   */
  public String getName()
  {
    return Field.Organization_Field;
  }
  /**
   * 获取纬度成员ID
   * @return String
   */
  public String getID()
  {
    return orgID;
  }
  /**
   * 获取纬度成员标签
   * @return String
   */
  public String getLabel()
  {
    return orgName;
  }
  /**
   * 设置纬度成员ID
   * @param id String
   */
  public void setOrgID(String id)
  {
    orgID = id;
  }
  /**
   * 获取纬度成员ID
   * @return String
   */
  public String getOrgID()
  {
    return orgID;
  }
  /**
   * 获取机构名称
   * @return String
   */
  public String getOrgName()
  {
    return orgName;
  }
  /**
   * 获取上级机构ID
   * @return String
   */
  public String getParentOrgID()
  {
    return parentOrgID;
  }

  public void setOrgName(String oName)
  {
    orgName = oName;
  }
  public void setParentOrgID(String opid)
  {
    parentOrgID = opid;
  }
  /**
   * 是否为特殊成员（总计）
   * @return boolean
   */
  public boolean isTotal()
  {
    return total;
  }
  /**
   * 设置当前成员是否为总计成员
   * @param t boolean
   */
  public void setTotal(boolean t)
  {
    total = t;
  }
}
