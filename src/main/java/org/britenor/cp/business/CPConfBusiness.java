/*
 * Saves configuration records (contract categories, invoice types, pay types, expense categories)
 * and per-employee query authorizations for two record kinds. Each public method reads request
 * parameters, checks them, persists through a DAO and answers with renderText: "success", "fail"
 * when any exception is caught, or a message when a check rejects the input. Both category saves
 * enforce a status rule between a record and its parent. The two authorization methods find the
 * employee's QueryAuthorize row. Inside one transaction they then create, rewrite or delete a
 * linked query template and its items, and commit everything together.
 */
package org.britenor.cp.business;

import com.myoa.business.AbstractBusiness;
import com.myoa.common.components.custquery.helper.ParseJSON;
import com.myoa.common.util.ValidateUtil;
import com.stfhr.dao.hibernate.QueryTemplateDAO;
import com.stfhr.domain.QueryTemplate;
import com.stfhr.domain.QueryTemplateItem;
import com.stfoa.domain.Employee;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.britenor.cp.dao.ContractCategoryDAO;
import org.britenor.cp.dao.ExpenseCategoryDAO;
import org.britenor.cp.dao.InvoiceTypeDAO;
import org.britenor.cp.dao.PayTypeDAO;
import org.britenor.cp.dao.QueryAuthorizeDAO;
import org.britenor.cp.domain.ContractCategory;
import org.britenor.cp.domain.ExpenseCategory;
import org.britenor.cp.domain.InvoiceType;
import org.britenor.cp.domain.PayType;
import org.britenor.cp.domain.QueryAuthorize;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Bound to one request/response pair handed to the constructor; every method reads its parameters
 * from the inherited request and writes exactly one text reply.
 */
public class CPConfBusiness extends AbstractBusiness {

	public CPConfBusiness(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}


	/**
	 * Creates or updates a contract category from the request, refusing a status change that would
	 * break the parent/child status rule.
	 */
	@SuppressWarnings("unchecked")
	public void contractcategorysave() {
		try {
			String categoryId = request.getParameter("categoryId");
			// parentId and useStatus must be present and numeric: Integer.valueOf/Short.valueOf
			// throw otherwise, and the catch below answers "fail".
			Integer parentId = Integer.valueOf(request.getParameter("parentId"));
			String categoryCode = request.getParameter("categoryCode");
			String categoryName = request.getParameter("categoryName");
			String categoryDesc = request.getParameter("categoryDesc");
			Short useStatus = Short.valueOf(request.getParameter("useStatus"));

			// The code check runs before any database access, so a non-numeric code is rejected
			// without loading anything.
			if (!ValidateUtil.isNumeric(categoryCode)) {
				renderText("编号应该输入数字！");
				return;
			}
			
			ContractCategory category = null;
			ContractCategoryDAO dao = new ContractCategoryDAO();
			// Without an id a new entity is built and the status rule is skipped; with one, the
			// stored record is loaded and the rule applies.
			if (ValidateUtil.isNull(categoryId)) {
				category = new ContractCategory();
			} else {
				category = (ContractCategory)dao.findById(Integer.valueOf(categoryId));
				
				// Setting status 1 is refused while any direct child still has status 0; for
				// example saving category 7 with status 1 counts rows where useStatus=0 and
				// parentId=7, and a count of 2 rejects.
				if (useStatus == 1) {
					String hql = new StringBuilder()
						.append("select count(*) from org.britenor.cp.domain.ContractCategory ")
						.append("where useStatus=0 and parentId=").append(categoryId).toString();
					
					if (dao.queryCountByHQL(hql) > 0) {
						renderText("存在在用下级，不允许停用！");
						return;
					}
				} else {
					// Setting any other status is refused when the parent has status 1; parentId 0
					// marks a top-level record and skips the parent lookup.
					if (parentId != 0) {
						if (((ContractCategory)dao.findById(parentId)).getUseStatus() == 1) {
							renderText("上级为停用状态，不允许启用！");
							return;
						}	
					}
				}
			}
			
			// The uniqueness checks run before the setters, so the third argument is still the
			// stored value, not the requested one.
			if (!dao.isPropertyUnique("categoryCode", categoryCode, category.getCategoryCode())) {
				renderText("编号不允许重复！");
				return;
			}
			
			if (!dao.isPropertyUnique("categoryName", categoryName, category.getCategoryName())) {
				renderText("名称不允许重复！");
				return;
			}
			
			// Fields are assigned only after every check has passed, and nothing is written until
			// save.
			category.setCategoryCode(categoryCode);
			category.setCategoryName(categoryName);
			category.setParentId(parentId);
			category.setCategoryDesc(categoryDesc);
			category.setUseStatus(useStatus);

			dao.save(category);

			renderText("success");
		} catch (Exception e) {
			renderText("fail");
			e.printStackTrace();
		}
	}


