/*
 * Parses ISO-8601 local date-time text, with no offset or zone, into a LocalDateTime; any other
 * text throws DateTimeParseException.
 */
package com.tellario.core.converter.deserializer.impl;

import com.tellario.core.converter.deserializer.Deserializer;

import java.time.LocalDateTime;

public class LocalDateTimeDeserializer implements Deserializer {
	
    public LocalDateTimeDeserializer() {
    	
    }

	@Override
	public Object deserialize(String dateString) throws Exception {
		return LocalDateTime.parse(dateString);
	}
}
