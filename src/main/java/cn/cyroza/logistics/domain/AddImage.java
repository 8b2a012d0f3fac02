/*
 * A serializable bean holding one image URL, with a plain getter and setter.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;

public class AddImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