	/**
	 * Creates or updates an invoice type; unlike the category saves there is no parent and no
	 * status rule, so useStatus is stored as sent.
	 */
	public void invoicetypesave() {
		try {
			String typeId = request.getParameter("typeId");
			String typeCode = request.getParameter("typeCode");
			String typeName = request.getParameter("typeName");
			String typeDesc = request.getParameter("typeDesc");
			Short useStatus = Short.valueOf(request.getParameter("useStatus"));
			
			if (!ValidateUtil.isNumeric(typeCode)) {
				renderText("编号应该输入数字！");
				return;
			}
			
			InvoiceType type = null;
			InvoiceTypeDAO typedao = new InvoiceTypeDAO();
			// An empty id means insert; otherwise the existing type is loaded so its current code
			// and name feed the uniqueness checks.
			if (ValidateUtil.isNull(typeId)) {
				type = new InvoiceType();
			} else {
				type = (InvoiceType)typedao.findById(Integer.valueOf(typeId));
			}
			
			if (!typedao.isPropertyUnique("typeCode", typeCode, type.getTypeCode())) {
				renderText("编号不允许重复！");
				return;
			}
			
			if (!typedao.isPropertyUnique("typeName", typeName, type.getTypeName())) {
				renderText("名称不允许重复！");
				return;
			}
			
			type.setTypeCode(typeCode);
			type.setTypeDesc(typeDesc);
			type.setTypeName(typeName);
			type.setUseStatus(useStatus);
			
			typedao.save(type);
			
			renderText("success");
		} catch (Exception e) {
			renderText("fail");
			e.printStackTrace();
		}
	}


	/**
	 * Creates or updates a pay type, keeping the record with id "1" unchangeable; the request uses
	 * the same parameter names as invoicetypesave.
	 */
	public void paytypesave() {
		try {
			String payTypeId = request.getParameter("typeId");
			String payTypeCode = request.getParameter("typeCode");
			String payTypeName = request.getParameter("typeName");
			String payTypeDesc = request.getParameter("typeDesc");
			Short useStatus = Short.valueOf(request.getParameter("useStatus"));
			
			// the pay type with id 1 is preset by the system and cannot be changed
			if ("1".equals(payTypeId)) {
				renderText("“现金”方式为系统预置，不允许删除！");
				return;
			}
			
			// Only reached for ids other than "1", including new records with no id.
			if (!ValidateUtil.isNumeric(payTypeCode)) {
				renderText("编号应该输入数字！");
				return;
			}
			
			PayTypeDAO typedao = new PayTypeDAO();
			PayType paytype = null;
			if (ValidateUtil.isNull(payTypeId)) {
				paytype = new PayType();
			} else {
				paytype = (PayType)typedao.findById(Integer.valueOf(payTypeId));
			}
			
			// Checked before the setters, so the record's stored code and name are what is passed
			// alongside the requested ones.
			if (!typedao.isPropertyUnique("payTypeCode", payTypeCode, paytype.getPayTypeCode())) {
				renderText("编号不允许重复！");
				return;
			}
			
			if (!typedao.isPropertyUnique("payTypeName", payTypeName, paytype.getPayTypeName())) {
				renderText("名称不允许重复！");
				return;
			}
			
			paytype.setPayTypeCode(payTypeCode);
			paytype.setPayTypeDesc(payTypeDesc);
			paytype.setPayTypeName(payTypeName);
			paytype.setUseStatus(useStatus);
			// Pay types are always stored flat, with parentId forced to 0 on every save.
			paytype.setParentId(0);
			
			typedao.save(paytype);
			
			renderText("success");
		} catch (Exception e) {
			renderText("fail");
			e.printStackTrace();
		}

	}


