<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.rx.component.chart.Chart,com.rx.measure.critical.CriticalPoint" %>
<%
	Chart orgChart = (Chart) request.getAttribute("OrgChart");
	Chart meterChart = (Chart) request.getAttribute("MeterChart");
	Chart monthChart = (Chart) request.getAttribute("MonthChart");
	CriticalPoint wPoint = (CriticalPoint) request.getAttribute("WPoint");
	CriticalPoint cPoint = (CriticalPoint) request.getAttribute("CPoint");
	orgChart.initialize(pageContext);
	meterChart.initialize(pageContext);
	monthChart.initialize(pageContext);
	monthChart.setWidth(800);
	String orgID = request.getParameter("orgID");
	if (orgID == null) orgID = "0001";
%>
<html>
<head>
<title>产品图表</title>
<link rel="stylesheet" href="measure.css">
</head>
<body>
<h3>产品图表</h3>
<p>当前值：<%= request.getAttribute("Value") %>　警戒点：<%= wPoint == null ? "" : String.valueOf(wPoint.getValue()) %>　临界点：<%= cPoint == null ? "" : String.valueOf(cPoint.getValue()) %></p>
<table>
<tr>
<td><b>下级机构</b><br><img src="<%= orgChart.generate() %>" border="0"></td>
<td><b>仪表盘</b><br><img src="<%= meterChart.generate() %>" border="0"></td>
</tr>
<tr>
<td colspan="2"><b>月度</b><br><img src="<%= monthChart.generate() %>" border="0"></td>
</tr>
</table>
<p><a href="tree.do?orgID=<%= orgID %>">返回</a></p>
</body>
</html>
