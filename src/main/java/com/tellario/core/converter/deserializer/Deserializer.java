/*
 * Turns a text value into a parsed object, throwing when the text does not fit.
 */
package com.tellario.core.converter.deserializer;

public interface Deserializer {
    public Object deserialize(String dateString) throws Exception;
}