	/**
	 * Creates or updates an expense category with the same status rule and uniqueness checks as
	 * contractcategorysave, plus a required numeric formType.
	 */
	@SuppressWarnings("unchecked")
	public void expensecategorysave() {
		try {
			String categoryId = request.getParameter("categoryId");
			String categoryName = request.getParameter("categoryName");
			String categoryCode = request.getParameter("categoryCode");
			String categoryDesc = request.getParameter("categoryDesc");
			Integer parentId = Integer.valueOf(request.getParameter("parentId"));
			Integer formType = Integer.valueOf(request.getParameter("formType"));
			Short useStatus = Short.valueOf(request.getParameter("useStatus"));
			
			if (!ValidateUtil.isNumeric(categoryCode)) {
				renderText("编号应该输入数字！");
				return;
			}
			
			ExpenseCategory category = null;
			ExpenseCategoryDAO categorydao = new ExpenseCategoryDAO();
			if (ValidateUtil.isNull(categoryId)) {
				category = new ExpenseCategory();
			} else {
				category = (ExpenseCategory)categorydao.findById(Integer.valueOf(categoryId));
				
				// Same rule as for contract categories: status 1 is refused while a child of this
				// id has status 0.
				if (useStatus == 1) {
					String hql = new StringBuilder()
						.append("select count(*) from org.britenor.cp.domain.ExpenseCategory ")
						.append("where useStatus=0 and parentId=").append(categoryId).toString();
					
					if (categorydao.queryCountByHQL(hql) > 0) {
						renderText("存在在用下级，不允许停用！");
						return;
					}
				} else {
					// For other statuses a non-zero parent with status 1 blocks the save.
					if (parentId != 0) {
						if (((ExpenseCategory)categorydao.findById(parentId)).getUseStatus() == 1) {
							renderText("上级为停用状态，不允许启用！");
							return;
						}	
					}
				}
			}
			
			if (!categorydao.isPropertyUnique("categoryCode", categoryCode, category.getCategoryCode())) {
				renderText("编号不允许重复！");
				return;
			}
			
			if (!categorydao.isPropertyUnique("categoryName", categoryName, category.getCategoryName())) {
				renderText("名称不允许重复！");
				return;
			}
			
			category.setCategoryCode(categoryCode);
			category.setCategoryName(categoryName);
			category.setParentId(parentId);
			// formType is stored as parsed; no check limits its value.
			category.setFormType(formType);
			category.setCategoryDesc(categoryDesc);
			category.setUseStatus(useStatus);
			
			categorydao.save(category);
			
			renderText("success");
		} catch (Exception e) {
			renderText("fail");
			e.printStackTrace();
		}
	}


