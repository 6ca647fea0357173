/*
 * Converts between plain JSON and Java objects with Jackson, without the typed envelope that
 * TypedJsonConverter uses. Each call builds a fresh ObjectMapper from buildObjectMapper, so
 * reading and writing use the same module and date format, and no mapper state is shared between
 * calls.
 */
package com.tellario.core.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.tellario.core.converter.impl.FreeJsonDateDeserializer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class FreeJsonConverter {
	
	/**
	 * Returns Object, so callers cast the result to clazz themselves.
	 */
	public static <T> Object convertJsonToObject(InputStream inputStream, Class<T> clazz) throws Exception {
		ObjectMapper mapper = buildObjectMapper();
		return mapper.readValue(inputStream, clazz);
	}

	public static <T> Object convertJsonToObject(String json, Class<T> clazz) throws Exception {
		ObjectMapper mapper = buildObjectMapper();
		return mapper.readValue(json, clazz);
	}

	private static ObjectMapper buildObjectMapper() {
		ObjectMapper mapper = new ObjectMapper();
		SimpleModule module = new SimpleModule();
		// Applies wherever Jackson's target type is just Object, such as the elements of a raw
		// List or the values of a Map.
		module.addDeserializer(Object.class, new FreeJsonDateDeserializer());
		
		mapper.registerModule(module);
		// The pattern gives millisecond precision and a numeric zone offset such as +0000.
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
		
		return mapper;
	}
	
	public static Object convertNashornObject(Object scriptObjectMirror) throws Exception {
		return scriptObjectMirror;
	}
	
	public static String convertObjectToJson(Object object) throws Exception {
		ObjectMapper mapper = buildObjectMapper();
		return mapper.writeValueAsString(object);
	}
	
	public static void main(String args[]) throws Exception {
		FreeJsonConverter.convertJsonToObject(new FileInputStream("C:\\Users\\SampleUser\\Downloads\\Dashboard Item - MCS.Instances.json"), List.class);
	}
	
	
}
