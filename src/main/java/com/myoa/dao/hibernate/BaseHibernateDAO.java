package com.myoa.dao.hibernate;

import java.util.List;
import java.util.Objects;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Base of every DAO. All DAOs of one thread share its Hibernate session, so what a handler loads is
 * what its own saves and commit write; closeSession() ends it after each request.
 */
public class BaseHibernateDAO {

	private static final SessionFactory sessionFactory = new Configuration().configure().buildSessionFactory();
	private static final ThreadLocal<Session> threadSession = new ThreadLocal<Session>();

	private final Class<?> entityClass;

	protected BaseHibernateDAO(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	public Session getSession() {
		Session session = threadSession.get();
		if (session == null) {
			session = sessionFactory.openSession();
			threadSession.set(session);
		}
		return session;
	}

	/** Closes the thread's session, rolling back a transaction left open. */
	public static void closeSession() {
		Session session = threadSession.get();
		threadSession.remove();
		if (session != null) {
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			session.close();
		}
	}

	public Object findById(Integer id) {
		return getSession().get(entityClass, id);
	}

	@SuppressWarnings("rawtypes")
	public List queryByHQL(String hql) {
		return getSession().createQuery(hql).list();
	}

	public long queryCountByHQL(String hql) {
		return ((Number)getSession().createQuery(hql).uniqueResult()).longValue();
	}

	/** True when newValue equals oldValue or no row holds newValue. */
	public boolean isPropertyUnique(String propertyName, Object newValue, Object oldValue) {
		if (Objects.equals(newValue, oldValue)) {
			return true;
		}
		String hql = "select count(*) from " + entityClass.getName() + " where " + propertyName + " = :value";
		return ((Number)getSession().createQuery(hql).setParameter("value", newValue).uniqueResult()).longValue() == 0;
	}

	/** Saves or updates the entity in a transaction of its own. */
	public void save(Object entity) {
		Transaction tx = getSession().beginTransaction();
		getSession().saveOrUpdate(entity);
		tx.commit();
	}
}
