/*
 * Tests the IkonApplication singleton as wired by IkonCoreAutoConfigure. The singleton is handed
 * the running context and its default locale, resolves messages and publishes events through that
 * context, times metric traces per thread, and serves beans by name to Java code while refusing
 * them to a script engine. Every test shares the one instance for the whole JVM, so a setting
 * changed in a test is restored in finally.
 */
package com.tellario.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.tellario.core.exception.IkonInternalException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.commons.logging.Log;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.StaticMessageSource;

class IkonApplicationTest {

	/**
	 * Loads only the auto-configuration, without a component scan, and builds a new context on
	 * each run call.
	 */
	private final ApplicationContextRunner runner = new ApplicationContextRunner()
			.withConfiguration(AutoConfigurations.of(IkonCoreAutoConfigure.class));

	/** Not a component, so the library's component scan leaves it alone. */
	@EnableAutoConfiguration
	static class BootApplication {
	}

	/**
	 * A minimal event used to check that publishEvent reaches listeners registered in the context.
	 */
	static class TestEvent extends ApplicationEvent {
		TestEvent() {
			super("test");
		}
	}

	@Test
	void autoConfigurationHandsTheSingletonItsContextAndLocale() {
		IkonApplication application = IkonApplication.getInstance();
		// The locale string is set on the singleton before the context starts, and once
		// auto-configuration runs it must read back as Locale fr/CA.
		application.setDefaultLocaleString("fr_CA");
		try {
			new ApplicationContextRunner().withUserConfiguration(BootApplication.class).run(context -> {
				assertSame(application, context.getBean(IkonApplication.class));
				// getSourceApplicationContext unwraps the runner's assertable wrapper, so this
				// checks that the singleton holds the real context.
				assertSame(context.getSourceApplicationContext(), application.getSpringApplicationContext());
				assertEquals(Locale.of("fr", "CA"), application.getDefaultLocale());
			});
		} finally {
			// Restored in finally so that a failed assertion still leaves en_US for later tests in
			// this JVM.
			application.setDefaultLocaleString("en_US");
		}
	}

	@Test
	void messagesAndEventsGoThroughTheContext() {
		StaticMessageSource messageSource = new StaticMessageSource();
		// {0} is a MessageFormat placeholder filled by the trailing argument, so "Hello {0}" with
		// "Ann" gives "Hello Ann".
		messageSource.addMessage("greeting", Locale.US, "Hello {0}");
		List<ApplicationEvent> heard = new ArrayList<>();

		runner.withBean("messageSource", StaticMessageSource.class, () -> messageSource)
				.withBean("listener", ApplicationListener.class, () -> (ApplicationListener<TestEvent>) heard::add)
				.run(context -> {
					IkonApplication application = IkonApplication.getInstance();
					assertEquals("Hello Ann", application.getMessage("greeting", Locale.US, "Ann"));

					TestEvent event = new TestEvent();
					application.publishEvent(event);
					assertTrue(heard.contains(event));
				});
	}

	@Test
	void traceMetricsLogsTheTimeSinceThisThreadsLastCall() {
		// Clearing first removes any timestamp an earlier test left on this thread, so the next
		// call counts as the first.
		CurrentMetricsTraceContext.clear();
		Log log = mock(Log.class);

		IkonApplication.getInstance().traceMetrics(log, "step");
		IkonApplication.getInstance().traceMetrics(log, "step");

		ArgumentCaptor<Object> messages = ArgumentCaptor.forClass(Object.class);
		// The first call logs only the label because there is no earlier timestamp; the second
		// logs the label plus the elapsed time, for example "step : Time taken 0 milliseconds".
		verify(log, times(2)).debug(messages.capture());
		assertEquals("step", messages.getAllValues().get(0));
		assertTrue(messages.getAllValues().get(1).toString().matches("step : Time taken \\d+ milliseconds"));
	}

	@Test
	void getBeanServesCodeButRefusesScripts() {
		runner.withBean("greeting", String.class, () -> "hello").run(context -> {
			IkonApplication application = IkonApplication.getInstance();
			assertEquals("hello", application.getBean("greeting"));

			// The engine is looked up by the name "nashorn", and put exposes the application
			// object to scripts as a global.
			ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");
			engine.put("application", application);
			Exception e = assertThrows(Exception.class, () -> engine.eval("application.getBean('greeting')"));
			Throwable cause = e;
			// The engine wraps the thrown exception, so this loop walks the cause chain down to
			// the IkonInternalException or to the last cause.
			while (!(cause instanceof IkonInternalException) && cause.getCause() != null) {
				cause = cause.getCause();
			}
			assertEquals("Spring beans cannot be accessed from script", cause.getMessage());
			// Going through getSpringApplicationContext from a script must fail too, so that path
			// to the bean is also closed.
			assertThrows(Exception.class,
					() -> engine.eval("application.getSpringApplicationContext().getBean('greeting')"));
		});
	}
}
