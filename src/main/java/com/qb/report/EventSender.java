/*
 * Callback contract for reporting a named action with JSON properties and an immediate flag.
 */
package com.qb.report;

import org.json.JSONObject;

public interface EventSender{
	void report(String action, JSONObject property, boolean immediate);
}
