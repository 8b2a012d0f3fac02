/*
 * Serializable holder for an integer addId, the impl_url string and a list of AddImage items, each
 * exposed through a getter and setter.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddDetail  implements Serializable {

	private static final long serialVersionUID = -4716555089526484201L;
	private Integer addId;
	private String impl_url;
	/**
	 * The list starts empty rather than null, but setAddImageList may replace it with any list,
	 * null included, and the getter returns the stored list itself.
	 */
	List<AddImage> addImageList= new ArrayList<AddImage>();
	
	
	public Integer getAddId() {
		return addId;
	}
	public void setAddId(Integer addId) {
		this.addId = addId;
	}
	public String getImpl_url() {
		return impl_url;
	}
	public void setImpl_url(String impl_url) {
		this.impl_url = impl_url;
	}
	public List<AddImage> getAddImageList() {
		return addImageList;
	}
	public void setAddImageList(List<AddImage> addImageList) {
		this.addImageList = addImageList;
	}
	
}
