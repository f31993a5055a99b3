/*
 * Dispatches each POST under /cpconf to the CPConfBusiness method named by the last path segment,
 * and seeds the cash pay type when the servlet loads. Each request builds a new CPConfBusiness
 * over its own request and response, then runs the named no-argument method by reflection.
 * Whatever happens, the thread's Hibernate session is closed afterwards, so the next request on
 * that thread opens a fresh one.
 */
package org.britenor.cp.servlet;

import com.myoa.dao.hibernate.BaseHibernateDAO;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.britenor.cp.business.CPConfBusiness;
import org.britenor.cp.dao.PayTypeDAO;
import org.britenor.cp.domain.PayType;

/**
 * The start: /cpconf/{name} runs the CPConfBusiness handler of that name, then closes the thread's
 * Hibernate session.
 */
@WebServlet(urlPatterns = "/cpconf/*", loadOnStartup = 1)
public class CPConfServlet extends HttpServlet {

	/** Presets pay type 现金 on an empty table, so it gets id 1. */
	@Override
	public void init() {
		// The finally closes the session opened by the count and save even if either throws, so no
		// session stays bound to the startup thread.
		try {
			PayTypeDAO dao = new PayTypeDAO();
			if (dao.queryCountByHQL("select count(*) from org.britenor.cp.domain.PayType") == 0) {
				PayType cash = new PayType();
				cash.setPayTypeCode("01");
				cash.setPayTypeName("现金");
				cash.setUseStatus((short)0);
				cash.setParentId(0);
				dao.save(cash);
			}
		} finally {
			BaseHibernateDAO.closeSession();
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// String.valueOf turns a null path info into the text null, so a bare /cpconf looks for a
		// method named null, finds none and answers 404.
		String path = String.valueOf(request.getPathInfo());
		try {
			// For example, /cpconf/paytypesave gives lastIndexOf 0, so the name is paytypesave.
			// Only methods declared on CPConfBusiness itself are found, not inherited ones.
			Method method = CPConfBusiness.class.getDeclaredMethod(path.substring(path.lastIndexOf('/') + 1));
			method.invoke(new CPConfBusiness(request, response));
		} catch (NoSuchMethodException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (ReflectiveOperationException e) {
			// Other reflection failures surface as a ServletException, including an exception
			// thrown inside the handler, which arrives wrapped as InvocationTargetException.
			throw new ServletException(e);
		} finally {
			BaseHibernateDAO.closeSession();
		}
	}
}
