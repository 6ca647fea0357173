/*
 * Writes a Boolean as an empty boolean element whose value attribute holds its text, or as a typed
 * JSON map tagged boolean, and reads either form back. Both readers expect the value under the
 * attribute or key named value.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Boolean} type objects
 */
public class BooleanConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	public String convertToXml(Object obj) {
		return new StringBuffer()
			.append("<boolean value=\"")
			.append(obj)
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		return TypedJsonConverter.createJsonMap(obj, "boolean");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	public Boolean convertToObject(Node node) {
		// Boolean.valueOf yields true only for the text true in any letter case, so an attribute
		// of yes or 1 reads back as false.
		return Boolean.valueOf(node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Boolean convertToObject(JsonNode node) throws Exception {
		// asBoolean reads a JSON boolean directly and also accepts the text true, so a value
		// stored in either form round-trips.
		return node.get("value").asBoolean();
	}

}
