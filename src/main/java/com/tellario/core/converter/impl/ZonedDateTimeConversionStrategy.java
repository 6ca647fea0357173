/*
 * Turns a ZonedDateTime into a zoneddatetime XML element or a typed JSON map holding its ISO text.
 * It parses that text back with ZonedDateTime.parse from the XML value attribute or the JSON value
 * field.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.time.ZonedDateTime;
import java.util.Map;

import org.w3c.dom.Node;

public class ZonedDateTimeConversionStrategy implements IConversionStrategy{
    @Override
    public String convertToXml(Object obj) throws Exception {
        ZonedDateTime zonedDateTime = (ZonedDateTime) obj;
        // toString gives the local date-time, the offset and, for a region zone, the zone ID in
        // square brackets; parse accepts that form and restores the same zone.
        String zonedDateTimeString = zonedDateTime.toString();

        return new StringBuilder()
                .append("<zoneddatetime value=\"")
                .append(zonedDateTimeString)
                .append("\"/>").toString();
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception {
        ZonedDateTime zonedDateTime = (ZonedDateTime) obj;
        String zonedDateTimeString = zonedDateTime.toString();

        return TypedJsonConverter.createJsonMap(zonedDateTimeString, "zoneddatetime");
    }

    @Override
    public Object convertToObject(Node node) throws Exception {
        return ZonedDateTime.parse(node.getAttributes().getNamedItem("value").getNodeValue());
    }

    @Override
    public Object convertToObject(JsonNode node) throws Exception {
        return ZonedDateTime.parse(node.get("value").asText());
    }

}
