/*
 * Extends Jackson's untyped deserializer so that any JSON string one of the listed date parsers
 * accepts becomes a date-time object instead of plain text, while every other token is
 * deserialized as usual.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonTokenId;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;
import com.tellario.core.converter.deserializer.Deserializer;
import com.tellario.core.converter.deserializer.impl.DateDeserializer;
import com.tellario.core.converter.deserializer.impl.InstantDeserializer;
import com.tellario.core.converter.deserializer.impl.LocalDateTimeDeserializer;
import com.tellario.core.converter.deserializer.impl.ZonedDateTimeDeserializer;

import java.io.IOException;
import java.util.List;

public class FreeJsonDateDeserializer extends UntypedObjectDeserializer {
	/**
	 * Shared by all instances and fixed at class load; List.of makes it immutable, and its order
	 * decides which parser claims a text more than one could read.
	 */
	private static List<Deserializer> deserializers;
	static {
		// LocalDateTime comes first, so a text it accepts, one without an offset, becomes a
		// LocalDateTime before the later parsers see it.
		deserializers = List.of(
				new LocalDateTimeDeserializer(),
				new DateDeserializer(),
				new InstantDeserializer(),
				new ZonedDateTimeDeserializer()
				);
	}
	
	@Override 
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // Only string tokens are tried; numbers, objects, arrays and literals go straight to the
        // base class.
        if (jsonParser.currentTokenId() == JsonTokenId.ID_STRING) {
        	String text = jsonParser.getText();
        	
        	// Each date format is tried in turn; the first one that parses the text wins,
        	// otherwise the value is handled by the default untyped deserialization
        	for (Deserializer deserializer : deserializers) {
        		try {
        			// Each parse exception is swallowed so the next parser gets a turn; as a
        			// result any ordinary string that happens to be in date-time form changes
        			// type.
        			return deserializer.deserialize(text);
        		} catch (Exception e) {
        		}
        	}
        	
        	return super.deserialize(jsonParser, deserializationContext);
        }
        
        return super.deserialize(jsonParser, deserializationContext);
    }
}
