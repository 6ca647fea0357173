/*
 * Represents null as an empty null XML element or as a typed JSON map marked null, and both
 * readers return null without looking at the node.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

public class NullConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        return "<null/>";
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        return TypedJsonConverter.createJsonMap("null", "null");
    }

    @Override
    public Object convertToObject(Node node) throws Exception
    {
        // The node's content is never read, so any node routed here gives null.
        return null;
    }

    @Override
    public Object convertToObject(JsonNode node) throws Exception
    {
        return null;
    }

}
