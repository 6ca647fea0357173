/*
 * Converts Calendar values to and from an XML element and a typed-JSON map. Each form holds only
 * the calendar's instant as text in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, so the two writers and
 * the two readers must keep the same pattern. Each reader builds its Calendar from
 * Calendar.getInstance(), so the zone comes from the JVM default rather than from the written
 * offset.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Conversion strategy for {@link Calendar} type objects, written as the Calendar's time in the
 * date strategy's text form
 */
public class CalendarConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) {
		// A non-Calendar argument fails here with ClassCastException, and a null one fails at
		// getTime.
		Calendar calendar = (Calendar)obj;
		// A new SimpleDateFormat is made on each call because that class is not safe to share
		// across threads. For example, 1577934245123 ms in a +01:00 default zone formats as
		// 2020-01-02T04:04:05.123+0100.
		String calendarString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(calendar.getTime());
		// The text goes in the "value" attribute, which convertToObject(Node) reads back. The
		// pattern yields only digits and -T:.+ signs, so nothing here needs XML escaping.
		return new StringBuffer()
			.append("<calendar value=\"")
			.append(calendarString)
			.append("\"/>")
		.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		Calendar calendar = (Calendar)obj;
		String calendarString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(calendar.getTime());
		// The JSON reader below reads the string from the "value" field of this map, typed as
		// "calendar".
		return TypedJsonConverter.createJsonMap(calendarString, "calendar");
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Calendar convertToObject(Node node) throws Exception {
		Calendar calendar = Calendar.getInstance();
		// getNamedItem returns null when the attribute is missing, so getNodeValue then throws
		// NullPointerException; an unparseable string throws ParseException.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(
				node.getAttributes().getNamedItem("value").getNodeValue()));
		return calendar;
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Calendar convertToObject(JsonNode node) throws Exception {
		Calendar calendar = Calendar.getInstance();
		// JsonNode.get returns null for a missing "value" field, which makes asText throw
		// NullPointerException.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(node.get("value").asText()));
		return calendar;
	}
	
}
