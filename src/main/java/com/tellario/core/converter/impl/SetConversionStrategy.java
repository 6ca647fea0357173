/*
 * Converts a Set to and from XML and typed JSON, converting each element through XmlConverter or
 * TypedJsonConverter. Both readers collect into a HashSet, so element order is not kept and
 * elements that convert back equal are merged.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;
import com.tellario.core.converter.XmlConverter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        Set<?> set = (Set<?>) obj;
        StringBuffer strb = new StringBuffer();
        for (Object object : set) {
            strb.append(XmlConverter.convertObjectToXml(object));
        }

        // Elements sit directly under set with no wrapper, one child per element.
        return new StringBuffer()
                .append("<set>")
                    .append(strb.toString())
                .append("</set>").toString();
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        // This is a HashSet of converted maps, so elements whose JSON maps are equal become one
        // entry before writing.
        Set<Object> jsonSet = new HashSet<Object>();
        Set<?> set = (Set<?>) obj;
        for (Object object : set) {
            jsonSet.add(TypedJsonConverter.convertObjectToJsonMap(object));
        }

        return TypedJsonConverter.createJsonMap(jsonSet, "set");
    }

    @Override
    public Set<?> convertToObject(Node setNode) throws Exception
    {
        // The result is a HashSet whatever the original Set class was, such as a TreeSet or
        // LinkedHashSet.
        Set<Object> set = new HashSet<Object>();
        NodeList nl = setNode.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            set.add(XmlConverter.convertNodeToObject(nl.item(i)));
        }

        return set;
    }

    @Override
    public Set<?> convertToObject(JsonNode node) throws Exception
    {
        Set<Object> set = new HashSet<Object>();
        Iterator<JsonNode> childNodes = node.get("value").elements();
        while (childNodes.hasNext()) {
            set.add(TypedJsonConverter.convertNodeToObject(childNodes.next()));
        }

        return set;
    }

}
