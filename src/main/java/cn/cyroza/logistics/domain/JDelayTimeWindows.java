/*
 * A JSON bean pairing a date with a name, both strings. Unknown keys are ignored on reading and
 * null fields are omitted on writing.
 */
package cn.cyroza.logistics.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JDelayTimeWindows {
	private String date;
	private String name;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
