/*
 * Serializable wrapper around a single AddDetail, which stays null until setAdd is called.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;

public class Add implements Serializable {
	
	public Add(){}

	private static final long serialVersionUID = -4716555089526484201L;

	private AddDetail add;

	public AddDetail getAdd() {
		return add;
	}

	public void setAdd(AddDetail add) {
		this.add = add;
	}	
	
	
	
}
