package com.belneno.metrovartha.domain;

/**
 * An advertisement: its image and the link it opens.
 */
public class Ads {

	private String image_url, reference_url;

	public Ads(String image_url, String reference_url) {
		this.image_url = image_url;
		this.reference_url = reference_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getReference_url() {
		return reference_url;
	}
}
