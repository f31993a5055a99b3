package com.myoa.common.components.custquery.helper;

import com.google.gson.Gson;
import com.stfhr.domain.QueryTemplateItem;

import java.util.Arrays;
import java.util.List;

public class ParseJSON {

	/** Reads a JSON array of objects with fieldName, compareType and fieldValue into template items. */
	public List<QueryTemplateItem> parseJsonToItems(String json) {
		return Arrays.asList(new Gson().fromJson(json, QueryTemplateItem[].class));
	}
}
