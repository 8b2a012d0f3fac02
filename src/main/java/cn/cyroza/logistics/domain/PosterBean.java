/*
 * Wraps a list of Add entries so they can be passed or serialized as one object.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PosterBean implements Serializable {

	private static final long serialVersionUID = 1339040918209097235L;



	@Override
	public String toString() {
		return "PosterBean [newAdd=" + newAdd + "]";
	}



	/**
	 * Starts as an empty list, so getNewAdd returns null only after setNewAdd(null).
	 */
	private List<Add> newAdd =new ArrayList<Add>();



	public List<Add> getNewAdd() {
		return newAdd;
	}



	public void setNewAdd(List<Add> newAdd) {
		this.newAdd = newAdd;
	}



}
