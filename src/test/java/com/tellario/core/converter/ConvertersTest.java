/*
 * Round-trips values through both XmlConverter and TypedJsonConverter and checks what comes back.
 * The cases cover beans from allowed packages without their DontMarshall properties, each
 * registered value family, binary data, arrays and exceptions, as well as refusals for unknown or
 * disallowed types. ConstructorProbe's counter shows that a document naming a class as an
 * exception never calls that class's constructor.
 */
package com.tellario.core.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellario.core.enums.OtpMedium;
import com.tellario.core.exception.IkonInternalException;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ConvertersTest {

	/**
	 * Returns the XML result first and the JSON result second, so each loop below asserts against
	 * both converters.
	 */
	private static Object[] xmlAndJsonRoundTrip(Object value) throws Exception {
		return new Object[] {
				XmlConverter.convertXmlToObject(XmlConverter.convertObjectToXml(value)),
				TypedJsonConverter.convertJsonToObject(TypedJsonConverter.convertObjectToJson(value)) };
	}

	/**
	 * RED has a body, so its runtime class is an anonymous subclass of Colour, and toString gives
	 * "red" rather than the constant name; the round trip must still return the same constant.
	 */
	public enum Colour {
		RED {
		};

		@Override
		public String toString() {
			return "red";
		}
	}

	public static class ConstructorProbe {
		/**
		 * Counts constructor calls, and it must still be zero after the documents below name this
		 * class as an exception.
		 */
		static int built;

		public ConstructorProbe(String message) {
			built++;
		}
	}

	@Test
	void beanRoundTripsWithoutItsDontMarshallProperty() throws Exception {
		// Beans are rebuilt only from allowed packages, and this allows the package that holds
		// SampleBean.
		ConversionStrategies.allowBeanPackage("com.tellario.core.converter");
		SampleBean bean = new SampleBean();
		bean.setName("Ann");
		bean.setCount(3);
		bean.setActive(true);
		bean.setItems(List.of("a", "b"));
		// 1577934245123 ms is 2020-01-02T03:04:05.123Z, and its 123 ms part checks that no
		// precision is lost.
		bean.setCreated(new Date(1577934245123L));
		bean.setSecret("hidden");

		for (Object result : xmlAndJsonRoundTrip(bean)) {
			SampleBean back = (SampleBean) result;
			assertEquals("Ann", back.getName());
			assertEquals(3, back.getCount());
			assertTrue(back.isActive());
			assertEquals(List.of("a", "b"), back.getItems());
			assertEquals(bean.getCreated(), back.getCreated());
			// secret's getter carries DontMarshall, so the property is never written and comes
			// back null.
			assertNull(back.getSecret());
		}
		assertFalse(XmlConverter.convertObjectToXml(bean).contains("secret"));
	}

	@Test
	void valuesOfEachRegisteredFamilyRoundTrip() throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(1577934245123L);
		// The values include characters that are special in XML, the CDATA end marker "]]>", and
		// null, so escaping and the null case are covered in both formats.
		List<Object> values = Arrays.asList(true, (byte) 7, 'c', 2.5d, 42, 42L, (short) 7, "text <&>", "a]]>b", '"', '&', '<',
				UUID.randomUUID(), new Date(1577934245123L), calendar, LocalDateTime.of(2020, 1, 2, 3, 4, 5),
				Instant.parse("2020-01-02T03:04:05.123Z"),
				ZonedDateTime.of(2020, 1, 2, 3, 4, 5, 0, ZoneId.of("Europe/Paris")), OtpMedium.SMS, Colour.RED,
				List.of(1, "a"), Map.of("k", 1L), Set.of("x", "y"), null);
		for (Object value : values) {
			for (Object result : xmlAndJsonRoundTrip(value)) {
				// assertEquals uses equals, so the Set and the Map compare by content regardless
				// of order.
				assertEquals(value, result, "round trip of " + value);
			}
		}
	}

	@Test
	void binaryArrayAndExceptionRoundTrip() throws Exception {
		for (Object result : xmlAndJsonRoundTrip(new byte[] { 1, 2, 3 })) {
			assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) result);
		}
		for (Object result : xmlAndJsonRoundTrip(new Object[] { "a", "b" })) {
			assertArrayEquals(new String[] { "a", "b" }, (Object[]) result);
		}
		// A null element and mixed element types check that each element is restored on its own.
		for (Object[] array : new Object[][] { { null, "a" }, { "a", 1 } }) {
			for (Object result : xmlAndJsonRoundTrip(array)) {
				assertArrayEquals(array, (Object[]) result);
			}
		}
		// "a]]>b" checks that an exception message containing the CDATA end marker survives.
		for (String message : new String[] { "boom", "a]]>b" }) {
			for (Object result : xmlAndJsonRoundTrip(new IllegalStateException(message))) {
				assertInstanceOf(IllegalStateException.class, result);
				assertEquals(message, ((Throwable) result).getMessage());
			}
		}
	}

	@Test
	void documentsBuildNoClassOutsideAllowedBeanPackagesOrExceptions() throws Exception {
		// java.util.Date is neither an exception nor in an allowed bean package, so both formats
		// refuse to build it as a bean, even though Date values round-trip through their own
		// strategy.
		assertThrows(IkonInternalException.class, () -> XmlConverter.convertXmlToObject(
				"<java.util.Date><property name=\"time\"><long value=\"0\"/></property></java.util.Date>"));
		assertThrows(IkonInternalException.class, () -> TypedJsonConverter.convertJsonToObject(
				"{\"_type\": \"java.util.Date\", \"value\": {\"time\": {\"_type\": \"long\", \"value\": 0}}}"));

		String probe = ConstructorProbe.class.getName();
		Object fromXml = XmlConverter.convertXmlToObject(
				"<exception class=\"" + probe + "\"><message><![CDATA[m]]></message></exception>");
		Object fromJson = TypedJsonConverter.convertJsonToObject("{\"_type\": \"exception\", \"value\": {\"class\": \""
				+ probe + "\", \"message\": \"m\"}}");
		// ConstructorProbe is not a Throwable, so neither converter called its constructor; each
		// result is a Throwable whose message joins the class name and the message as "name : m".
		assertEquals(0, ConstructorProbe.built);
		for (Object result : new Object[] { fromXml, fromJson }) {
			assertEquals(probe + " : m", ((Throwable) result).getMessage());
		}
	}

	@Test
	void bigDecimalAndFloatComeBackFromXmlAsDouble() throws Exception {
		// From XML, BigDecimal 1.5 and float 2.5 come back as Double values, so the numeric value
		// survives but the type does not.
		assertEquals(1.5d, XmlConverter.convertXmlToObject(XmlConverter.convertObjectToXml(new BigDecimal("1.5"))));
		assertEquals(2.5d, XmlConverter.convertXmlToObject(XmlConverter.convertObjectToXml(2.5f)));
	}

	@Test
	void unknownTypeNamesAndInterfacesAreRefused() {
		assertThrows(IkonInternalException.class, () -> XmlConverter.convertXmlToObject("<nosuch/>"));
		assertThrows(IkonInternalException.class,
				() -> TypedJsonConverter.convertJsonToObject("{\"_type\": \"nosuch\", \"value\": 1}"));
		// Runnable is an interface, and the strategy lookup throws for it.
		assertThrows(IkonInternalException.class, () -> ConversionStrategies.getConversionStrategy(Runnable.class));
	}
}
