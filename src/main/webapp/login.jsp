<%@ page contentType="text/html; charset=UTF-8" import="cn.com.dalderix.baseserver.service.common.InterfaceFactory,cn.com.dalderix.baseserver.service.common.vo.LoginVo,cn.com.dalderix.baseserver.service.interfaces.ILogin" %>
<%
    request.setCharacterEncoding("UTF-8");
    String message = "";
    if (request.getParameter("userid") != null) {
        ILogin login = (ILogin) InterfaceFactory.getInstance().getInterface("ILogin");
        LoginVo vo = login.managerLogin(request.getParameter("userid"), request.getParameter("password"));
        if ("0".equals(vo.getError())) {
            session.setAttribute("S_YHDM", request.getParameter("userid"));
            session.setAttribute("S_SWJGDM", vo.getManagerVo().getDepartid());
            response.sendRedirect(request.getContextPath() + "/nsrxx/list.do");
            return;
        }
        message = vo.getError();
    }
%>
<html>
<head><title>登录</title></head>
<body>
<p>请先登录。<%= message %></p>
<form action="<%= request.getContextPath() %>/login.jsp" method="post">
  用户 <input name="userid"> 密码 <input name="password" type="password"> <input type="submit" value="登录">
</form>
</body>
</html>
