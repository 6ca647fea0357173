/*
 * Checks three CommonUtils helpers: strcat's output for a null argument and for no arguments, a
 * gzip round trip of non-ASCII text, and that decryption succeeds only with the key used to
 * encrypt.
 */
package com.tellario.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

	@Test
	void strcatWritesNullAsTextAndNothingForNoArgument() {
		// A null argument appears as the text "null" between the other parts.
		assertEquals("a null 1", CommonUtils.strcat("a ", null, " ", 1));
		assertEquals("", CommonUtils.strcat());
	}

	@Test
	void gzipRoundTripKeepsNonAsciiText() throws Exception {
		// Multi-byte characters come back wrong if zipping and unzipping use different charsets.
		String text = "Grüße, 東京, ünïcödé";
		assertEquals(text, CommonUtils.getUnzippedContent(CommonUtils.getZippedContent(text)));
	}

	@Test
	void desDecryptGivesTextBackOnlyWithTheSameKey() throws Exception {
		String encrypted = CommonUtils.encrypt("secret password", "passkey1");

		assertEquals("secret password", CommonUtils.decrypt(encrypted, "passkey1"));
		// Decrypting with a different key must throw rather than return other text.
		assertThrows(Exception.class, () -> CommonUtils.decrypt(encrypted, "otherkey"));
	}
}
