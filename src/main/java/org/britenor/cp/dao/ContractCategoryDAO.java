/*
 * Binds the shared BaseHibernateDAO session, queries and transactional save to ContractCategory
 * rows.
 */
package org.britenor.cp.dao;

import com.myoa.dao.hibernate.BaseHibernateDAO;

import org.britenor.cp.domain.ContractCategory;

public class ContractCategoryDAO extends BaseHibernateDAO {

	public ContractCategoryDAO() {
		super(ContractCategory.class);
	}
}
