/*
 * Parses ISO-8601 UTC instant text into an Instant; text that Instant.parse rejects throws
 * DateTimeParseException to the caller.
 */
package com.tellario.core.converter.deserializer.impl;

import com.tellario.core.converter.deserializer.Deserializer;

import java.time.Instant;

public class InstantDeserializer implements Deserializer {
	
    public InstantDeserializer() {
    	
    }

	@Override
	public Object deserialize(String dateString) throws Exception {
		return Instant.parse(dateString);
	}
}
