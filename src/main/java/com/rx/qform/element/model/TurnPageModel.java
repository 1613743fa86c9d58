/*
 * Holds paging state for a page-turning element, parsed from request strings: total rows, current
 * page number and rows per page, which default to 0, 0 and 20. Input that is null or not a number
 * is swallowed and leaves the previous value in place.
 */
package com.rx.qform.element.model;

/**
 * <p>描述: 翻页元素的数据模型</p>
 */
public class TurnPageModel extends DefaultModel {
    private int totalRowCount = 0;
    private int currentPageNumber = 0;
    private int pageRowsCount = 20;
    /**
     * Stays true until a total row count parses, which marks that a query result exists.
     */
    private boolean newFlag = true;

    public void setTotalRowCount(String totalRowCount) {
        try {
            this.totalRowCount = Integer.parseInt(totalRowCount.trim());
            newFlag = false;
        } catch (Exception e) {
        }
    }

    public void setCurrentPageNumber(String currentPageNumber) {
        try {
            this.currentPageNumber = Integer.parseInt(currentPageNumber.trim());
        } catch (Exception e) {
        }
    }

    public void setPageRowsCount(String pageRowsCount) {
        try {
            this.pageRowsCount = Integer.parseInt(pageRowsCount.trim());
        } catch (Exception e) {
        }
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public int getPageRowsCount() {
        return pageRowsCount;
    }

    /** 还没有查询结果时为true */
    public boolean isNew() {
        return newFlag;
    }

    /** 设置TurnPageAction后执行的脚本 */
    public String getFormAction() {
        String action = getAttribute("action");
        // With no action attribute, the script submits the page's first form.
        if (action.equals("")) return "document.forms[0].submit();";
        return action;
    }
}
