<%@ page contentType="text/html; charset=UTF-8" %>
<%
	String orgID = request.getParameter("orgID");
	if (orgID == null) orgID = "0001";
	String drill = request.getParameter("drill");
	if (drill == null) drill = "normal";
%>
<html>
<head>
<title>指标分析</title>
<link rel="stylesheet" href="measure.css">
<script type="text/javascript">
var title = <%= request.getAttribute("Title") %>;
var align = <%= request.getAttribute("Align") %>;

//钻取机构：down下钻，up上卷
function doDrill(id, drill) {
	window.location = "tree.do?orgID=" + id + "&drill=" + drill;
}

function rows(node, level) {
	var s = "";
	for (var n = node.firstChild; n != null; n = n.nextSibling) {
		if (n.nodeType != 1) continue;
		var id = encodeURIComponent(n.getAttribute("p0"));
		s += "<tr><td align='" + align[0] + "' style='padding-left:" + (level * 20 + 4) + "px' nowrap>"
			+ n.getAttribute("p1")
			+ " <a href='detail.do?productID=" + id + "&orgID=<%= orgID %>&drill=<%= drill %>'>明细</a>"
			+ " <a href='chart.do?productID=" + id + "&orgID=<%= orgID %>'>图表</a></td>";
		for (var i = 2; n.hasAttribute("p" + i); i++) {
			s += "<td class='value' align='" + align[i - 1] + "'>" + n.getAttribute("p" + i) + "</td>";
		}
		s += "</tr>" + rows(n, level + 1);
	}
	return s;
}

function init() {
	var data = document.getElementById("QueryData").textContent;
	var doc = new DOMParser().parseFromString("<root>" + data + "</root>", "text/xml");
	document.getElementById("grid").innerHTML = "<table class='grid'>" + title + rows(doc.documentElement, 0) + "</table>";
}
</script>
</head>
<body onload="init()">
<h3>指标分析（产品×机构）</h3>
<script type="text/xml" id="QueryData"><%= request.getAttribute("QueryData") %></script>
<div id="grid"></div>
<p><a href="../index.jsp">返回</a></p>
</body>
</html>
