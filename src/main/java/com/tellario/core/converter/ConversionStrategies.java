/*
 * Registry mapping Java classes and type names to the IConversionStrategy instances that the XML
 * and typed JSON converters use. Writing looks up a strategy by the object's class; reading looks
 * it up by an element name or "_type" value. Both maps are filled once in the static initializer
 * and only read afterwards. Classes with no entry fall back to the default strategy, which builds
 * document-named classes only from packages added through allowBeanPackage. Several classes share
 * one strategy and one type name: Float, BigDecimal and double all go under "double".
 */
package com.tellario.core.converter;

import com.tellario.core.converter.impl.BooleanConversionStrategy;
import com.tellario.core.converter.impl.ByteArrayConversionStrategy;
import com.tellario.core.converter.impl.ByteConversionStrategy;
import com.tellario.core.converter.impl.CalendarConversionStrategy;
import com.tellario.core.converter.impl.CharConversionStrategy;
import com.tellario.core.converter.impl.DateConversionStrategy;
import com.tellario.core.converter.impl.DefaultConversionStrategy;
import com.tellario.core.converter.impl.DoubleConversionStrategy;
import com.tellario.core.converter.impl.EnumConversionStrategy;
import com.tellario.core.converter.impl.ExceptionConversionStrategy;
import com.tellario.core.converter.impl.InstantConversionStrategy;
import com.tellario.core.converter.impl.IntConversionStrategy;
import com.tellario.core.converter.impl.ListConversionStrategy;
import com.tellario.core.converter.impl.LocalDateTimeConversionStrategy;
import com.tellario.core.converter.impl.LongConversionStrategy;
import com.tellario.core.converter.impl.MapConversionStrategy;
import com.tellario.core.converter.impl.NullConversionStrategy;
import com.tellario.core.converter.impl.ObjectArrayConversionStrategy;
import com.tellario.core.converter.impl.SetConversionStrategy;
import com.tellario.core.converter.impl.ShortConversionStrategy;
import com.tellario.core.converter.impl.StringConversionStrategy;
import com.tellario.core.converter.impl.UUIDConversionStrategy;
import com.tellario.core.converter.impl.VoidConversionStrategy;
import com.tellario.core.converter.impl.ZonedDateTimeConversionStrategy;
import com.tellario.core.exception.IkonInternalException;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConversionStrategies {
	
	/**
	 * Keys are the lowercase names read back from XML element names or JSON "_type" values.
	 */
	private static Map<String, IConversionStrategy> conversionStrategyTypeNameMap = new HashMap<String, IConversionStrategy>();
	/**
	 * Holds both primitive and wrapper classes where both exist, because exact lookup comes before
	 * any hierarchy walk; float.class has no key, unlike Float.class.
	 */
	private static Map<Class<?>, IConversionStrategy> conversionStrategyClassMap  = new HashMap<Class<?>, IConversionStrategy>();
	/**
	 * Shared fallback for classes that reach Object without a match, and for allowed bean class
	 * names on reading.
	 */
	private static DefaultConversionStrategy defaultConversionStrategy = new DefaultConversionStrategy();
	/** Packages whose classes the default strategy may build from a document; none at first. */
	private static Set<String> allowedBeanPackages = new CopyOnWriteArraySet<String>();
	
	static {
		BooleanConversionStrategy booleanConversionStrategy = new BooleanConversionStrategy();
		conversionStrategyClassMap.put(boolean.class, booleanConversionStrategy);
		conversionStrategyClassMap.put(Boolean.class, booleanConversionStrategy);
		conversionStrategyTypeNameMap.put("boolean", booleanConversionStrategy);
		
		ByteArrayConversionStrategy byteArrayConversionStrategy = new ByteArrayConversionStrategy();
		// byte[] is keyed exactly, so it keeps its own strategy instead of taking the isArray
		// branch.
		conversionStrategyClassMap.put(byte[].class, byteArrayConversionStrategy);
		conversionStrategyTypeNameMap.put("binary", byteArrayConversionStrategy);

		ByteConversionStrategy byteConversionStrategy = new ByteConversionStrategy();
		conversionStrategyClassMap.put(byte.class, byteConversionStrategy);
		conversionStrategyClassMap.put(Byte.class, byteConversionStrategy);
		conversionStrategyTypeNameMap.put("byte", byteConversionStrategy);

		CalendarConversionStrategy calendarConversionStrategy = new CalendarConversionStrategy();
		conversionStrategyClassMap.put(Calendar.class, calendarConversionStrategy);
		conversionStrategyTypeNameMap.put("calendar", calendarConversionStrategy);

		CharConversionStrategy charConversionStrategy = new CharConversionStrategy();
		conversionStrategyClassMap.put(char.class, charConversionStrategy);
		conversionStrategyClassMap.put(Character.class, charConversionStrategy);
		conversionStrategyTypeNameMap.put("char", charConversionStrategy);

		DateConversionStrategy dateConversionStrategy = new DateConversionStrategy();
		conversionStrategyClassMap.put(Date.class, dateConversionStrategy);
		conversionStrategyTypeNameMap.put("date", dateConversionStrategy);
		
		LocalDateTimeConversionStrategy localDateTimeConversionStrategy = new LocalDateTimeConversionStrategy();
		conversionStrategyClassMap.put(LocalDateTime.class, localDateTimeConversionStrategy);
		conversionStrategyTypeNameMap.put("localdatetime", localDateTimeConversionStrategy);
		
		InstantConversionStrategy instantConversionStrategy = new InstantConversionStrategy();
		conversionStrategyClassMap.put(Instant.class, instantConversionStrategy);
		conversionStrategyTypeNameMap.put("instant", instantConversionStrategy);
		
		ZonedDateTimeConversionStrategy zonedDateTimeConversionStrategy = new ZonedDateTimeConversionStrategy();
		conversionStrategyClassMap.put(ZonedDateTime.class, zonedDateTimeConversionStrategy);
		conversionStrategyTypeNameMap.put("zoneddatetime", zonedDateTimeConversionStrategy);

		DoubleConversionStrategy doubleConversionStrategy = new DoubleConversionStrategy();
		conversionStrategyClassMap.put(double.class, doubleConversionStrategy);
		conversionStrategyClassMap.put(Double.class, doubleConversionStrategy);
		conversionStrategyClassMap.put(BigDecimal.class, doubleConversionStrategy);
		conversionStrategyClassMap.put(Float.class, doubleConversionStrategy);
		conversionStrategyTypeNameMap.put("double", doubleConversionStrategy);

		EnumConversionStrategy enumConversionStrategy = new EnumConversionStrategy();
		// Enum itself is the key. A user enum has no entry, so lookup climbs its superclasses to
		// Enum; an enum constant with a body is a subclass and climbs one level more.
		conversionStrategyClassMap.put(Enum.class, enumConversionStrategy);
		conversionStrategyTypeNameMap.put("enum", enumConversionStrategy);

		ExceptionConversionStrategy exceptionConversionStrategy = new ExceptionConversionStrategy();
		// Other exceptions reach one of these three keys by the superclass walk, so IOException
		// climbs to Exception.
		conversionStrategyClassMap.put(Throwable.class, exceptionConversionStrategy);
		conversionStrategyClassMap.put(Error.class, exceptionConversionStrategy);
		conversionStrategyClassMap.put(Exception.class, exceptionConversionStrategy);
		conversionStrategyTypeNameMap.put("exception", exceptionConversionStrategy);

		IntConversionStrategy intConversionStrategy = new IntConversionStrategy();
		conversionStrategyClassMap.put(int.class, intConversionStrategy);
		conversionStrategyClassMap.put(Integer.class, intConversionStrategy);
		conversionStrategyTypeNameMap.put("int", intConversionStrategy);

		ListConversionStrategy listConversionStrategy = new ListConversionStrategy();
		// List, Map and Set are interfaces, so concrete classes match them through their declared
		// interfaces: ArrayList declares List and HashMap declares Map.
		conversionStrategyClassMap.put(List.class, listConversionStrategy);
		conversionStrategyTypeNameMap.put("list", listConversionStrategy);

		LongConversionStrategy longConversionStrategy = new LongConversionStrategy();
		conversionStrategyClassMap.put(long.class, longConversionStrategy);
		conversionStrategyClassMap.put(Long.class, longConversionStrategy);
		conversionStrategyTypeNameMap.put("long", longConversionStrategy);
		
		MapConversionStrategy mapConversionStrategy = new MapConversionStrategy();
		conversionStrategyClassMap.put(Map.class, mapConversionStrategy);
		conversionStrategyTypeNameMap.put("map", mapConversionStrategy);
		
		NullConversionStrategy nullConversionStrategy = new NullConversionStrategy();
		// Registered by name only, because null has no class; the writers emit the "null" name
		// themselves, XmlConverter as <null/> and TypedJsonConverter as a map with _type "null".
		conversionStrategyTypeNameMap.put("null", nullConversionStrategy);
		
		ObjectArrayConversionStrategy objectArrayConversionStrategy = new ObjectArrayConversionStrategy();
		conversionStrategyClassMap.put(Object[].class, objectArrayConversionStrategy);
		conversionStrategyTypeNameMap.put("array", objectArrayConversionStrategy);
		
		SetConversionStrategy setConversionStrategy = new SetConversionStrategy();
		conversionStrategyClassMap.put(Set.class, setConversionStrategy);
		conversionStrategyTypeNameMap.put("set", setConversionStrategy);
		
		ShortConversionStrategy shortConversionStrategy = new ShortConversionStrategy();
		conversionStrategyClassMap.put(short.class, shortConversionStrategy);
		conversionStrategyClassMap.put(Short.class, shortConversionStrategy);
		conversionStrategyTypeNameMap.put("short", shortConversionStrategy);
		
		StringConversionStrategy stringConversionStrategy = new StringConversionStrategy();
		conversionStrategyClassMap.put(String.class, stringConversionStrategy);
		conversionStrategyTypeNameMap.put("string", stringConversionStrategy);
		
		VoidConversionStrategy voidConversionStrategy = new VoidConversionStrategy();
		conversionStrategyClassMap.put(Void.class, voidConversionStrategy);
		conversionStrategyTypeNameMap.put("void", voidConversionStrategy);
		
		UUIDConversionStrategy uuidConversionStrategy = new UUIDConversionStrategy();
		conversionStrategyClassMap.put(UUID.class, uuidConversionStrategy);
		conversionStrategyTypeNameMap.put("uuid", uuidConversionStrategy);
	}

	/**
	 * Resolution order: exact class, then any array type, then interfaces declared by clazz itself
	 * in declaration order. The same steps then repeat for each superclass, up to but excluding
	 * Object. A class whose chain reaches Object with no match gets the default strategy.
	 */
	public static IConversionStrategy getConversionStrategy(Class<?> clazz) {
		IConversionStrategy conversionStrategy = conversionStrategyClassMap.get(clazz);
		if (conversionStrategy != null) {
			return conversionStrategy;
		} else if (clazz.isArray()) {
			// Any array type without an exact key, such as String[] or int[], uses the Object[]
			// strategy.
			return conversionStrategyClassMap.get(Object[].class);
		} else if (clazz.getInterfaces() != null) {
			// Only interfaces that clazz declares directly are checked, not their superinterfaces,
			// and the first declared one with a key wins; a class declaring both List and Map gets
			// whichever comes first.
			for (Class<?> iface : clazz.getInterfaces()) {
				if (conversionStrategyClassMap.containsKey(iface)) {
					return conversionStrategyClassMap.get(iface);
				}					
			}
		} 
		
		// With no interface hit, lookup climbs one superclass, so GregorianCalendar reaches
		// Calendar and java.sql.Timestamp reaches Date. A superclass of Object means nothing above
		// matched, so the default strategy applies.
		if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
			return ConversionStrategies.getConversionStrategy(clazz.getSuperclass());
		} else if (clazz.getSuperclass() == Object.class) {
			return defaultConversionStrategy;
		}
		
		// Reached only for a class with no superclass and no match: Object itself, an interface
		// type none of whose declared interfaces has a key, or an unmapped primitive such as
		// float.class.
		throw new IkonInternalException("XML conversion of object not supported : " + clazz);
	}
	
	/**
	 * Lets the default strategy build, from XML or JSON, the classes of this package and of the
	 * packages below it.
	 */
	public static void allowBeanPackage(String packageName) {
		allowedBeanPackages.add(packageName);
	}

	/**
	 * Loads a class that a document names for the default strategy to build; a class outside the
	 * allowed bean packages is refused before it is loaded.
	 */
	public static Class<?> loadBeanClass(String className) throws ClassNotFoundException {
		// A name must start with an allowed package plus a dot, so "com.acme" admits
		// "com.acme.x.Y" but not "com.acmex.Y"; with no packages added, every name is refused. The
		// set is copy-on-write, so each iteration sees a snapshot even while packages are added.
		for (String packageName : allowedBeanPackages) {
			if (className.startsWith(packageName + ".")) {
				// Class.forName also initializes the class, so its static initializers run once
				// the name passes the check.
				return Class.forName(className);
			}
		}
		throw new IkonInternalException("Class is not in an allowed bean package : " + className);
	}

	/**
	 * Exact, case-sensitive match on a name taken from an XML element or a JSON "_type" field. A
	 * name that is no key but names a loadable class of an allowed bean package gets the default
	 * strategy.
	 */
	public static IConversionStrategy getConversionStrategy(String clazzName) {
		if (conversionStrategyTypeNameMap.containsKey(clazzName)) {
			return conversionStrategyTypeNameMap.get(clazzName);
		}
		try {
			// Any other name is a class name, as DefaultConversionStrategy writes it.
			loadBeanClass(clazzName);
			return defaultConversionStrategy;
		} catch (ClassNotFoundException | IkonInternalException e) {
		}
		
		// Unknown names, unloadable classes and classes outside the allowed packages all end here
		// with the same exception, because the catch above swallows both failure types.
		throw new IkonInternalException("XML conversion of object not supported : " + clazzName);
	}
}
