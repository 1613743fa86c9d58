/*
 * A product member of the product dimension, holding ID, name, parent ID, a sign marker, a total
 * flag and a calculation formula. getChildren reads the product IDs written in square brackets
 * inside the formula, so a formula such as "[A]+[B]" yields the children A and B. The Member
 * methods report the product ID as the ID and the product name as the label.
 */
package com.rx.measure.member;

import com.rx.measure.Field;
import com.rx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>标题: Product 纬度类</p>
 * <p>描述: 继承成员接口</p>
 */

public class Product implements Member
{
    /**
     * The three sign markers "+", "-" and "~"; the sumProperty field starts with the same "+" as
     * Sum_Property.
     */
    public static String Sum_Property = "+";
    public static String Minus_Property = "-";
    public static String Ignore_Property = "~";

    /**
     * These string fields start as "" rather than null, so the getters return an empty string
     * until a setter is called.
     */
    private String productID = "";
    private String productName = "";
    private String parentProductID = "";
    private String formula="";//计算公式
    //数值类型是正数还是负数，有的时候某个纬度的负数用在其他纬度上是正数，如某类存款，其下属的产品可能有些是贷款，但在机构
    //纬度上面是负数，有些是正数
    private String sumProperty = "+";
    private boolean total = false;

    public Product()
    {
    }
    public String getFormula(){
        return formula;
    }
    public void setFormula(String formulaStr){
        this.formula=formulaStr;
    }
    public boolean isDynamicCalculate(){
        return false;
    }
    /**
     * Scans a working string: CommonUtil.getParam takes the text between "[" and "]", the ID is
     * added to the list, and CommonUtil.replace removes that "[id]" text so the next getParam call
     * reaches the following ID. The loop stops when getParam returns "". For "[A]+[B]" the list is
     * A then B, and an empty formula gives an empty list.
     */
    public List getChildren(){
        List children=new ArrayList();
        String formulaStr=new String(formula);
        String productID=CommonUtil.getParam(formulaStr,"[","]");
        while(!productID.equals("")){
            children.add(productID);
            formulaStr=CommonUtil.replace(formulaStr,new StringBuffer("[").append(productID).append("]").toString(), "");
            productID=CommonUtil.getParam(formulaStr,"[","]");
        }
        return children;
    }
    public String getParentProductID()
    {
        return parentProductID;
    }
    public String getProductID()
    {
        return productID;
    }
    public String getProductName()
    {
        return productName;
    }
    public void setParentProductID(String parentProductID)
    {
        this.parentProductID = parentProductID;
    }
    public void setProductID(String productID)
    {
        this.productID = productID;
    }
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    public String getSumProperty()
    {
        return sumProperty;
    }
    public void setSumProperty(String sumProperty)
    {
        this.sumProperty = sumProperty;
    }
    /**
     * 获取纬度名字
     * @return String
     */
    public String getName()
    {
        return Field.Product_Field;
    }
    /**
     * 获取纬度成员ID
     * @return String
     */
    public String getID()
    {
        return productID;
    }
    /**
     * 获取纬度成员标签
     * @return String
     */
    public String getLabel()
    {
        return productName;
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
