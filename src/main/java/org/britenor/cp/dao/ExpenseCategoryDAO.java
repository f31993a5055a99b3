/*
 * Gives ExpenseCategory rows the thread-shared session, HQL queries, uniqueness check and save.
 */
package org.britenor.cp.dao;

import com.myoa.dao.hibernate.BaseHibernateDAO;

import org.britenor.cp.domain.ExpenseCategory;

public class ExpenseCategoryDAO extends BaseHibernateDAO {

	public ExpenseCategoryDAO() {
		super(ExpenseCategory.class);
	}
}
