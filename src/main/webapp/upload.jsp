<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%!
	static String html(Object o) {
		String s = String.valueOf(o);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '&') sb.append("&amp;");
			else if (c == '"') sb.append("&quot;");
			else sb.append(c);
		}
		return sb.toString();
	}
%>
<html>
<head><title>文件上传</title></head>
<body>
<h3>文件上传</h3>
<%
	String error = (String) request.getAttribute("upload.error");
	List fileInfoList = (List) request.getAttribute("upload.fileInfoList");
	if (error != null) {
%>
<p style="color:red"><%= html(error) %></p>
<%
	}
	if (fileInfoList != null) {
%>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>文件名</th><th>大小</th><th>内容</th></tr>
<%
		for (int i = 0; i < fileInfoList.size(); i++) {
			Map info = (Map) fileInfoList.get(i);
%>
<tr><td><%= html(info.get("name")) %></td><td><%= html(info.get("size")) %></td><td><pre><%= html(info.get("content")) %></pre></td></tr>
<%
		}
%>
</table>
<%
	}
%>
<form action="<%= request.getContextPath() %>/upload.do" method="post" enctype="multipart/form-data">
<% for (int i = 1; i <= 5; i++) { %>
<p>文件<%= i %>: <input type="file" name="file<%= i %>"/></p>
<% } %>
<p><input type="submit" value="上传"/></p>
</form>
<p><a href="<%= request.getContextPath() %>/">返回</a></p>
</body>
</html>
