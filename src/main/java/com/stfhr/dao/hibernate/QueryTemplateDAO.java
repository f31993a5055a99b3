/*
 * Binds BaseHibernateDAO's thread-session lookups, queries and saves to QueryTemplate rows.
 */
package com.stfhr.dao.hibernate;

import com.myoa.dao.hibernate.BaseHibernateDAO;
import com.stfhr.domain.QueryTemplate;

public class QueryTemplateDAO extends BaseHibernateDAO {

	public QueryTemplateDAO() {
		super(QueryTemplate.class);
	}
}
