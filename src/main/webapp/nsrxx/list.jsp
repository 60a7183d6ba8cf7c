<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList,cn.com.dalderix.baseserver.service.common.struts.BaseServerForm" %>
<%
    ArrayList rows = (ArrayList) request.getAttribute("resultName");
    BaseServerForm form = (BaseServerForm) request.getAttribute("baseServerForm");
%>
<html>
<head><title>纳税人列表</title></head>
<body>
<form action="list.do" method="get">
  纳税人识别号 <input name="nsrsbh"> 名称 <input name="nsrmc"> <input type="submit" value="查询">
</form>
<table border="1">
  <tr><th>纳税人识别号</th><th>名称</th><th>税务机关</th><th>状态</th><th>注册日期</th></tr>
<% for (int i = 0; rows != null && i < rows.size(); i++) {
       ArrayList row = (ArrayList) rows.get(i); %>
  <tr><% for (int j = 0; j < row.size(); j++) { %><td><%= row.get(j) == null ? "" : row.get(j) %></td><% } %></tr>
<% } %>
</table>
<%= form == null ? "" : form.getPageURL() %>
<form action="state.do" method="post">
  纳税人识别号 <input name="nsrsbh"> 状态 <input name="nsrzt_dm"> <input type="submit" value="修改状态">
</form>
</body>
</html>
