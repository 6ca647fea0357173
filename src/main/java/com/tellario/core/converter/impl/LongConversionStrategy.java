/*
 * Writes a Long as a long XML element with a value attribute or as a typed JSON map, and reads it
 * back from either form.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

public class LongConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        return new StringBuffer()
                .append("<long value=\"").append(obj).append("\"/>")
                .toString();
    }
    
    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        return TypedJsonConverter.createJsonMap(obj, "long");
    }

    @Override
    public Long convertToObject(Node node) throws Exception
    {
        // Throws NumberFormatException on text that is not a whole number within long range; a
        // missing value attribute gives a NullPointerException.
        return Long.parseLong(node.getAttributes().getNamedItem("value").getNodeValue());
    }
    
    @Override
    public Long convertToObject(JsonNode node) throws Exception
    {
        return node.get("value").asLong();
    }

}
