package com.tellario.core.converter.deserializer.impl;

import com.tellario.core.converter.deserializer.Deserializer;

import java.text.SimpleDateFormat;

/**
 * Parses the date format that FreeJsonConverter sets on its mapper, e.g.
 * 2020-01-02T03:04:05.000+0100, into a java.util.Date.
 */
public class DateDeserializer implements Deserializer {
	
    public DateDeserializer() {
    	
    }

	@Override
	public Object deserialize(String dateString) throws Exception {
		// A new SimpleDateFormat is made for each call because its instances are not thread-safe.
		// The pattern must match the one FreeJsonConverter writes.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(dateString);
	}
}
