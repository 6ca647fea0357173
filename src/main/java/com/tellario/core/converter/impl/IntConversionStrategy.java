/*
 * Writes an Integer as decimal text in an int element or a JSON map tagged int, and reads it back.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Integer} type objects
 */
public class IntConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		return new StringBuffer()
			.append("<int value=\"")
			.append(obj)
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		return TypedJsonConverter.createJsonMap(obj, "int");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Integer convertToObject(Node node) throws Exception {
		// parseInt accepts only the int range, so text beyond 2147483647 throws
		// NumberFormatException.
		return Integer.parseInt(node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Integer convertToObject(JsonNode node) throws Exception {
		// asInt returns 0 for a value that is neither a number nor numeric text, so bad input does
		// not throw here.
		return node.get("value").asInt();
	}
	
}