	/**
	 * Stores the contract-data authorization (authorizeType 1) for one employee, optionally bound
	 * to a query template built from the templateJSON parameter.
	 */
	@SuppressWarnings("unchecked")
	public void contractauthorize() {
		try {
			// The employee in the HTTP session becomes the modifier; without one, getEmpId throws
			// and the reply is "fail".
			Employee self = (Employee)request.getSession().getAttribute("session_employee");
			Date now = new Date();
			
			Integer authorizeEmpId = Integer.valueOf(request.getParameter("authorizeEmpId"));
			
			QueryAuthorizeDAO authorizedao = new QueryAuthorizeDAO();
			
			String hql = new StringBuilder()
				.append("from org.britenor.cp.domain.QueryAuthorize where authorizeType=1 and authorizeEmpId=")
				.append(authorizeEmpId).toString();
			
			List<QueryAuthorize> authorizelist = authorizedao.queryByHQL(hql);
			
			QueryAuthorize authorize = null;
			// An existing row is reused only when exactly one matches; zero or several matches
			// lead to a new record being created.
			if (authorizelist.size() == 1) {
				authorize = authorizelist.get(0);
			}

			// Template inserts, bulk deletes and the authorize save all run in this one
			// transaction and are committed together at the end.
			Session session = authorizedao.getSession();
			Transaction tx = session.beginTransaction();
			
			String dataAuthorityFlag = request.getParameter("dataAuthorityFlag");
			
			if (authorize == null) {
				authorize = new QueryAuthorize();
				
				// A new authorization gets the high 64 bits of a random UUID as its id; creator
				// fields are set only here, while modifier fields are refreshed on every save.
				authorize.setAuthorizeId(UUID.randomUUID().getMostSignificantBits());
				authorize.setAuthorizeEmpId(authorizeEmpId);
				authorize.setCreateTime(now);
				
			}
			
			authorize.setAuthorizeType((short)1);
			authorize.setModifyTime(now);
			authorize.setModifyEmpId(self.getEmpId());
			// dataAuthorityFlag is required: Short.valueOf throws on a missing or non-numeric
			// value.
			authorize.setDataAuthorityFlag(Short.valueOf(dataAuthorityFlag));
			// keep an existing template id so it can be updated or removed below
			if (authorize.getQueryTemplateId() == null) {
				// Normalising null to 0 lets the comparisons below unbox safely; 0 stands for "no
				// linked template".
				authorize.setQueryTemplateId(0);
			}
			
			// Only flag "2" keeps a template; any other flag removes a linked one.
			if ("2".equals(dataAuthorityFlag)) {
				String templateJSON = request.getParameter("templateJSON");
				
				ParseJSON parser = new ParseJSON();
				QueryTemplateDAO templatedao = new QueryTemplateDAO();
				
				if (authorize.getQueryTemplateId() == 0) {
					QueryTemplate template = new QueryTemplate();
					
					template.setCreateTime(now);
					template.setCreateEmpId(1);
					template.setPageId(100301);
					template.setUseStatus((short)0);
					template.setModifyTime(now);
					template.setTemplateCode("");
					template.setTemplateDesc("");
					template.setTemplateType((short)5);
					template.setTemplateName("合同数据授权");
					
					// The JSON is parsed before any insert, so malformed input throws before the
					// template row is saved.
					List<QueryTemplateItem> itemlist = parser.parseJsonToItems(templateJSON);
					
					// The template is saved before its items so each item can reference it, and
					// its generated id is read only afterwards.
					session.save(template);
					
					for (QueryTemplateItem item : itemlist) {
						item.setTemplate(template);
						session.save(item);
					}
					
					authorize.setQueryTemplateId(template.getTemplateId());
					
				} else {
					// An existing template is loaded by the stored id and all its header fields
					// are overwritten, including createTime.
					QueryTemplate template = (QueryTemplate)templatedao.findById(authorize.getQueryTemplateId());
					
					template.setCreateTime(now);
					template.setCreateEmpId(1);
					template.setPageId(100301);
					template.setUseStatus((short)0);
					template.setModifyTime(now);
					template.setTemplateCode("");
					template.setTemplateDesc("");
					template.setTemplateType((short)5);
					template.setTemplateName("合同数据授权");
					
					List<QueryTemplateItem> itemlist = parser.parseJsonToItems(templateJSON);
					
					// Old items are bulk-deleted before the new ones are saved, so the template
					// ends up holding exactly the parsed items.
					String delitemhql = "delete from com.stfhr.domain.QueryTemplateItem where template.templateId=" + template.getTemplateId();
					session.createQuery(delitemhql).executeUpdate();
					
					session.save(template);
					
					for (QueryTemplateItem item : itemlist) {
						item.setTemplate(template);
						session.save(item);
					}
					
				}
				
			} else if (authorize.getQueryTemplateId() != 0) {
				// Items are deleted before their template because they reference it; the link is
				// reset to 0 so the saved authorization no longer points at the removed template.
				String delitemhql = "delete from com.stfhr.domain.QueryTemplateItem where template.templateId=" + authorize.getQueryTemplateId();
				String deltemplatehql = "delete from com.stfhr.domain.QueryTemplate where templateId=" + authorize.getQueryTemplateId();
				
				authorize.setQueryTemplateId(0);
				
				session.createQuery(delitemhql).executeUpdate();
				
				session.createQuery(deltemplatehql).executeUpdate();
			}

			// Saved last, so the stored template id reflects whichever branch ran.
			session.save(authorize);
			
			tx.commit();
			
			renderText("success");
		} catch (Exception e) {
			renderText("fail");
			e.printStackTrace();
		}
	}


