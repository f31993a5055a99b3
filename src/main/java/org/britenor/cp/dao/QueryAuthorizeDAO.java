/*
 * Binds BaseHibernateDAO's findById, HQL queries and saves to QueryAuthorize rows.
 */
package org.britenor.cp.dao;

import com.myoa.dao.hibernate.BaseHibernateDAO;

import org.britenor.cp.domain.QueryAuthorize;

public class QueryAuthorizeDAO extends BaseHibernateDAO {

	public QueryAuthorizeDAO() {
		super(QueryAuthorize.class);
	}
}
