/*
 * Checks that CurrentExecutionContext keeps its ticket and data per thread. Values set on the test
 * thread are readable there through the typed getters, are absent on a fresh executor thread, and
 * are gone after clear.
 */
package com.tellario.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

class CurrentExecutionContextTest {

	@Test
	void valuesBelongToTheSettingThreadUntilCleared() throws Exception {
		UUID softwareId = UUID.randomUUID();
		UUID accountId = UUID.randomUUID();
		UUID userId = UUID.randomUUID();
		// softwareId, activeAccountId and USER_ID are the keys that the three typed getters below
		// read back.
		CurrentExecutionContext.set("ticket-1",
				Map.of("softwareId", softwareId, "activeAccountId", accountId, "USER_ID", userId));

		assertEquals("ticket-1", CurrentExecutionContext.getTicket());
		assertEquals(softwareId, CurrentExecutionContext.currentSoftwareId());
		assertEquals(accountId, CurrentExecutionContext.activeAccountId());
		assertEquals(userId, CurrentExecutionContext.currentUserId());

		// The newly created worker thread never called set, so it must see null for both values;
		// get() blocks until the lambda has run.
		var executor = Executors.newSingleThreadExecutor();
		try {
			Object[] seen = CompletableFuture.supplyAsync(() -> new Object[] {
					CurrentExecutionContext.getTicket(), CurrentExecutionContext.getContextData() }, executor).get();
			assertNull(seen[0]);
			assertNull(seen[1]);
		} finally {
			// Shut down in finally so that the worker thread ends even if an assertion fails.
			executor.shutdown();
		}

		// Clearing leaves this thread with no ticket and no data, as the asserts below confirm.
		CurrentExecutionContext.clear();
		assertNull(CurrentExecutionContext.getTicket());
		assertNull(CurrentExecutionContext.getContextData());
	}
}
