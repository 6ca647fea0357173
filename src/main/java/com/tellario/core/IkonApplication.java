/*
 * Process-wide singleton that gives static code access to Spring for publishing events, resolving
 * messages, fetching beans and making loggers. setApplicationContext must run before any of the
 * delegating calls, because it stores the context and derives defaultLocale. traceMetrics times
 * successive calls on one thread through CurrentMetricsTraceContext.
 */
package com.tellario.core;

import com.tellario.core.exception.IkonInternalException;
import com.tellario.core.utils.CommonUtils;

import java.time.Duration;
import java.time.Instant;
import java.util.Locale;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;

public class IkonApplication implements ApplicationContextAware {
	
	private static IkonApplication application = new IkonApplication();
	
	public static IkonApplication getInstance() {
		return application;
	}

	// Not public, so a script cannot reach the beans past getBean's check.
	@Getter(AccessLevel.PACKAGE)
	@Setter
	private ApplicationContext springApplicationContext;
	
	@Getter
	@Setter
	private String defaultLocaleString = "en_US";
	
	@Getter
	private Locale defaultLocale;
	
	private boolean metricTraceEnabled = true;
	
	@Getter
	@Setter
	private String administratorEmail;

	@Override
	public void setApplicationContext(ApplicationContext springApplicationContext) throws BeansException {
		this.springApplicationContext = springApplicationContext;
		// Splits on underscores and uses the first two parts, so "en_US" gives Locale.of("en",
		// "US"); a string with no underscore throws ArrayIndexOutOfBoundsException. Changing
		// defaultLocaleString later leaves defaultLocale as it was.
		this.defaultLocale = Locale.of(defaultLocaleString.split("_")[0], defaultLocaleString.split("_")[1]);
	}
	
	public void publishEvent(ApplicationEvent applicationEvent) {
		springApplicationContext.publishEvent(applicationEvent);
	}
	
	public void traceMetrics(Log log, String message) {
		Instant now = Instant.now();
		
		// Logs the time since this thread's previous mark and then renews the mark, so each call
		// measures from the one before; a mark 250 ms earlier logs "msg : Time taken 250
		// milliseconds". The first call on a thread logs the message alone.
		if (metricTraceEnabled) {
			Instant last = CurrentMetricsTraceContext.get();
			if (last != null) {
				long timeTaken = Duration.between(last, now).toMillis();
				log.debug(CommonUtils.strcat(message, " : Time taken ", timeTaken, " milliseconds"));
			} else {
				log.debug(message);
			}
			CurrentMetricsTraceContext.set();
		}
	}
	
	public String getMessage(String messageKey, Locale locale, Object... formatArgs) {
		return springApplicationContext.getMessage(messageKey, formatArgs, locale);
	}
	
	public Log getLog() {
		try {
			// Frame 1 is the method that called getLog, so the logger is named for the caller's
			// class; if that class cannot be loaded here, IkonApplication's logger is used
			// instead.
			String className = new Throwable().getStackTrace()[1].getClassName();
			Class<?> clazz = Class.forName(className);
			return LogFactory.getLog(clazz);
		} catch (Exception e) {
			return LogFactory.getLog(IkonApplication.class);
		}
	}
	
	public Log getLog(Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}
	
	public Log getLog(String name) {
		return LogFactory.getLog(name);
	}

	public Object getBean(String beanName) {
		System.out.println("Requesting bean with name: " + beanName);
		
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// Frame 0 is normally getStackTrace and frame 1 this method, so frame 2 is the direct
		// caller; a caller frame whose file name is "<eval>" is refused.
		if (stackTrace.length >= 3 && "<eval>".equals(stackTrace[2].getFileName())) {
			throw new IkonInternalException("Spring beans cannot be accessed from script");
		}
		
		return springApplicationContext.getBean(beanName);
	}
}
