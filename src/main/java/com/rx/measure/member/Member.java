package com.rx.measure.member;

/**
 * <p>标题: 成员接口 </p>
 * <p>描述: 所有构成纬度的成员都继承于该接口</p>
 */

public interface Member
{
  /**
   * 获取纬度名字
   * @return String
   */
  public String getName();
  /**
   * 获取纬度成员的ID
   * @return String
   */
  public String getID();
  /**
   * 获取纬度成员的标签
   * @return String
   */
  public String getLabel();
  /**
   * 是否为特殊成员（总计）
   * @return boolean
   */
  public boolean isTotal();
}
