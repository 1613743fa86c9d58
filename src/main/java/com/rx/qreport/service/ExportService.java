/*
 * A servlet that exports the report already built in this session as an .xls download. It uses the
 * session's ReportMaker, set by other code, and only serves it when the request's "entry" matches
 * that report. Otherwise it writes a plain text notice.
 */
package com.rx.qreport.service;

import com.rx.qreport.dev.engine.ReportMaker;
import com.rx.qreport.dev.engine.Util;
import com.rx.qreport.model.Model;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportService extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String fileName = request.getParameter("entry");
		ReportMaker maker = (ReportMaker) request.getSession().getAttribute(
				"ReportMaker");
		if (maker == null) {
			response.setContentType("text/html; charset=GB2312");
			response.getWriter().write("操作超时，请重新登陆！");
			return;
		}
		// Stops an export of a report other than the one last queried in this session.
		if (!fileName.equals(maker.getReport().getEntry())) {
			response.setContentType("text/html; charset=GB2312");
			response.getWriter().write("请重新查询,然后导出文件！");
			return;
		}
		Model model = null;

		OutputStream ostream = null;
		try {

			model = maker.getReportModel();
			ostream = response.getOutputStream();
			// The download is named after the report ID, not the requested entry.
			response.setHeader("Content-Disposition",
					"attachment; filename=" + maker.getReport().getReportID()
							+ ".xls");
			
			response.setContentType("application/x-download;charset=GB2312" );
			Util.writeToStream(ostream, model);

		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) {
				// Clears headers and any buffered data if nothing has been sent yet, so the error
				// text is not labeled as an attachment.
				response.reset();
			}
			response.setContentType("text/html; charset=GB2312");
			// Once getOutputStream has been called, the servlet API does not allow getWriter, so
			// the error goes out as GB2312 bytes through the same stream.
			if (ostream != null) {
				ostream.write("生成文件失败，请联系管理员！".getBytes("GB2312"));
			} else {
				response.getWriter().write("生成文件失败，请联系管理员！");
			}
		} finally {
			if (ostream != null) {
				try {
					// 将所有的数据发送到浏览器
					ostream.flush();
					ostream.close();
				} catch (Exception e) {

				}
			}
		}

	}

}
