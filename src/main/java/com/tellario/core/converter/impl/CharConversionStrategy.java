/*
 * Stores a Character as a one-character string, escaped for an XML attribute or placed in a JSON
 * map tagged char, and takes the first character of that string on read.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Character} type objects
 */
public class CharConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		return new StringBuffer()
			.append("<char value=\"")
			.append(switch ((Character)obj) { case '"' -> "&quot;"; case '&' -> "&amp;"; case '<' -> "&lt;"; default -> obj; })
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		return TypedJsonConverter.createJsonMap(obj.toString(), "char");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Character convertToObject(Node node) throws Exception {
		// Only the first character of the decoded attribute is kept, and an empty attribute makes
		// the array access throw ArrayIndexOutOfBoundsException.
		return node.getAttributes().getNamedItem("value").getNodeValue().toCharArray()[0];
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Character convertToObject(JsonNode node) throws Exception {
		// Same rule as the XML reader: the first character of the text wins, and empty text
		// throws.
		return node.get("value").asText().toCharArray()[0];
	}
}
