/*
 * Tests that BaseJSONHandler writes a list as {totalCount, results} JSON. It is wrapped as a JSONP
 * call for a callback like Ext.cb1 but not for one like alert(1)//. getBaseForm must drop the
 * paging, delData and callback parameters. create and delete must return the view names set on the
 * handler as bean properties.
 */
package com.rx.framework.web;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.rx.framework.action.BaseForm;

public class BaseJSONHandlerTest {
	private MockHttpServletResponse respond(String callback) throws Exception {
		List rows = new ArrayList();
		Map row = new HashMap();
		row.put("id", "7");
		rows.add(row);
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (callback != null)
			request.addParameter("callback", callback);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// One row gives totalCount 1, and the row's map appears as one object in results.
		BaseJSONHandler.doJSONResponse(rows, request, response);
		return response;
	}

	@Test
	public void listAsJsonOrJsonp() throws Exception {
		MockHttpServletResponse response = respond(null);
		assertEquals("application/x-json", response.getContentType());
		assertEquals("{\"totalCount\":1,\"results\":[{\"id\":\"7\"}]}", response.getContentAsString());

		response = respond("Ext.cb1");
		assertEquals("text/javascript", response.getContentType());
		assertEquals("Ext.cb1({\"totalCount\":1,\"results\":[{\"id\":\"7\"}]});", response.getContentAsString());

		// A callback containing parentheses and slashes is not echoed: the reply falls back to
		// plain JSON, content type included.
		response = respond("alert(1)//");
		assertEquals("application/x-json", response.getContentType());
		assertEquals("{\"totalCount\":1,\"results\":[{\"id\":\"7\"}]}", response.getContentAsString());
	}

	@Test
	public void baseFormLeavesOutPagingAndCallback() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		String[] skipped = {"start", "limit", "delData", "callback"};
		for (int i = 0; i < skipped.length; i++)
			request.addParameter(skipped[i], "1");
		request.addParameter("name", new String[] {"a", "b"});
		BaseForm form = new BaseJSONHandler().getBaseForm(request);
		// Only name remains, with its two values kept together under one key.
		assertEquals(1, form.size());
		assertEquals(2, form.getValues("name").length);
	}

	@Test
	public void createAndDeleteAnswerWithConfiguredViews() throws Exception {
		BaseJSONHandler handler = new BaseJSONHandler();
		// Properties are set through Spring's BeanWrapper, the way a bean definition would set
		// them.
		BeanWrapperImpl bean = new BeanWrapperImpl(handler);
		bean.setPropertyValue("createView", "itemCreate");
		bean.setPropertyValue("deleteView", "itemList");
		assertEquals("itemCreate", handler.create(new MockHttpServletRequest(), new MockHttpServletResponse()).getViewName());
		assertEquals("itemList", handler.delete(new MockHttpServletRequest(), new MockHttpServletResponse()).getViewName());
	}
}
