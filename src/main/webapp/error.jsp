<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.ActionMessage,org.apache.struts.action.ActionMessages,org.apache.struts.util.MessageResources" %>
<%
    ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
    MessageResources resources = (MessageResources) request.getAttribute(Globals.MESSAGES_KEY);
%>
<html>
<head><title>错误</title></head>
<body>
<p><%= request.getAttribute("s_info") == null ? "" : request.getAttribute("s_info") %></p>
<% if (request.getAttribute("error") != null && !"0".equals(request.getAttribute("error"))) { %>
<p><%= request.getAttribute("error") %></p>
<% } %>
<% for (Iterator it = errors == null ? null : errors.get(); it != null && it.hasNext();) {
       ActionMessage m = (ActionMessage) it.next(); %>
<p><%= resources.getMessage(m.getKey()) %></p>
<% } %>
</body>
</html>
