/*
 * Ties BaseHibernateDAO's thread-session lookups, counts and saves to the InvoiceType entity.
 */
package org.britenor.cp.dao;

import com.myoa.dao.hibernate.BaseHibernateDAO;

import org.britenor.cp.domain.InvoiceType;

public class InvoiceTypeDAO extends BaseHibernateDAO {

	public InvoiceTypeDAO() {
		super(InvoiceType.class);
	}
}
