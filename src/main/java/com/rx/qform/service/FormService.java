/*
 * Runs one of three database operations on a form submission, chosen by the mapping named in the
 * form's "DBMapping" field, and then picks the next page. Update turns multi-valued form fields
 * into several rows and saves them into every table of the mapping. Find adds one row of form
 * values to each table and exposes the single matching record. Query runs the first table's query,
 * with or without paging. Results are set as the request attributes "Values" and "QueryList", and
 * any exception goes to the "Exception" forward with the exception stored on the request.
 */
package com.rx.qform.service;

import com.rx.framework.action.BaseAction;
import com.rx.framework.action.BaseForm;
import com.rx.framework.jdbc.PageQuery;
import com.rx.qform.mapper.RowMapper;
import com.rx.qform.mapper.TableMapper;
import com.rx.qform.mapping.DBMapping;
import com.rx.qform.mapping.MappingFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FormService extends BaseAction {
	public ActionForward execute(ActionMapping mapping, BaseForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String mappingID = form.getStringValue("DBMapping");
			DBMapping dbm = MappingFactory.getMapping(mappingID);
			// If the operate value matches none of the three constants, no database work is done
			// and only the choice of next page runs.
			if (dbm.getOperate().equalsIgnoreCase(DBMapping.Update)) {
				doUpdate(form, dbm, request, response);
			} else if (dbm.getOperate().equalsIgnoreCase(DBMapping.Find)) {
				doFind(form, dbm, request, response);
			} else if (dbm.getOperate().equalsIgnoreCase(DBMapping.Query)) {
				doQuery(form, dbm, request, response);
			}
			// 根据页面返回确定转向页面
			String nextPage = form.getStringValue("NextPage");
			if (nextPage != null && !nextPage.equals("")) {
				// 只转向对外公开的页面, WEB-INF与META-INF下的文件不转向
				String page = java.net.URLDecoder.decode(nextPage, "UTF-8").toUpperCase();
				if (page.indexOf("WEB-INF") < 0 && page.indexOf("META-INF") < 0) {
					// NextPage takes precedence over NextForward, which takes precedence over
					// "Success".
					return new ActionForward(nextPage);
				}
			}
			String nextForward = form.getStringValue("NextForward");
			if (nextForward != null && !nextForward.equals("")) {
				return mapping.findForward(nextForward);
			}
			return mapping.findForward("Success");
		} catch (Exception e) {
			error("表单操作错误", e);
			request.setAttribute("Exception", e);
			return mapping.findForward("Exception");
		}
	}

	private void doUpdate(BaseForm form, DBMapping dbm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		List rowList = getRowMapperList(form);
		TableMapper table;
		RowMapper row;
		// Each table gets the full row list before its doSave, so every table sees the same rows.
		for (int tableIndex = 0; tableIndex < dbm.getTableCount(); tableIndex++) {
			table = dbm.getTableAt(tableIndex);
			for (int i = 0; i < rowList.size(); i++) {
				row = (RowMapper) rowList.get(i);
				table.addRow(row);
			}
			// 执行table的操作
			table.doSave();
		}
	}

	private void doFind(BaseForm form, DBMapping dbm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		RowMapper rowMapper = getRowMapper(form);
		TableMapper table;
		Map values = null;
		List list;
		for (int tableIndex = 0; tableIndex < dbm.getTableCount(); tableIndex++) {
			table = dbm.getTableAt(tableIndex);
			table.addRow(rowMapper);
			list = table.doQuery();
			// With several tables, a later single match overwrites the earlier values, and a table
			// with zero matches leaves them as they were. For example, if table A returns one
			// record and table B returns none, Values holds A's record.
			if (list.size() == 1) {
				values = (Map) list.get(0);
			} else if (list.size() > 1) {
				// 记录不唯一，抛出例外
				throw new Exception("表[" + table.getTableName() + "]查询结果不唯一");
			}
		}
		request.setAttribute("Values", values);
	}

	private void doQuery(BaseForm form, DBMapping dbm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		TableMapper table = dbm.getTableAt(0);
		RowMapper rowMapper = getRowMapper(form);
		table.addRow(rowMapper);
		List rowList = null;
		String action = form.getStringValue("TurnPageAction");
		// Without TurnPageAction, the whole result is returned unpaged, and CurrentPage and
		// TotalRow are left unchanged.
		if (action == null) {
			rowList = table.doQuery();
		} else {
			int totalRowCount = getInteger(form.getStringValue("TotalRow"));
			int currentPageNumber = getInteger(form.getStringValue("CurrentPage"));
			int pageRowsCount = getInteger(form.getStringValue("PageRows"));
			// A missing or non-numeric PageRows parses to 0 through getInteger, so it falls back
			// to 20 rows.
			if (pageRowsCount == 0) {
				pageRowsCount = 20;
			}
			int gotoPageNumber = getInteger(form.getStringValue("GoToPage"));
			PageQuery query = new PageQuery();
			query.setSQL(table.getQuerySQL());
			query.setAction(action);
			query.setTotalRowCount(totalRowCount);
			query.setCurrentPageNumber(currentPageNumber);
			query.setPageRowsCount(pageRowsCount);
			query.setGotoPageNumber(gotoPageNumber);
			rowList = query.run();
			// The page number and total computed by the query are written back so the page can
			// send them with the next paging request.
			form.put("CurrentPage", String.valueOf(query.getCurrentPageNumber()));
			form.put("TotalRow", String.valueOf(query.getTotalRowCount()));
		}
		// The form itself, not a record, becomes "Values", so the page can show the criteria and
		// paging state again.
		request.setAttribute("Values", form);
		request.setAttribute("QueryList", rowList);
	}

	/**
	 * Puts each form key with its single string value into one row, which serves as the criteria
	 * for find and query.
	 */
	private RowMapper getRowMapper(BaseForm form) {
		RowMapper rowMapper = new RowMapper();
		List keyList = form.listKeys();
		String name, value;
		for (int i = 0; i < keyList.size(); i++) {
			name = (String) keyList.get(i);
			value = form.getStringValue(name);
			rowMapper.put(name, value);
		}
		return rowMapper;
	}

	private List getRowMapperList(BaseForm form) {
		List keyList = form.listKeys();
		List rowList = new ArrayList();
		String name, value, values[];
		RowMapper row;
		for (int i = 0; i < keyList.size(); i++) {
			name = (String) keyList.get(i);
			values = form.getValues(name);
			// For a = [1,2,3], b = [x] and a max length of 3, this yields the rows {a=1,b=x},
			// {a=2,b=x} and {a=3,b=x}. Shorter arrays repeat their first value, and row j is
			// created by whichever key first reaches index j.
			for (int j = 0; j < form.getMaxLength(); j++) {
				value = null;
				if (j < values.length) {
					value = values[j];
				} else {
					value = values[0];
				}
				if (j < rowList.size()) {
					row = (RowMapper) rowList.get(j);
					row.put(name, value);
				} else {
					row = new RowMapper();
					row.put(name, value);
					rowList.add(row);
				}
			}
		}
		return rowList;
	}

	/**
	 * Returns 0 for null, empty or non-numeric input, because any parse exception is swallowed.
	 */
	private int getInteger(String string) {
		int integer = 0;
		try {
			integer = Integer.parseInt(string);
		} catch (Exception e) {
		}
		return integer;
	}
}
