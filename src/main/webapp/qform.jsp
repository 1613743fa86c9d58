<%@ page contentType="text/html; charset=UTF-8" import="com.rx.qform.element.FormFactory" %>
<%
	// 显示参数ui指定的表单,也是FormService的转向页面
	String ui = request.getParameter("ui");
	if (ui == null || ui.equals("")) ui = "orgEdit";
	FormFactory factory = new FormFactory();
	factory.initialize(pageContext);
	Exception ex = (Exception) request.getAttribute("Exception");
%>
<html>
<head><title>表单</title></head>
<body>
<a href="index.jsp">首页</a> | <a href="qform.jsp?ui=orgEdit">机构维护</a> | <a href="qform.jsp?ui=orgQuery">机构查询</a>
<% if (ex != null) { %><p style="color:red">操作失败:<%= ex.getMessage() %></p>
<% } else if (request.getParameter("DBMapping") != null) { %><p style="color:green">操作成功</p>
<% } %>
<%= factory.getUI(ui).getHTMLView() %>
</body>
</html>
