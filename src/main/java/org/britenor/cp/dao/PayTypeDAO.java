/*
 * BaseHibernateDAO bound to PayType; CPConfServlet.init uses it to preset cash.
 */
package org.britenor.cp.dao;

import com.myoa.dao.hibernate.BaseHibernateDAO;

import org.britenor.cp.domain.PayType;

public class PayTypeDAO extends BaseHibernateDAO {

	public PayTypeDAO() {
		super(PayType.class);
	}
}
