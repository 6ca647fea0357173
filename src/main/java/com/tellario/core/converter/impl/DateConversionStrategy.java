/*
 * Converts a Date to text in one fixed pattern with milliseconds and a numeric zone offset, for a
 * date element or a JSON map tagged date, and parses that same pattern back. Writers and readers
 * must keep the pattern identical or stored values stop parsing.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Date} type objects
 */
public class DateConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) {
		Date date = (Date)obj;
		// A new SimpleDateFormat is made per call because that class keeps mutable state and is
		// not thread-safe; the Z field writes the default zone's offset, such as +0100.
		String dateString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
		return new StringBuffer()
			.append("<date value=\"")
			.append(dateString)
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		Date date = (Date)obj;
		String dateString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
		return TypedJsonConverter.createJsonMap(dateString, "date");
		
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Date convertToObject(Node node) throws Exception {
		// Parsing honours the written offset, so the same instant comes back even when the reading
		// JVM has another default zone.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(
				node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Object convertToObject(JsonNode node) throws Exception {
		// Same pattern as both writers; a value without milliseconds or without the offset throws
		// ParseException.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(node.get("value").asText());
	}
	
}
