/*
 * Converts a Map to and from XML and typed JSON, handing each key and value to XmlConverter or
 * TypedJsonConverter so nested values are converted recursively. XML stores the entries as
 * alternating key and value elements inside a map element, and reading rebuilds them in document
 * order. JSON keeps only string keys.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;
import com.tellario.core.converter.XmlConverter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        Map<?, ?> map = (Map<?, ?>) obj;
        StringBuffer strb = new StringBuffer();
        Iterator<?> iterator = map.keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            String keyStr = new StringBuffer()
                    .append("<key>")
                        .append(XmlConverter.convertObjectToXml(key))
                    .append("</key>").toString();
            String valueStr = new StringBuffer()
                    .append("<value>")
                        .append(XmlConverter.convertObjectToXml(map.get(key)))
                    .append("</value>").toString();
            // Each entry writes its key before its value, and convertToObject(Node) pairs them by
            // that order.
            strb.append(keyStr).append(valueStr);
        }
        
        return new StringBuffer()
                .append("<map>")
                    .append(strb.toString())
                .append("</map>").toString();
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        // This is a HashMap, so the JSON fields that are written do not follow the source map's
        // iteration order.
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        Map<?, ?> map = (Map<?, ?>) obj;
        Iterator<?> iterator = map.keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            Object value = map.get(key);
            // JSON keys are String.valueOf(key), so distinct keys with the same text collide and the
            // last one wins; keys come back as strings.
            jsonMap.put(String.valueOf(key), TypedJsonConverter.convertObjectToJsonMap(value));
        }

        return TypedJsonConverter.createJsonMap(jsonMap, "map");
    }

    @Override
    public Map<?, ?> convertToObject(Node node) throws Exception
    {
        // LinkedHashMap keeps the entries in the order the pairs appear in the document.
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        NodeList nl = node.getChildNodes();
        Object key = null;
        Object value = null;
        for (int i=0; i<nl.getLength(); i++) {
            Node childNode = nl.item(i);
            // Any child not named key is taken as a value and stored under the most recent key. A
            // value that comes before any key is stored under a null key, and whitespace text
            // between elements would also be read as a value.
            if(childNode.getNodeName().equals("key")) {
                key = XmlConverter.convertNodeToObject(childNode.getFirstChild());
            } else {
                value = XmlConverter.convertNodeToObject(childNode.getFirstChild());
                map.put(key, value);
            }
        }
        return map;   
    }

    @Override
    public Map<?, ?> convertToObject(JsonNode node) throws Exception
    {
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        // Field names become the keys as plain strings, in the order the JSON object lists them.
        Iterator<String> fieldNames = node.get("value").fieldNames();
        while (fieldNames.hasNext()) {
            String fieldName = fieldNames.next();
            JsonNode childNode = node.get("value").get(fieldName);
            map.put(fieldName, TypedJsonConverter.convertNodeToObject(childNode));
        }

        return map;
    }

}
