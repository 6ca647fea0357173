/*
 * Writes an Instant as its ISO-8601 UTC text, in an instant element or a JSON map tagged instant,
 * and parses that text back with Instant.parse.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.time.Instant;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Instant} type objects
 */
public class InstantConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		Instant instant = (Instant)obj;
		// toString uses UTC with a trailing Z and prints only as many fraction digits as needed,
		// so nanosecond precision survives the round trip.
		String instantString = instant.toString();
		return new StringBuffer()
			.append("<instant value=\"")
			.append(instantString)
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		Instant instant = (Instant)obj;
		String instantString = instant.toString();
		return TypedJsonConverter.createJsonMap(instantString, "instant");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Object convertToObject(Node node) throws Exception {
		// Text not in the form toString writes throws DateTimeParseException.
		return Instant.parse(node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Object convertToObject(JsonNode node) throws Exception {
		// Same text form as the XML reader, taken from the value entry of the JSON map.
		return Instant.parse(node.get("value").asText());
	}
	
}
