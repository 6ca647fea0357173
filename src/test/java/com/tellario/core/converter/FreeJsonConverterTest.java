/*
 * Tests FreeJsonConverter, which reads plain JSON, turns strings shaped like dates into Java date
 * values and leaves other strings as they are, including strings inside nested arrays. A bean with
 * a Date field is written to JSON and read back unchanged.
 */
package com.tellario.core.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FreeJsonConverterTest {

	@Test
	void dateStringsBecomeDateValuesAndPlainStringsStay() throws Exception {
		// Each date has a different shape: no offset, a +0100 offset with milliseconds, a Z
		// suffix, and an offset with a zone id; the nested array checks that conversion also
		// applies inside lists.
		String json = "{\"local\": \"2020-01-02T03:04:05\", \"date\": \"2020-01-02T03:04:05.000+0100\","
				+ " \"instant\": \"2020-01-02T03:04:05Z\", \"zoned\": \"2020-01-02T03:04:05+01:00[Europe/Paris]\","
				+ " \"plain\": \"hello\", \"nested\": [\"2020-01-02T03:04:05Z\", \"world\"]}";

		Map<?, ?> map = (Map<?, ?>) FreeJsonConverter.convertJsonToObject(json, Map.class);

		assertEquals(LocalDateTime.of(2020, 1, 2, 3, 4, 5), map.get("local"));
		// +0100 is one hour ahead of UTC, so 03:04:05+0100 is the instant 02:04:05Z.
		assertEquals(Date.from(Instant.parse("2020-01-02T02:04:05Z")), map.get("date"));
		assertEquals(Instant.parse("2020-01-02T03:04:05Z"), map.get("instant"));
		assertInstanceOf(ZonedDateTime.class, map.get("zoned"));
		assertEquals("Europe/Paris", ((ZonedDateTime) map.get("zoned")).getZone().getId());
		assertEquals("hello", map.get("plain"));
		assertEquals(List.of(Instant.parse("2020-01-02T03:04:05Z"), "world"), map.get("nested"));
	}

	@Test
	void beanWithDateFieldGoesToJsonAndBack() throws Exception {
		DatedBean bean = new DatedBean();
		bean.setWhen(new Date(1577934245123L));

		// The Date is written in the mapper's date format and parsed back by it, so the 123 ms
		// must survive.
		String json = FreeJsonConverter.convertObjectToJson(bean);
		DatedBean back = (DatedBean) FreeJsonConverter.convertJsonToObject(json, DatedBean.class);

		assertEquals(bean.getWhen(), back.getWhen());
	}

	public static class DatedBean {
		private Date when;

		public Date getWhen() {
			return when;
		}

		public void setWhen(Date when) {
			this.when = when;
		}
	}
}
