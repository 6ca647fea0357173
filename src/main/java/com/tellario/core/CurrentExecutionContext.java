/*
 * Holds a ticket string and a context map per thread. set or setContextData stores them, and the
 * static accessors read them back, the UUID ones under fixed map keys. Both stay on the thread
 * until clear, so a pooled thread keeps them unless they are cleared.
 */
package com.tellario.core;

import java.util.Map;
import java.util.UUID;

public class CurrentExecutionContext {

	private static ThreadLocal<String> ticketContext = new ThreadLocal<String>();
	private static ThreadLocal<Map<String, Object>> contextData = new ThreadLocal<Map<String, Object>>();

	public static void set(String ticket, Map<String, Object> contextData) {
		CurrentExecutionContext.ticketContext.set(ticket);
		CurrentExecutionContext.contextData.set(contextData);
	}

	public static Map<String, Object> getContextData() {
		return contextData.get();
	}

	public static String getTicket() {
		return ticketContext.get();
	}
	
	/**
	 * Needs a map set on this thread first; a missing key yields null.
	 */
	public static UUID currentSoftwareId() {
		return (UUID) getContextData().get("softwareId");
	}
	
	public static UUID activeAccountId() {
		return (UUID) getContextData().get("activeAccountId");
	}

	public static UUID currentUserId() {
		return (UUID) getContextData().get("USER_ID");
	}

	public static void setContextData(Map<String, Object> contextData) {
		CurrentExecutionContext.contextData.set(contextData);
	}

	public static void clear() {
		contextData.remove();
		ticketContext.remove();
	}
}
