package com.belneno.metrovartha.domain;

/**
 * An image album, an image, or a video (thumbUrl then holds the YouTube id).
 */
public class Gallery {

	private String id, title, thumbUrl, count;

	public Gallery(String id, String title, String thumbUrl, String count) {
		this.id = id;
		this.title = title;
		this.thumbUrl = thumbUrl;
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
}
