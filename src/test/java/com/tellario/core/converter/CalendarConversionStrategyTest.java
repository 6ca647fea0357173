package com.tellario.core.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class CalendarConversionStrategyTest {

	@Test
	void calendarRoundTripsThroughXmlAndTypedJson() throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(1577934245123L);

		String xml = XmlConverter.convertObjectToXml(calendar);
		String json = TypedJsonConverter.convertObjectToJson(calendar);

		assertEquals(calendar.getTimeInMillis(), ((Calendar) XmlConverter.convertXmlToObject(xml)).getTimeInMillis());
		assertEquals(calendar.getTimeInMillis(), ((Calendar) TypedJsonConverter.convertJsonToObject(json)).getTimeInMillis());
	}
}
