/*
 * Hibernate entity for an expense category tree with a parentId, code, name and useStatus, as in
 * ContractCategory. It adds formType, which the tests post as 3 and read back unchanged.
 */
package org.britenor.cp.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class ExpenseCategory {

	/**
	 * Null until the insert assigns it, so saveOrUpdate inserts an object whose id was never set.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer categoryId;
	private Integer parentId;
	private String categoryCode;
	private String categoryName;
	private String categoryDesc;
	/**
	 * Declared as Integer, so an HQL read of this column yields the Integer 3 that the tests
	 * compare against.
	 */
	private Integer formType;
	private Short useStatus;

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public void setFormType(Integer formType) {
		this.formType = formType;
	}

	public Short getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(Short useStatus) {
		this.useStatus = useStatus;
	}
}
