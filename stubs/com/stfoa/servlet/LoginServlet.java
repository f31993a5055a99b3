/*
 * Stand-in for the office system's sign-in, which is not part of this project and is not rebuilt:
 * GET /login?empId=N puts an Employee with that empId into the HTTP session as session_employee,
 * the attribute that the authorize handlers read. It checks no password.
 */
package com.stfoa.servlet;

import com.stfoa.domain.Employee;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/login")
public class LoginServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Employee employee = new Employee();
		employee.setEmpId(Integer.valueOf(request.getParameter("empId")));
		request.getSession().setAttribute("session_employee", employee);
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().write("signed in as employee " + employee.getEmpId());
	}
}
