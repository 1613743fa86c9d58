/*
 * Works out one page of rows for a stored SQL query and fetches it through the JdbcManager from
 * BeanManager. The paging state (total rows, current page, page size, target page) lives in fields
 * and carries over from one call of run() to the next. run() first works out the page count from
 * totalRowCount and pageRowsCount. It then chooses an inclusive, 1-based row range from the action
 * and passes that range to doQuery. Only an action that matches none of the names counts the rows
 * again through doCount; the navigation actions use the totalRowCount from an earlier run or from
 * setTotalRowCount.
 */
package com.rx.framework.jdbc;

import com.rx.framework.BeanManager;

import java.util.List;

/**
 * 处理分页的查询.
 *
 * eg:
 *  PageQuery pageQuery = new PageQuery();
 *  pageQuery.setAction("GoToFirst");
 *  pageQuery.setSQL(sql_result);
 *
 *  List resultDAO = pageQuery.run();
 *
 */
public class PageQuery {
    private String sql;
    /**
     * The empty default matches no action name, so the first run() falls through to the last
     * branch, which counts the rows and returns page one.
     */
    String action = "";
    int totalRowCount;
    int currentPageNumber;
    int pageRowsCount;
    int gotoPageNumber;

    public PageQuery() {}

    /**
     * 执行查询
     *
     * @return
     * @throws Exception
     */
    public List run() throws Exception {
        // Calculate total page number.
        int totalPageNumber = this.getTotalPageNumber(totalRowCount,
                pageRowsCount);

        // Init rowStart & rowEnd.
        int rowStart = 0;
        int rowEnd = 0;

        // TurnForward moves on only while below the last page, so on the last page it reads that
        // page again; with a page size of 10 on page 2 of 5 it goes to page 3, rows 21..30.
        if (action.equalsIgnoreCase("TurnForward")) {

            if (currentPageNumber < totalPageNumber) {
                currentPageNumber = currentPageNumber + 1;
            }
            // Page n covers the rows from (n-1)*size+1 to n*size inclusive, which is the 1-based
            // range queryForList expects.
            rowStart = (pageRowsCount * (currentPageNumber - 1)) + 1;
            rowEnd = rowStart + pageRowsCount - 1;
        } else if (action.equalsIgnoreCase("TurnBack")) {
            // TurnBack does not go below page 1, so asking for the page before page 1 returns page
            // 1 again.
            if (currentPageNumber > 1) {
                currentPageNumber = currentPageNumber - 1;
            }
            rowStart = (pageRowsCount * (currentPageNumber - 1)) + 1;
            rowEnd = rowStart + pageRowsCount - 1;

        } else if (action.equalsIgnoreCase("GoTo")) {
            // A target page below 1 is clamped to 1 and written back to gotoPageNumber. A target
            // above the last page goes to the last page: with 23 rows and 10 per page, GoTo 7
            // gives page 3, rows 21..30.
            if (gotoPageNumber < 1) {
                gotoPageNumber = 1;
            }

            if (gotoPageNumber > totalPageNumber) {
                currentPageNumber = totalPageNumber;
            } else {
                currentPageNumber = gotoPageNumber;
            }

            rowStart = (pageRowsCount * (currentPageNumber - 1)) + 1;
            rowEnd = rowStart + pageRowsCount - 1;
        } else if (action.equalsIgnoreCase("GoToFirst")) {
            rowStart = 1;
            rowEnd = pageRowsCount;

            // The row range here does not depend on the count, but the page number is set to 1
            // only when rows are known to exist.
            if (totalRowCount > 0) {
                currentPageNumber = 1;
            }
        } else if (action.equalsIgnoreCase("GoToLast")) {
            // Set currentPageNumber to last page.
            currentPageNumber = totalPageNumber;

            // Init rowStart & rowEnd.
            rowStart = (pageRowsCount * (currentPageNumber - 1)) + 1;
            rowEnd = rowStart + pageRowsCount - 1;
        } else {
            // Any other action starts a new query: the rows are counted again and page one is
            // returned. The page count computed above came from the old total and is not used in
            // this branch.
            totalRowCount = doCount();
            rowStart = 1;
            rowEnd = pageRowsCount;

            if (totalRowCount > 0) {
                currentPageNumber = 1;
            }

        }

        List rowList = doQuery(rowStart, rowEnd);

        return rowList;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSQL(String sql) {
        this.sql = sql;
    }

    /**
     * 获取总页数
     *
     * @param totalRows
     * @param pageRows
     * @return
     */
    private int getTotalPageNumber(int totalRows, int pageRows) {
        // A page size of 0 gives 0 pages instead of dividing by zero.
        if (pageRows == 0) {
            return 0;
        }

        // Rounds the page count up: 23 rows at 10 per page gives 2 with 3 left over, so 3 pages;
        // 20 rows gives exactly 2.
        if ((totalRows % pageRows) == 0) {
            return (totalRows / pageRows);
        } else {
            return ((totalRows / pageRows) + 1);
        }
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

	public int getGotoPageNumber() {
		return gotoPageNumber;
	}

    public int getPageRowsCount() {
        return pageRowsCount;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public void setGotoPageNumber(int gotoPageNumber) {
        this.gotoPageNumber = gotoPageNumber;
    }

    public void setPageRowsCount(int pageRowsCount) {
        this.pageRowsCount = pageRowsCount;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    public int doCount() throws Exception {
        JdbcManager jdbcManager = BeanManager.getJdbcManager();
        // Wrapping the query as a derived table aliased a lets count(*) count the rows of any
        // SELECT, including one with its own grouping or ordering.
        return jdbcManager.queryForInt(new StringBuffer("select count(*) from (").append(sql).append(") a").toString());
    }

    private List doQuery(int rowStart, int rowEnd) throws Exception {
    	JdbcManager jdbcManager = BeanManager.getJdbcManager();
        // The 1-based inclusive range goes to the ranged queryForList, which moves straight to
        // rowStart in a scrollable result set.
        return jdbcManager.queryForList(sql,rowStart,rowEnd);
    }
}
