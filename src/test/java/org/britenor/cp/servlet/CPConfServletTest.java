/*
 * Drives CPConfServlet end to end against the configured Hibernate database and checks each
 * handler's text reply and the rows it leaves. Every request is a Mockito request whose path info,
 * parameters and session come from post. init runs once for the class so that the cash pay type
 * exists, and clean empties the other tables before each test. query reads rows back in a session
 * of its own and closes it, so each check sees what the servlet committed.
 */
package org.britenor.cp.servlet;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.myoa.dao.hibernate.BaseHibernateDAO;
import com.stfoa.domain.Employee;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.britenor.cp.dao.PayTypeDAO;
import org.hibernate.Session;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Posts forms through CPConfServlet, as the container does, and reads the rows back. */
public class CPConfServletTest {

	private static final CPConfServlet servlet = new CPConfServlet();
	/**
	 * JUnit creates a new instance for each test, so a session_employee stubbed in one test never
	 * reaches the next.
	 */
	private final HttpSession httpSession = mock(HttpSession.class);

	@BeforeClass
	public static void start() {
		servlet.init();
	}

	@Before
	public void clean() {
		// Any DAO would serve here, since the session belongs to the thread, not to the entity.
		Session session = new PayTypeDAO().getSession();
		session.beginTransaction();
		// Items are deleted before QueryTemplate so that no item is left pointing at a deleted
		// template. PayType is not in the list, so the preset cash row survives.
		for (String entity : new String[] {"ContractCategory", "ExpenseCategory", "InvoiceType", "QueryAuthorize", "QueryTemplateItem", "QueryTemplate"}) {
			session.createQuery("delete from " + entity).executeUpdate();
		}
		session.getTransaction().commit();
		// Closing here means the servlet opens its own session later instead of reusing this one.
		BaseHibernateDAO.closeSession();
	}

