package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Node;

/**
 * Content is wrapped in CDATA so markup characters need no escaping.
 */
public class StringConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        return new StringBuffer()
                .append("<string>")
                    .append("<content><![CDATA[").append((String) obj).append("]]></content>")
                .append("</string>").toString();
    }
    
    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        return TypedJsonConverter.createJsonMap(obj, "string");
    }

    @Override
    public String convertToObject(Node node) throws Exception
    {
        // Expects the first child to be content and its first child a CDATA section; any other
        // shape causes a ClassCastException or a NullPointerException.
        Object obj = ((CDATASection) node.getChildNodes().item(0).getFirstChild()).getNodeValue();
        return (String) obj;
    }

    @Override
    public String convertToObject(JsonNode node) throws Exception
    {
        return node.get("value").asText();
    }

}
