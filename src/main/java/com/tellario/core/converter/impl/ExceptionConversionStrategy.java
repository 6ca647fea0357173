/*
 * Reduces a Throwable to its class name and message, and on read rebuilds an instance of that
 * class through its String constructor when it can. XML keeps the message in a CDATA section
 * inside a message element; JSON puts class and message in a map tagged exception. Stack traces
 * and causes are not carried.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;
import com.tellario.core.utils.CommonUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Throwable} type objects
 */
public class ExceptionConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		return new StringBuffer()
			.append("<exception class=\"")
			.append(obj.getClass().getName())
			.append("\">")
				.append("<message><![CDATA[")
				.append(String.valueOf(((Throwable)obj).getMessage()).replace("]]>", "]]]]><![CDATA[>"))
				.append("]]></message>")
			.append("</exception>")
		.toString(); 
	}

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		Map<String,String> exceptionMap = new HashMap<>();
		exceptionMap.put("class",obj.getClass().getName());
		// A null message is stored as null here, unlike the XML writer, which stores the text
		// null.
		exceptionMap.put("message", ((Throwable)obj).getMessage());
						
		return TypedJsonConverter.createJsonMap(exceptionMap, "exception");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Throwable convertToObject(Node node) throws Exception {
		try {
			// asSubclass rejects a class that is not a Throwable, and the catch below turns that
			// into the fallback.
			Class<?> clazz = Class.forName(node.getAttributes().getNamedItem("class").getNodeValue(), false, getClass().getClassLoader()).asSubclass(Throwable.class);
			Constructor<?> cons = clazz.getConstructor(String.class);
			// The first child is the message element; getTextContent joins its CDATA sections back
			// into one string.
			String message = node.getChildNodes().item(0).getTextContent();
			return (Throwable)cons.newInstance(message);
		} catch (Throwable e) {
			String message = node.getChildNodes().item(0).getTextContent();
			return new Throwable(
					CommonUtils.strcat(
							node.getAttributes().getNamedItem("class").getNodeValue(),
							" : ",
							message
					)
			);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Throwable convertToObject(JsonNode node) throws Exception {
		try {
			Class<?> clazz = Class.forName(node.get("value").get("class").asText(), false, getClass().getClassLoader()).asSubclass(Throwable.class);
			Constructor<?> cons = clazz.getConstructor(String.class);
			// asText of a JSON null gives the text null, so a null message comes back as that
			// text.
			return (Throwable)cons.newInstance(node.get("value").get("message").asText());
		} catch (Throwable e) {
			return new Throwable(
					CommonUtils.strcat(
							node.get("value").get("class").asText(),
							" : ",
							node.get("value").get("message").asText()
					)
			);
		}
	}
}
