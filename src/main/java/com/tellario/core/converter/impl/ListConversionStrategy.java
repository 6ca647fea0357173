/*
 * Converts a List element by element, sending each item through XmlConverter or TypedJsonConverter
 * so every item is typed on its own, and rebuilds an ArrayList in the same order on read. XML
 * wraps the items in a list element; JSON stores a list of typed maps tagged list.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;
import com.tellario.core.converter.XmlConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Conversion strategy for {@link List} type objects
 */
public class ListConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		List<?> list = (List<?>)obj;
		StringBuffer str = new StringBuffer();
		// Items may be of mixed types, since each is dispatched on its own; an empty list gives an
		// empty list element.
		for(Object item : list)
		{
			str.append(XmlConverter.convertObjectToXml(item));
		}
		return new StringBuffer()
			.append("<list>")
			.append(str.toString())
			.append("</list>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		// Each entry is the typed map of one item, so the JSON reader can restore every item
		// separately.
		List<Map<String,Object>> jsonList = new ArrayList<>();
		List<?> list = (List<?>)obj;
		for(Object item : list) {
			jsonList.add(TypedJsonConverter.convertObjectToJsonMap(item));
		}
		
		return TypedJsonConverter.createJsonMap(jsonList, "list");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public List<?> convertToObject(Node node) throws Exception {
		// The result is always a new ArrayList, whatever List class was written.
		List<Object> list = new ArrayList<>();
		NodeList nl = node.getChildNodes();

		// Every child node is converted, so the element must hold only item elements, with no text
		// between them.
		for(int i=0; i< nl.getLength(); i++) {
			list.add(XmlConverter.convertNodeToObject(nl.item(i)));
		}
		return list;
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public List<?> convertToObject(JsonNode node) throws Exception {
		List<Object> list = new ArrayList<>();
		// The array under value is read in order, each element converted by TypedJsonConverter
		// from its own typed map.
		Iterator<JsonNode> elements = node.get("value").elements();
		while (elements.hasNext()) {
			list.add(TypedJsonConverter.convertNodeToObject(elements.next()));
		}
		return list;
	}
}
