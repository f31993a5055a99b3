package com.stfhr.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/** One condition of a query template; ParseJSON fills fieldName, compareType and fieldValue. */
@Entity
public class QueryTemplateItem {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer itemId;
	@ManyToOne
	private QueryTemplate template;
	private String fieldName;
	private String compareType;
	private String fieldValue;

	public void setTemplate(QueryTemplate template) {
		this.template = template;
	}
}
