package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Content is wrapped in CDATA so markup characters need no escaping; a "]]>" in it is split
 * across two CDATA sections.
 */
public class StringConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        return new StringBuffer()
                .append("<string>")
                    .append("<content><![CDATA[").append(((String) obj).replace("]]>", "]]]]><![CDATA[>")).append("]]></content>")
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
        // Expects the first child to be content and joins the text of its CDATA sections; without
        // a content element the result is a NullPointerException.
        return node.getChildNodes().item(0).getTextContent();
    }

    @Override
    public String convertToObject(JsonNode node) throws Exception
    {
        return node.get("value").asText();
    }

}
