/*
 * Writes a Double as its Java text form in a double element or a JSON map tagged double, and
 * parses it back.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Double} type objects
 */
public class DoubleConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		// toString may use exponent form, for example 1.0E10, and writes NaN or Infinity as words;
		// parseDouble accepts all of these on read.
		return new StringBuffer()
			.append("<double value=\"")
			.append(obj)
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		return TypedJsonConverter.createJsonMap(obj, "double");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Double convertToObject(Node node) throws Exception {
		return Double.parseDouble(node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Double convertToObject(JsonNode node) throws Exception {
		// asDouble converts a numeric or numeric-text node and returns 0.0 when the value cannot
		// be read as a number.
		return node.get("value").asDouble();
	}
	
}
