/*
 * Holds one news post as strings, set once in the constructor and read through getters. The title
 * may hold HTML, which StartApp converts with Utilities.convertHtmlToString before printing it.
 */
package com.belneno.metrovartha.domain;

/**
 * One news post.
 */
public class NewsItem {

	private String imageUrl, news_title, category, date, id, content, link;

	public NewsItem(String imageUrl, String news_title, String category, String date, String id,
			String content, String link) {
		this.imageUrl = imageUrl;
		this.news_title = news_title;
		this.category = category;
		this.date = date;
		this.id = id;
		this.content = content;
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getCategory() {
		return category;
	}

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
