/*
 * Only the JSON writer does work: it stores a Date as its epoch milliseconds, a number, under the
 * same date tag that DateConversionStrategy uses for formatted text. The XML writer and both
 * readers return null.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Date;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Date} type objects
 */
public class LegacyDateConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		// getTime counts milliseconds since the epoch in UTC, so the stored number does not depend
		// on the default zone.
		return TypedJsonConverter.createJsonMap(((Date)obj).getTime(), "date");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Date convertToObject(Node node) throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Object convertToObject(JsonNode node) throws Exception {
		return null;
	}
	
}
