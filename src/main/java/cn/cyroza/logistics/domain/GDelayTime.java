/*
 * Jackson-mapped delay-time response holding JDelayTimeDeine definitions and JDelayTimeWindows
 * entries; unknown properties are ignored and null lists are left out when it is serialized.
 */
package cn.cyroza.logistics.domain;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class GDelayTime {
 

	/**
	 * The JSON keys are upper case, DEFS and TIMEWINDOWS; these annotations bind them, so renaming
	 * the fields leaves the wire format unchanged.
	 */
	@JsonProperty("DEFS")
	private List<JDelayTimeDeine> defs;
	@JsonProperty("TIMEWINDOWS")
	private List<JDelayTimeWindows> timewindows;
	public List<JDelayTimeDeine> getDefs() {
		return defs;
	}
	public void setDefs(List<JDelayTimeDeine> defs) {
		this.defs = defs;
	}
	public List<JDelayTimeWindows> getTimewindows() {
		return timewindows;
	}
	public void setTimewindows(List<JDelayTimeWindows> timewindows) {
		this.timewindows = timewindows;
	}
	

}
