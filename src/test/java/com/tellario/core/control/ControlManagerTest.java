/*
 * Tests how ControlManager drives Control beans through the context lifecycle: controls start on
 * refresh and stop on close. A failing start aborts startup and the controls after it, while a
 * failing stop does not keep the others from stopping. RecordingControl appends "start name" or
 * "stop name" to the shared calls list, so call order is checked by comparing whole lists.
 */
package com.tellario.core.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellario.core.IkonCoreAutoConfigure;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.test.util.ReflectionTestUtils;

class ControlManagerTest {

	/**
	 * Receives every RecordingControl's steps in call order. JUnit makes a new test object for
	 * each test method, so each test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<>();

	private final ApplicationContextRunner runner = new ApplicationContextRunner()
			.withConfiguration(AutoConfigurations.of(IkonCoreAutoConfigure.class));

	/** Records its start and stop in calls; "fails" makes the named step throw. */
	class RecordingControl extends Control {
		private final String name;
		private final String fails;

		RecordingControl(String name, String fails) {
			this.name = name;
			this.fails = fails;
		}

		@Override
		protected void start() throws Exception {
			step("start");
		}

		@Override
		protected void stop() throws Exception {
			step("stop");
		}

		private void step(String step) throws Exception {
			calls.add(step + " " + name);
			// The step is recorded before the throw, so a failing step still appears in calls.
			if (step.equals(fails)) {
				throw new Exception(step + " failed");
			}
		}
	}

	/** The singleton keeps every control registered in this JVM; each test starts with none. */
	@AfterEach
	void forgetControls() {
		((List<?>) ReflectionTestUtils.getField(ControlManager.getInstance(), "controls")).clear();
	}

	@Test
	void controlsStartOnRefreshAndStopOnClose() {
		runner.withBean("a", Control.class, () -> new RecordingControl("a", null)).run(context -> {
			// Inside run the context has been refreshed but not yet closed, so only the start is
			// recorded.
			assertEquals(List.of("start a"), calls);
		});
		// run closes the context after the lambda returns, and closing stops a.
		assertEquals(List.of("start a", "stop a"), calls);
	}

	@Test
	void failingStartIsRethrownAndLaterControlsDoNotStart() {
		runner.withBean("a", Control.class, () -> new RecordingControl("a", "start"))
				.withBean("b", Control.class, () -> new RecordingControl("b", null)).run(context -> {
					// The exception from a's start aborts the refresh and surfaces as the
					// context's startup failure.
					assertTrue(context.getStartupFailure().getMessage().contains("start failed"));
				});
		// b never starts because a threw first, and no stop is recorded for a.
		assertEquals(List.of("start a"), calls);
	}

	@Test
	void failingStopIsLoggedAndOtherControlsStillStop() {
		runner.withBean("a", Control.class, () -> new RecordingControl("a", "stop"))
				.withBean("b", Control.class, () -> new RecordingControl("b", null)).run(context -> {
				});
		// a's stop throws, yet b still stops afterward, and the exception does not reach the test.
		assertEquals(List.of("start a", "start b", "stop a", "stop b"), calls);
	}
}
