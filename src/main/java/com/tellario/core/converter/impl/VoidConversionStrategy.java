/*
 * Represents void as an empty void XML element or a typed JSON map marked void. Both readers
 * return null, so a void marker and a null marker read back the same.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;

import org.w3c.dom.Node;

public class VoidConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        return "<void/>";
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        // This passes the marker text void rather than obj, so the argument is ignored.
        return TypedJsonConverter.createJsonMap("void", "void");
    }

    @Override
    public Object convertToObject(Node node) throws Exception
    {
        return null;
    }

    @Override
    public Object convertToObject(JsonNode node) throws Exception
    {
        return null;
    }

}
