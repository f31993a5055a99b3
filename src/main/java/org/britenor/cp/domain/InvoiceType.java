/*
 * Hibernate entity for an invoice type, kept as a flat list with no parentId. The tests expect a
 * second save that repeats an existing code or name to be refused, leaving only the first row.
 */
package org.britenor.cp.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class InvoiceType {

	/**
	 * Null until the insert assigns it, so saveOrUpdate inserts rather than updates.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer typeId;
	private String typeCode;
	private String typeName;
	private String typeDesc;
	private Short useStatus;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public void setUseStatus(Short useStatus) {
		this.useStatus = useStatus;
	}
}
