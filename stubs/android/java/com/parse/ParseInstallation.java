package com.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the Parse SDK's ParseInstallation (the served SDK no longer has the push
 * service): one installation whose put values are kept in memory; there is no Parse server.
 */
public class ParseInstallation {
	private static final ParseInstallation current = new ParseInstallation();
	private final Map<String, Object> values = new HashMap<String, Object>();

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** No server to save to: the values just stay in memory. */
	public void saveEventually() {
	}
}
