/*
 * Reads and writes JSON in which each value is an envelope map with "ikonObjectCheck", "_type" and
 * "value", so the type survives the round trip. Writing asks ConversionStrategies for a strategy
 * by the object's class and serializes the resulting map with Jackson. Reading parses a tree and
 * picks the strategy by the root's "_type" text.
 */
package com.tellario.core.converter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TypedJsonConverter {
	
	public static Object convertJsonToObject(InputStream inputStream) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode jsonNode = mapper.readTree(inputStream);
		return convertNodeToObject(jsonNode);
	}

	public static Object convertJsonToObject(String json) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode jsonNode = mapper.readTree(json);
		return convertNodeToObject(jsonNode);
	}
	
	public static String convertObjectToJson(Object object) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(convertObjectToJsonMap(object));
	}
	
	public static Map<String, Object> convertObjectToJsonMap(Object object) throws Exception {
		Map<String, Object> objectMap = null;
		if (object != null) {
			objectMap = ConversionStrategies.getConversionStrategy(object.getClass()).convertToJson(object);
		} else {
			// null has no class to look up, so it is written as
			// {"ikonObjectCheck":true,"_type":"null","value":null}, which reads back through the
			// "null" name.
			objectMap = createJsonMap(null, "null");
		}
		return objectMap;
	}
	
	public static Map<String, Object> createJsonMap(Object typeValue, String typeName) {
		Map<String, Object> map = new HashMap<>();
		
		map.put("ikonObjectCheck", true);
		map.put("_type", typeName);
		map.put("value", typeValue);
		
		return map;
	}
	
	public static Object convertNodeToObject(JsonNode node) throws Exception {
		if (node != null && !node.getNodeType().equals(JsonNodeType.NULL)) {
			// A non-null root must be an object with a "_type" field; a JSON null literal returns
			// null.
			return ConversionStrategies.getConversionStrategy(node.get("_type").asText()).convertToObject(node);
		} else {
			return null;
		}
	}
}
