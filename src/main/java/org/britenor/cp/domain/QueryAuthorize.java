/*
 * Hibernate entity for one employee's data authorization, linked to a QueryTemplate by the plain
 * integer queryTemplateId rather than a mapped relation. The tests expect authorizeEmpId to be the
 * posted employee and modifyEmpId to be the signed-in one.
 */
package org.britenor.cp.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/** An employee's data authorization; authorizeType 1 is contract data, 2 payment data. */
@Entity
public class QueryAuthorize {

	@Id
	private Long authorizeId;
	private Integer authorizeEmpId;
	private Short authorizeType;
	/**
	 * The tests post 2 together with template conditions and 1 with no template.
	 */
	private Short dataAuthorityFlag;
	/**
	 * The tests expect 0 here once flag 1 is posted and the template is dropped.
	 */
	private Integer queryTemplateId;
	private Date createTime;
	private Date modifyTime;
	private Integer modifyEmpId;

	public void setAuthorizeId(Long authorizeId) {
		this.authorizeId = authorizeId;
	}

	public void setAuthorizeEmpId(Integer authorizeEmpId) {
		this.authorizeEmpId = authorizeEmpId;
	}

	public void setAuthorizeType(Short authorizeType) {
		this.authorizeType = authorizeType;
	}

	public void setDataAuthorityFlag(Short dataAuthorityFlag) {
		this.dataAuthorityFlag = dataAuthorityFlag;
	}

	public Integer getQueryTemplateId() {
		return queryTemplateId;
	}

	public void setQueryTemplateId(Integer queryTemplateId) {
		this.queryTemplateId = queryTemplateId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setModifyEmpId(Integer modifyEmpId) {
		this.modifyEmpId = modifyEmpId;
	}
}
