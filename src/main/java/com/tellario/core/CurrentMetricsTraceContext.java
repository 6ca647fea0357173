/*
 * Keeps each thread's last metrics mark, which IkonApplication.traceMetrics reads to time the span
 * since that mark and then renews.
 */
package com.tellario.core;

import java.time.Instant;

public class CurrentMetricsTraceContext {
	
	private static ThreadLocal<Instant> metricsTraceContext = new ThreadLocal<Instant>();

	public static void set() {
		metricsTraceContext.set(Instant.now());
	}
	
	public static Instant get() {
		return metricsTraceContext.get();
	}
	
	public static void clear() {
		metricsTraceContext.remove();
	}
}
