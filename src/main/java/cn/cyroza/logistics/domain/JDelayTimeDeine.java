/*
 * A JSON bean for a named span of time. When reading, Jackson skips unknown keys; when writing, it
 * leaves null fields out.
 */
package cn.cyroza.logistics.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JDelayTimeDeine {
	private String definename;
	/**
	 * Start and end stay unparsed text; nothing here checks their format or their order.
	 */
	private String start;
	private String end;
	public String getDefinename() {
		return definename;
	}
	public void setDefinename(String definename) {
		this.definename = definename;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
}
