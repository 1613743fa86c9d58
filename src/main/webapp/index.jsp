<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>rx</title></head>
<body>
<h3>rx</h3>
<ul>
<li><a href="report/run.jsp">报表查询 (report run page)</a></li>
</ul>
</body>
</html>
