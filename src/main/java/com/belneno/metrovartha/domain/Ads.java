package com.belneno.metrovartha.domain;

/**
 * An advertisement: its type (Constants.AD_TYPE_*), image and the link it opens.
 */
public class Ads {

	private String type, image_url, reference_url;

	public Ads(String type, String image_url, String reference_url) {
		this.type = type;
		this.image_url = image_url;
		this.reference_url = reference_url;
	}

	public String getType() {
		return type;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getReference_url() {
		return reference_url;
	}
}
