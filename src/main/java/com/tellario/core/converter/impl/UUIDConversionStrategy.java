/*
 * Writes a UUID as a uuid XML element with a value attribute or as a typed JSON map holding its
 * text, and parses it back with UUID.fromString.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Node;

public class UUIDConversionStrategy implements IConversionStrategy
{
  @Override
  public String convertToXml(Object obj)
  {
    return new StringBuffer()
          .append("<uuid value=\"").append(obj.toString()).append("\"/>")
          .toString();
  }

  @Override
  public Map<String, Object> convertToJson(Object obj) throws Exception
  {
    return TypedJsonConverter.createJsonMap(obj.toString(), "uuid");
  }

  @Override
  public UUID convertToObject(Node node) throws Exception
  {
    // fromString throws IllegalArgumentException on text that is not in the hyphenated UUID form.
    return UUID.fromString(node.getAttributes().getNamedItem("value").getNodeValue());
  }

  @Override
  public Object convertToObject(JsonNode node) throws Exception {
    return UUID.fromString(node.get("value").asText());
  }
}
