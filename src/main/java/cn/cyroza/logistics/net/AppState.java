package cn.cyroza.logistics.net;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Reads the server's JSON answers into the domain classes. Unknown keys are skipped. A string that
 * can't be read gives null.
 */
public class AppState {

	private ObjectMapper mapper = new ObjectMapper();

	public AppState() {
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public <T> T fromJson(String json, Class<T> type) {
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
