package com.myoa.business;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the business classes: holds the request and response of one call and writes the answer.
 */
public abstract class AbstractBusiness {

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public AbstractBusiness(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	protected void renderText(String text) {
		try {
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
