/*
 * Carries a byte array as Base64 text, in the value attribute of a binary element for XML or as
 * the value of a map tagged binary for JSON, and decodes that text back to bytes on read.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Node;

/**
 * Conversion strategy for array of bytes type objects
 */
public class ByteArrayConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	public String convertToXml(Object obj) {
		return new StringBuffer()
			.append("<binary value=\"")
			.append(Base64.encodeBase64String((byte[])obj))
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		return TypedJsonConverter.createJsonMap(Base64.encodeBase64String((byte[])obj), "binary");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	public byte[] convertToObject(Node node) {
		// Decoding mirrors the writer, so an empty array written as an empty string reads back as
		// an empty array.
		return Base64.decodeBase64(node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public byte[] convertToObject(JsonNode node) throws Exception {
		return Base64.decodeBase64(node.get("value").asText());
	}

}