	/**
	 * Same flow as contractauthorize but for authorizeType 2, with its own page id and template
	 * name.
	 */
	@SuppressWarnings("unchecked")
	public void payauthorize() {
		try {
			Employee self = (Employee)request.getSession().getAttribute("session_employee");
			Date now = new Date();
			
			Integer authorizeEmpId = Integer.valueOf(request.getParameter("authorizeEmpId"));
			
			QueryAuthorizeDAO authorizedao = new QueryAuthorizeDAO();
			
			String hql = new StringBuilder()
				.append("from org.britenor.cp.domain.QueryAuthorize where authorizeType=2 and authorizeEmpId=")
				.append(authorizeEmpId).toString();
			
			// As above, a row is reused only when exactly one matches authorizeType 2 for this
			// employee.
			List<QueryAuthorize> authorizelist = authorizedao.queryByHQL(hql);
			
			QueryAuthorize authorize = null;
			if (authorizelist.size() == 1) {
				authorize = authorizelist.get(0);
			}

			Session session = authorizedao.getSession();
			Transaction tx = session.beginTransaction();
			
			String dataAuthorityFlag = request.getParameter("dataAuthorityFlag");
			
			if (authorize == null) {
				authorize = new QueryAuthorize();
				
				// Only new rows get an id, employee and creation time; existing rows keep theirs.
				authorize.setAuthorizeId(UUID.randomUUID().getMostSignificantBits());
				authorize.setAuthorizeEmpId(authorizeEmpId);
				authorize.setCreateTime(now);
				
			}
			
			authorize.setAuthorizeType((short)2);
			authorize.setModifyTime(now);
			authorize.setModifyEmpId(self.getEmpId());
			authorize.setDataAuthorityFlag(Short.valueOf(dataAuthorityFlag));
			// keep an existing template id so it can be updated or removed below
			if (authorize.getQueryTemplateId() == null) {
				authorize.setQueryTemplateId(0);
			}
			
			// Flag "2" creates or rewrites the template; other flags delete any linked template.
			if ("2".equals(dataAuthorityFlag)) {
				String templateJSON = request.getParameter("templateJSON");
				
				ParseJSON parser = new ParseJSON();
				QueryTemplateDAO templatedao = new QueryTemplateDAO();
				
				if (authorize.getQueryTemplateId() == 0) {
					QueryTemplate template = new QueryTemplate();
					
					template.setCreateTime(now);
					template.setCreateEmpId(1);
					template.setPageId(100303);
					template.setUseStatus((short)0);
					template.setModifyTime(now);
					template.setTemplateCode("");
					template.setTemplateDesc("");
					template.setTemplateType((short)5);
					template.setTemplateName("付款单数据授权");
					
					List<QueryTemplateItem> itemlist = parser.parseJsonToItems(templateJSON);
					
					session.save(template);
					
					for (QueryTemplateItem item : itemlist) {
						item.setTemplate(template);
						session.save(item);
					}
					
					// Read after session.save so the generated template id is what gets linked.
					authorize.setQueryTemplateId(template.getTemplateId());
					
				} else {
					QueryTemplate template = (QueryTemplate)templatedao.findById(authorize.getQueryTemplateId());
					
					template.setCreateTime(now);
					template.setCreateEmpId(1);
					template.setPageId(100303);
					template.setUseStatus((short)0);
					template.setModifyTime(now);
					template.setTemplateCode("");
					template.setTemplateDesc("");
					template.setTemplateType((short)5);
					template.setTemplateName("付款单数据授权");
					
					List<QueryTemplateItem> itemlist = parser.parseJsonToItems(templateJSON);
					
					// Replaces all existing items of the template with the freshly parsed list.
					String delitemhql = "delete from com.stfhr.domain.QueryTemplateItem where template.templateId=" + template.getTemplateId();
					session.createQuery(delitemhql).executeUpdate();
					
					session.save(template);
					
					for (QueryTemplateItem item : itemlist) {
						item.setTemplate(template);
						session.save(item);
					}
					
				}
				
			} else if (authorize.getQueryTemplateId() != 0) {
				// Items first, then the template, then the link is cleared.
				String delitemhql = "delete from com.stfhr.domain.QueryTemplateItem where template.templateId=" + authorize.getQueryTemplateId();
				String deltemplatehql = "delete from com.stfhr.domain.QueryTemplate where templateId=" + authorize.getQueryTemplateId();
				
				authorize.setQueryTemplateId(0);
				
				session.createQuery(delitemhql).executeUpdate();
				
				session.createQuery(deltemplatehql).executeUpdate();
			}

			session.save(authorize);
			
			// Nothing above is written permanently until this commit; an exception before it skips
			// the commit and answers "fail".
			tx.commit();
			
			renderText("success");
		} catch (Exception e) {
			renderText("fail");
			e.printStackTrace();
		}
	}

	
}
