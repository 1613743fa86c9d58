<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List,com.rx.component.chart.Chart,com.rx.measure.critical.CriticalPoint,com.rx.measure.member.Organization,com.rx.measure.member.Product" %>
<%
	Product product = (Product) request.getAttribute("Product");
	List orgList = (List) request.getAttribute("OrgList");
	Chart chart = (Chart) request.getAttribute("Chart");
	String orgID = request.getParameter("orgID");
	if (orgID == null) orgID = "0001";
	String drill = request.getParameter("drill");
	if (drill == null) drill = "normal";
	String chartType = request.getParameter("chart");
	if (chartType == null) chartType = "meter";
	String base = "detail.do?productID=" + product.getProductID() + "&orgID=" + orgID + "&drill=" + drill;
%>
<html>
<head>
<title>产品明细</title>
<link rel="stylesheet" href="measure.css">
</head>
<body>
<h3><%= product.getProductName() %> 明细</h3>
<p>图形：
<a href="<%= base %>&chart=bar">柱状图</a> |
<a href="<%= base %>&chart=meter">仪表盘</a> |
<a href="<%= base %>&chart=line">趋势图</a></p>
<p>机构：
<%
	for (int i = 0; i < orgList.size(); i++) {
		Organization o = (Organization) orgList.get(i);
%>
<a href="<%= base %>&chart=<%= chartType %>&selectedOrgID=<%= o.getOrgID() %>"><%= o.getOrgName() %></a>
<%
	}
%>
</p>
<%
	if (request.getAttribute("Org") != null) {
		Organization org = (Organization) request.getAttribute("Org");
%>
<p>当前机构：<%= org.getOrgName() %></p>
<%
	}
	if (request.getAttribute("Value") != null) {
		CriticalPoint wPoint = (CriticalPoint) request.getAttribute("WPoint");
		CriticalPoint cPoint = (CriticalPoint) request.getAttribute("CPoint");
%>
<p>当前值：<%= request.getAttribute("Value") %>　警戒点：<%= wPoint == null ? "" : String.valueOf(wPoint.getValue()) %>　临界点：<%= cPoint == null ? "" : String.valueOf(cPoint.getValue()) %></p>
<%
	}
	if (chart != null) {
		chart.initialize(pageContext);
		if (chartType.equals("line")) chart.setWidth(800); //十二个月的标签需要较宽的图
%>
<img src="<%= chart.generate() %>" border="0">
<%
	}
%>
<p><a href="tree.do?orgID=<%= orgID %>&drill=<%= drill %>">返回</a></p>
</body>
</html>
