/*
 * Converts one family of types to and from XML and typed JSON; ConversionStrategies picks the
 * implementation by class to write and by type name to read.
 */
package com.tellario.core.converter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.w3c.dom.Node;

public interface IConversionStrategy {
	
	public String convertToXml(Object object) throws Exception; 
	
	public Map<String, Object> convertToJson(Object object) throws Exception;
	
	public Object convertToObject(Node node) throws Exception;
	
	public Object convertToObject(JsonNode node) throws Exception;
}
