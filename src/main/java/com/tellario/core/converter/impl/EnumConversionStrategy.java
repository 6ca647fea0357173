/*
 * Records an enum constant together with its class name so it can be looked up again: XML uses an
 * enum element with class and value attributes, JSON a map holding class and value under the tag
 * enum. Reading loads the class and calls its static valueOf with the stored name.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for Enum type objects
 */
public class EnumConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		return new StringBuffer()
			.append("<enum class=\"")
			.append(obj.getClass().getName())
			.append("\" value=\"")
			.append(((Enum<?>)obj).name())
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		Map<String,Object> enumMap = new HashMap<>();
		enumMap.put("class",obj.getClass().getName());
		// The constant itself is stored; the reader takes the text of this entry as the constant
		// name, so the JSON writer has to render it as its name.
		enumMap.put("value", obj);
						
		return TypedJsonConverter.createJsonMap(enumMap, "enum");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Enum<?> convertToObject(Node node) throws Exception {
		String className = node.getAttributes().getNamedItem("class").getNodeValue();
		// Loads without running static initialisers, through this class's loader; asSubclass
		// throws ClassCastException when the named class is not an enum.
		Class<?> enumClass = Class.forName(className, false, getClass().getClassLoader()).asSubclass(Enum.class);
		// valueOf is looked up by reflection because the enum type is known only at run time; an
		// unknown name makes it throw, which reaches the caller wrapped in
		// InvocationTargetException.
		Method m = enumClass.getMethod("valueOf", String.class);
		return (Enum<?>)m.invoke(null, node.getAttributes().getNamedItem("value").getNodeValue());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Enum<?> convertToObject(JsonNode node) throws Exception {
		// The class and the name sit one level down, inside the map stored under value.
		String className = node.get("value").get("class").asText();
		Class<?> enumClass = Class.forName(className, false, getClass().getClassLoader()).asSubclass(Enum.class);
		Method m = enumClass.getMethod("valueOf", String.class);
		return (Enum<?>)m.invoke(null, node.get("value").get("value").asText());
	}
	
}
