/*
 * Hibernate entity for a saved query template, filled through setters and saved by
 * QueryTemplateDAO. QueryAuthorize rows refer to it through the plain integer queryTemplateId, and
 * QueryTemplateItem rows refer to it through their template relation.
 */
package com.stfhr.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class QueryTemplate {

	/**
	 * IDENTITY generation leaves this null until the row is inserted, so getTemplateId is
	 * meaningful only after a save.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer templateId;
	private String templateCode;
	private String templateName;
	private String templateDesc;
	/**
	 * The tests expect 5 here on every template that an authorize handler creates.
	 */
	private Short templateType;
	/**
	 * The tests expect 100301 for contract authorizations and 100303 for payment ones.
	 */
	private Integer pageId;
	private Short useStatus;
	private Integer createEmpId;
	private Date createTime;
	private Date modifyTime;

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	public void setTemplateType(Short templateType) {
		this.templateType = templateType;
	}

	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}

	public void setUseStatus(Short useStatus) {
		this.useStatus = useStatus;
	}

	public void setCreateEmpId(Integer createEmpId) {
		this.createEmpId = createEmpId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
}