	private String post(String handler, String... params) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpServletResponse response = mock(HttpServletResponse.class);
		StringWriter out = new StringWriter();
		// HttpServlet.service dispatches on getMethod, so returning POST routes the call to
		// doPost.
		when(request.getMethod()).thenReturn("POST");
		when(request.getPathInfo()).thenReturn("/" + handler);
		when(request.getSession()).thenReturn(httpSession);
		// params alternates names and values; for example, "typeCode", "01" makes
		// getParameter("typeCode") return 01. Names that are never stubbed return null.
		for (int i = 0; i < params.length; i += 2) {
			when(request.getParameter(params[i])).thenReturn(params[i + 1]);
		}
		when(response.getWriter()).thenReturn(new PrintWriter(out));
		servlet.service(request, response);
		return out.toString();
	}

	private List<?> query(String hql) {
		try {
			return new PayTypeDAO().queryByHQL(hql);
		} finally {
			BaseHibernateDAO.closeSession();
		}
	}

	/**
	 * Posts every category field plus formType 3, a field that ContractCategory does not have.
	 */
	private String category(String handler, String id, String parentId, String code, String name, String useStatus) throws Exception {
		return post(handler, "categoryId", id, "parentId", parentId, "categoryCode", code, "categoryName", name, "useStatus", useStatus, "formType", "3");
	}

	@Test
	public void contractCategoryIsAddedThenEditedKeepingItsCode() throws Exception {
		// An empty categoryId adds a new row, and posting the generated id back edits that same
		// row.
		assertEquals("success", category("contractcategorysave", "", "0", "01", "采购合同", "0"));
		Object id = query("select categoryId from ContractCategory").get(0);
		assertEquals("success", category("contractcategorysave", id.toString(), "0", "01", "销售合同", "0"));
		assertEquals(Arrays.asList("销售合同"), query("select categoryName from ContractCategory"));
	}

	@Test
	public void expenseCategoryIsSavedWithItsFormType() throws Exception {
		assertEquals("success", category("expensecategorysave", "", "0", "01", "差旅费", "0"));
		// new list(...) makes each row a List, so the single row reads back as [[差旅费, 3]].
		assertEquals(Arrays.asList(Arrays.asList("差旅费", 3)), query("select new list(categoryName, formType) from ExpenseCategory"));
	}

	@Test
	public void invoiceTypeIsSavedAndRepeatsAreRefused() throws Exception {
		assertEquals("success", post("invoicetypesave", "typeCode", "01", "typeName", "普通发票", "useStatus", "0"));
		// A repeated code is refused even with a new name, and at 733 a repeated name is refused
		// even with a new code.
		assertEquals("编号不允许重复！", post("invoicetypesave", "typeCode", "01", "typeName", "专用发票", "useStatus", "0"));
		assertEquals("名称不允许重复！", post("invoicetypesave", "typeCode", "02", "typeName", "普通发票", "useStatus", "0"));
		assertEquals(1L, query("select count(*) from InvoiceType").get(0));
	}

	@Test
	public void payTypeIsSavedAndPresetCashIsRefused() throws Exception {
		// A save that targets id 1, the preset cash row, is refused even with a new code and name.
		assertEquals("“现金”方式为系统预置，不允许删除！", post("paytypesave", "typeId", "1", "typeCode", "09", "typeName", "现钞", "useStatus", "0"));
		assertEquals("success", post("paytypesave", "typeCode", "02", "typeName", "支票", "useStatus", "0"));
		assertEquals(Arrays.asList(1), query("select min(payTypeId) from PayType"));
		// The new type is expected to get parentId 0 even though no parentId was posted.
		assertEquals(Arrays.asList(Arrays.asList("现金", 0), Arrays.asList("支票", 0)), query("select new list(payTypeName, parentId) from PayType order by payTypeId"));
	}

	@Test
	public void badInputSavesNothing() throws Exception {
		assertEquals("编号应该输入数字！", category("contractcategorysave", "", "0", "a1", "采购合同", "0"));
		// A null parentId yields the plain fail reply rather than a message.
		assertEquals("fail", category("contractcategorysave", "", null, "01", "采购合同", "0"));
		assertEquals(0L, query("select count(*) from ContractCategory").get(0));
	}

	@Test
	public void stopAndEnableFollowTheParent() throws Exception {
		category("contractcategorysave", "", "0", "01", "上级", "0");
		String parentId = query("select categoryId from ContractCategory").get(0).toString();
		category("contractcategorysave", "", parentId, "02", "下级", "0");
		// Ordering by id makes index 1 the child, which was inserted second.
		String childId = query("select categoryId from ContractCategory order by categoryId").get(1).toString();
		// Stopping a parent (useStatus 1) that still has an in-use child is refused. Once the
		// child is stopped, the parent can be stopped too, and the child then cannot be re-enabled
		// under it.
		assertEquals("存在在用下级，不允许停用！", category("contractcategorysave", parentId, "0", "01", "上级", "1"));
		assertEquals("success", category("contractcategorysave", childId, parentId, "02", "下级", "1"));
		assertEquals("success", category("contractcategorysave", parentId, "0", "01", "上级", "1"));
		assertEquals("上级为停用状态，不允许启用！", category("contractcategorysave", childId, parentId, "02", "下级", "0"));
	}

	/**
	 * TWO_ITEMS holds contractAmount >= 10000 and deptId = 3, while ONE_ITEM holds only deptId =
	 * 5.
	 */
	private static final String TWO_ITEMS = "[{\"fieldName\":\"contractAmount\",\"compareType\":\">=\",\"fieldValue\":\"10000\"},"
		+ "{\"fieldName\":\"deptId\",\"compareType\":\"=\",\"fieldValue\":\"3\"}]";
	private static final String ONE_ITEM = "[{\"fieldName\":\"deptId\",\"compareType\":\"=\",\"fieldValue\":\"5\"}]";

	/**
	 * Signs in employee 7 through the shared session and grants to employee 12. A null
	 * templateJSON is stubbed as null.
	 */
	private String authorize(String handler, String flag, String templateJSON) throws Exception {
		Employee self = new Employee();
		self.setEmpId(7);
		when(httpSession.getAttribute("session_employee")).thenReturn(self);
		return post(handler, "authorizeEmpId", "12", "dataAuthorityFlag", flag, "templateJSON", templateJSON);
	}

	/** Employee 12 has one authorization, by employee 7, whose template holds items of these values. */
	private void assertAuthorization(short type, int pageId, String... values) {
		assertEquals(Arrays.asList(Arrays.asList(12, type, 7)), query("select new list(authorizeEmpId, authorizeType, modifyEmpId) from QueryAuthorize"));
		// Math.min expects one template when any value is given and none otherwise; for example, 2
		// values give 1 and 0 values give 0.
		assertEquals(Arrays.asList((long)Math.min(values.length, 1)), query("select count(*) from QueryTemplate"));
		assertEquals(Arrays.asList((long)values.length), query("select count(*) from QueryTemplateItem"));
		List<Object> items = new ArrayList<Object>();
		for (String value : values) {
			items.add(Arrays.asList(pageId, (short)5, value));
		}
		// Joins each item to its template and the template to the authorization through
		// queryTemplateId. Ordering by itemId puts the values in the order they were posted.
		assertEquals(items, query("select new list(t.pageId, t.templateType, i.fieldValue) from QueryTemplateItem i join i.template t, "
			+ "QueryAuthorize a where a.queryTemplateId = t.templateId order by i.itemId"));
	}

	@Test
	public void contractAuthorizeReplacesThenDropsItsTemplate() throws Exception {
		assertEquals("success", authorize("contractauthorize", "2", TWO_ITEMS));
		assertAuthorization((short)1, 100301, "10000", "3");
		// A second grant replaces the earlier template and items instead of adding to them, so
		// only the single value 5 remains.
		assertEquals("success", authorize("contractauthorize", "2", ONE_ITEM));
		assertAuthorization((short)1, 100301, "5");
		// Flag 1 with no JSON drops the template and its items and leaves queryTemplateId at 0.
		assertEquals("success", authorize("contractauthorize", "1", null));
		assertAuthorization((short)1, 100301);
		assertEquals(Arrays.asList(0), query("select queryTemplateId from QueryAuthorize"));
	}

	@Test
	public void payAuthorizeKeepsAPaymentTemplate() throws Exception {
		assertEquals("success", authorize("payauthorize", "2", TWO_ITEMS));
		assertAuthorization((short)2, 100303, "10000", "3");
	}

	@Test
	public void authorizeWithoutEmployeeOrWithBadJsonSavesNothing() throws Exception {
		// No employee is stubbed yet, so getAttribute returns null and the reply is fail. The
		// truncated JSON at 808 also fails, and neither request leaves a row behind.
		assertEquals("fail", post("contractauthorize", "authorizeEmpId", "12", "dataAuthorityFlag", "2", "templateJSON", ONE_ITEM));
		assertEquals("fail", authorize("contractauthorize", "2", "[{"));
		assertEquals(Arrays.asList(0L), query("select count(*) from QueryAuthorize"));
		assertEquals(Arrays.asList(0L), query("select count(*) from QueryTemplate"));
	}
}
