/*
 * Pairs a category's id with its name as read from the service. It has no setters, so both stay
 * fixed.
 */
package com.belneno.metrovartha.domain;

/**
 * A news category of the site.
 */
public class Category {

	private String category_id, category_name;

	public Category(String category_id, String category_name) {
		this.category_id = category_id;
		this.category_name = category_name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}
}
