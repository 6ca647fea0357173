/*
 * Parses ISO-8601 date-time text that carries an offset, and optionally a bracketed zone id, into
 * a ZonedDateTime; any other text throws DateTimeParseException.
 */
package com.tellario.core.converter.deserializer.impl;

import com.tellario.core.converter.deserializer.Deserializer;

import java.time.ZonedDateTime;

public class ZonedDateTimeDeserializer implements Deserializer {
	
    public ZonedDateTimeDeserializer() {
    	
    }

	@Override
	public Object deserialize(String dateString) throws Exception {
		return ZonedDateTime.parse(dateString);
	}
}
