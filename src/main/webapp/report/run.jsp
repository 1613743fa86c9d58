<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.HashMap,java.util.List,com.rx.qreport.dev.Manager,com.rx.qreport.dev.Prompt,com.rx.qreport.dev.Report,com.rx.qreport.dev.engine.ReportMaker" %>
<%
	request.setCharacterEncoding("UTF-8");
	String entry = request.getParameter("entry");
%>
<html>
<head><title>报表查询</title></head>
<body>
<%
	try {
		if (entry == null || entry.equals("")) {
			// 已发布的报表列表
			List reportList = Manager.getReportList();
%>
<h3>报表列表</h3>
<ul>
<%
			for (int i = 0; i < reportList.size(); i++) {
				Report report = (Report) reportList.get(i);
%>
<li><a href="run.jsp?entry=<%=report.getEntry()%>"><%=report.getPublishName()%></a> (<%=report.getReportID()%>)</li>
<%
			}
%>
</ul>
<%
		} else {
			// 过滤条件
			Report report = Manager.getReportByEntry(entry);
			Prompt[] prompts = report.getPromptList();
%>
<h3><%=report.getPublishName()%></h3>
<form method="post" action="run.jsp">
<input type="hidden" name="entry" value="<%=entry%>">
<input type="hidden" name="run" value="1">
<%
			for (int i = 0; i < prompts.length; i++) {
				String id = prompts[i].getPromptID();
				String value = request.getParameter(id) == null ? "" : request.getParameter(id);
%>
<%=prompts[i].getPromptName()%>:
<%
				if (prompts[i].getPromptType().equals(Prompt.Select)) {
					String[] transferValues = prompts[i].getTransferValues();
					String[] displayValues = prompts[i].getDisplayValues();
%>
<select name="<%=id%>">
<%
					for (int j = 0; j < transferValues.length; j++) {
%>
<option value="<%=transferValues[j]%>"<%=value.equals(transferValues[j]) ? " selected" : ""%>><%=displayValues[j]%></option>
<%
					}
%>
</select>
<%
				} else {
%>
<input type="text" name="<%=id%>" value="<%=org.apache.commons.lang.StringEscapeUtils.escapeHtml(value)%>">
<%
				}
			}
%>
<input type="submit" value="查询">
</form>
<%
			if (request.getParameter("run") != null) {
				// 生成报表，并留在会话中供导出
				HashMap params = new HashMap();
				for (int i = 0; i < prompts.length; i++) {
					String value = request.getParameter(prompts[i].getPromptID());
					params.put(prompts[i].getPromptID(), value == null ? "" : value);
				}
				ReportMaker maker = Manager.getReportMaker(entry);
				maker.init(request, response);
				maker.initParameter(params);
				maker.doWork();
				session.setAttribute("ReportMaker", maker);
%>
<p><a href="ExportService?entry=<%=entry%>">导出Excel</a> | <a href="run.jsp">报表列表</a></p>
<%=maker.getHTMLView()%>
<%
			}
		}
	} catch (Exception e) {
%>
<p><%=e.getMessage()%></p>
<%
	}
%>
</body>
</html>
