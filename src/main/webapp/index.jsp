<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>rx</title></head>
<body>
<h3>rx</h3>
<ul>
<li><a href="upload.jsp">文件上传</a></li>
<li><a href="measure/tree.do">指标分析（产品×机构）</a></li>
<li><a href="qform.jsp?ui=orgEdit">表单:机构维护</a> / <a href="qform.jsp?ui=orgQuery">机构查询</a></li>
<li><a href="report/run.jsp">报表查询 (report run page)</a></li>
</ul>
</body>
</html>
