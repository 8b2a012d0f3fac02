/*
 * Holds the JComplaint entries of a complaint response in dataList.
 */
package cn.cyroza.logistics.domain;

import java.util.List;

public class GComplaint  {

	private List<JComplaint> dataList;

	public List<JComplaint> getDataList() {
		return dataList;
	}

	public void setDataList(List<JComplaint> dataList) {
		this.dataList = dataList;
	}

}
