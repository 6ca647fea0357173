/*
 * Converts an Object array to and from XML and typed JSON, sending each element through
 * XmlConverter or TypedJsonConverter. Reading rebuilds a typed array whose component type comes
 * from the first element and drops to Object once an element of another class appears. An array of
 * Strings whose first element is a String comes back as String[], while mixed content comes back
 * as Object[].
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;
import com.tellario.core.converter.XmlConverter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectArrayConversionStrategy implements IConversionStrategy
{
    @Override
    public String convertToXml(Object obj) throws Exception
    {
        // The cast fails with ClassCastException for primitive arrays such as int[].
        Object[] list = (Object[]) obj;
        StringBuffer strb = new StringBuffer();
        for (Object object : list) {
            strb.append(XmlConverter.convertObjectToXml(object));
        }

        // Elements are concatenated without per-element wrappers, so each child of array is one
        // element.
        return new StringBuffer()
                .append("<array>")
                    .append(strb.toString())
                .append("</array>").toString();
    }

    @Override
    public Map<String, Object> convertToJson(Object obj) throws Exception
    {
        List<Object> jsonList = new ArrayList<Object>();
        Object[] list = (Object[]) obj;
        for (Object object : list) {
            jsonList.add(TypedJsonConverter.convertObjectToJsonMap(object));
        }

        return TypedJsonConverter.createJsonMap(jsonList, "array");
    }

    @Override
    public Object convertToObject(Node arrayNode) throws Exception
    {
        // This stays null when there are no children, so an empty array element reads back as null
        // rather than as a zero-length array.
        Object array = null;
        NodeList nl = arrayNode.getChildNodes();
        for (int i=0; i<nl.getLength(); i++) {
            Object component = XmlConverter.convertNodeToObject(nl.item(i));
            // the array's component type is taken from the first element; a null first element or
            // an element of another class makes it Object
            if(array==null) {
                array = Array.newInstance(component == null ? Object.class : component.getClass(), nl.getLength());
            } else if (component != null && !array.getClass().getComponentType().isInstance(component)) {
                // Take children Integer, Integer, String: the first makes an Integer[3]. The
                // String then fails isInstance, so copyOf moves both Integers into a new Object[3]
                // before the String is set.
                array = Arrays.copyOf((Object[]) array, nl.getLength(), Object[].class);
            }
            Array.set(array, i, component);
        }
        return array;
    }

    @Override
    public Object convertToObject(JsonNode node) throws Exception
    {
        Iterator<JsonNode> elements = node.get("value").elements();
        // Elements are gathered first because the array length must be known before the first
        // Array.newInstance.
        List<Object> temp = new ArrayList<Object>();
        while (elements.hasNext()) {
            temp.add(TypedJsonConverter.convertNodeToObject(elements.next()));
        }

        Object array = null;
        for (int i=0; i<temp.size(); i++) {
            Object component = temp.get(i);
            if(array==null) {
                array = Array.newInstance(component == null ? Object.class : component.getClass(), temp.size());
            } else if (component != null && !array.getClass().getComponentType().isInstance(component)) {
                array = Arrays.copyOf((Object[]) array, temp.size(), Object[].class);
            }
            Array.set(array, i, component);
        }

        return array;
    }
}
