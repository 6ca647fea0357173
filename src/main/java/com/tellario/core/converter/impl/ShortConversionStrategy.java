/*
 * Writes a Short as a short XML element with a value attribute or as a typed JSON map, and reads
 * it back from either form.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

public class ShortConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        return new StringBuffer()
                .append("<short value=\"").append(obj).append("\"/>")
                .toString();
    }
    
    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        return TypedJsonConverter.createJsonMap(obj, "short");
    }

    @Override
    public Object convertToObject(Node node) throws Exception
    {
        return Short.parseShort(node.getAttributes().getNamedItem("value").getNodeValue());
    }

    @Override
    public Short convertToObject(JsonNode node) throws Exception
    {
        // asInt followed by a narrowing cast wraps out-of-range numbers: 40000 becomes 40000 -
        // 65536 = -25536. The XML path's parseShort throws on the same text.
        return (short) node.get("value").asInt();
    }

}
