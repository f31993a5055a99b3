/*
 * Hibernate entity for a pay type under a parentId. CPConfServlet.init inserts code 01, name 现金
 * and parentId 0 into an empty table, and the tests expect any save that targets that row's id to
 * be refused.
 */
package org.britenor.cp.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class PayType {

	/**
	 * The tests assert that the preset cash row holds id 1, the first value this generated column
	 * gives after init.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer payTypeId;
	private Integer parentId;
	private String payTypeCode;
	private String payTypeName;
	private String payTypeDesc;
	private Short useStatus;

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getPayTypeCode() {
		return payTypeCode;
	}

	public void setPayTypeCode(String payTypeCode) {
		this.payTypeCode = payTypeCode;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public void setPayTypeDesc(String payTypeDesc) {
		this.payTypeDesc = payTypeDesc;
	}

	public void setUseStatus(Short useStatus) {
		this.useStatus = useStatus;
	}
}
