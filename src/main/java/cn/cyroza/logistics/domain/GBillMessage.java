/*
 * Jackson-mapped bill-list response holding a needOrder flag, kept as an int, and a list of
 * JBillMessage legs; unknown JSON properties are ignored and null fields are left out when it is
 * serialized.
 */
package cn.cyroza.logistics.domain;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class GBillMessage {
 

	private int needOrder;
	private List<JBillMessage> legs;
	/**
	 * @return the needOrder
	 */
	public int getNeedOrder() {
		return needOrder;
	}

	/**
	 * @param needOrder the needOrder to set
	 */
	public void setNeedOrder(int needOrder) {
		this.needOrder = needOrder;
	}
	public List<JBillMessage> getLegs() {
		return legs;
	}

	public void setLegs(List<JBillMessage> legs) {
		this.legs = legs;
	}

}
