<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>rx</title></head>
<body>
<h3>rx</h3>
<ul>
<li><a href="upload.jsp">文件上传</a></li>
<li><a href="measure/tree.do">指标分析（产品×机构）</a></li>
</ul>
</body>
</html>
