/*
 * Turns a LocalDateTime into a self-closing localdatetime XML element or a typed JSON map holding
 * its ISO text. It parses that text back from the XML value attribute or the JSON value field.
 * Both directions use LocalDateTime's own toString and parse, so the round trip keeps the value.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.time.LocalDateTime;
import java.util.Map;

import org.w3c.dom.Node;

public class LocalDateTimeConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        LocalDateTime localDateTime = (LocalDateTime) obj;
        // toString leaves out the seconds and fraction when they are zero, and parse accepts that
        // shorter form.
        String localDateTimeString = localDateTime.toString();

        return new StringBuffer()
                .append("<localdatetime value=\"")
                    .append(localDateTimeString)
                .append("\"/>").toString();
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        LocalDateTime localDateTime = (LocalDateTime) obj;
        String localDateTimeString = localDateTime.toString();

        return TypedJsonConverter.createJsonMap(localDateTimeString, "localdatetime");
    }

    @Override
    public Object convertToObject(Node node) throws Exception
    {
        return LocalDateTime.parse(node.getAttributes().getNamedItem("value").getNodeValue());
    }

    @Override
    public Object convertToObject(JsonNode node) throws Exception
    {
        return LocalDateTime.parse(node.get("value").asText());
    }

}
