/*
 * One banner image as a serializable bean; only imageUrl has a getter, so the other four fields
 * can be written but not read back through this class.
 */
package com.lormetor.model;

import java.io.Serializable;

/**
 * 首页广告栏的一张图片
 */
public class GetBannerListModel implements Serializable {
	/**
	 * Like the link and title fields, set by callers and never read inside this class.
	 */
	private String imageName;
	private String imageUrl;
	private String linkId;
	private String linkType;
	private String title;

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
