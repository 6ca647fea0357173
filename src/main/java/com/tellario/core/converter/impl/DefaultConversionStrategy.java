/*
 * Marshals an arbitrary bean by reflection: each public no-argument get or is method becomes a
 * named property whose value is converted recursively through XmlConverter or TypedJsonConverter,
 * and the wrapper is labelled with the bean's class name. Reading reverses this by loading that
 * class through ConversionStrategies, creating it with its no-argument constructor and passing
 * each converted property to a setter found by name. Writers and readers must agree that a
 * property name is the getter name minus get or is with a lowered first letter, since the setter
 * name is rebuilt from it.
 */
package com.tellario.core.converter.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.tellario.core.converter.ConversionStrategies;
import com.tellario.core.converter.DontMarshall;
import com.tellario.core.converter.IConversionStrategy;
import com.tellario.core.converter.TypedJsonConverter;
import com.tellario.core.converter.XmlConverter;
import com.tellario.core.exception.IkonInternalException;
import com.tellario.core.utils.CommonUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Conversion strategy for any {@link Object}
 */
public class DefaultConversionStrategy implements IConversionStrategy {

	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToXml(java.lang.Object)
	 */
	@Override
	public String convertToXml(Object obj) throws Exception {
		// The fully qualified class name becomes the element name, which the XML reader later uses
		// to load the class.
		StringBuffer xmlb = new StringBuffer().append("<")
			.append(obj.getClass().getName())
			.append(">");
		// getMethods returns public methods including inherited ones, in no guaranteed order, so
		// the order of properties in the output is not fixed.
		Method[] methods = obj.getClass().getMethods();
		for (int i=0; i<methods.length; i++) {
			DontMarshall dontMarshall = methods[i].getAnnotation(DontMarshall.class);
			
			// Los metodos encapsulados bajo la anotacion DontMarshall son obviados
			if (dontMarshall == null) {
				// Ignoramos metodos de la clase base "Object"
				Class<?> declaringClass = methods[i].getDeclaringClass();
				// Excluding the methods Object declares keeps getClass from being written as a
				// class property.
				if (declaringClass != Object.class) {
					String methodName = methods[i].getName();
				
					Class<?>[] parameterTypes = methods[i].getParameterTypes();
					
					// No se consideran metodos con parametros
					if (parameterTypes == null || parameterTypes.length == 0) {
					
						String propertyName = null;
						// Example: getFirstName yields firstName and isActive yields active; a
						// method with neither prefix leaves propertyName null and is skipped.
						if (methodName.startsWith("get")) {
							propertyName = methodName.substring(3);
							char[] array = propertyName.toCharArray();
				        	array[0] = Character.toLowerCase(array[0]);
				        	propertyName = new String(array);
						}
						if (methodName.startsWith("is")) {
							propertyName = methodName.substring(2);
							char[] array = propertyName.toCharArray();
				        	array[0] = Character.toLowerCase(array[0]);
				        	propertyName = new String(array);
						}
						
						if (propertyName != null) {
							// Each getter is invoked and its result converted one at a time, so a
							// getter that throws aborts the whole conversion with an
							// InvocationTargetException.
							Object result = methods[i].invoke(obj);
							xmlb
								.append("<property name=")
								.append("\"")
								.append(propertyName)
								.append("\">")
								.append(XmlConverter.convertObjectToXml(result))
							.append("</property>");
						}
					}
				}
			}
		}
		xmlb.append("</").append(obj.getClass().getName()).append(">");
		return xmlb.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToJson(java.lang.Object)
	 */
	@Override
	public Map<String,Object> convertToJson(Object obj) throws Exception {
		// Properties are collected in a HashMap, so their order in the JSON is not kept.
		Map<String,Object> containerObject = new HashMap<>();
		
		Method[] methods = obj.getClass().getMethods();
		for (int i=0; i<methods.length; i++) {
			// The ObjectId test depends on the object, not the method, so for that class every
			// property is skipped and only an empty map tagged with its class name is produced.
			DontMarshall dontMarshall = methods[i].getAnnotation(DontMarshall.class);

			// Los metodos encapsulados bajo la anotacion DontMarshall son obviados
			// Los objetos ObjectId son obviados
			if (dontMarshall == null && !obj.getClass().getName().equals("org.bson.types.ObjectId")) {
				// Ignoramos metodos de la clase base "Object"
				Class<?> declaringClass = methods[i].getDeclaringClass();
				if (declaringClass != Object.class) {
					String methodName = methods[i].getName();
				
					Class<?>[] parameterTypes = methods[i].getParameterTypes();
					
					// No se consideran metodos con parametros
					if (parameterTypes == null || parameterTypes.length == 0) {
					
						String propertyName = null;
						if (methodName.startsWith("get")) {
							propertyName = methodName.substring(3);
							char[] array = propertyName.toCharArray();
				        	array[0] = Character.toLowerCase(array[0]);
				        	propertyName = new String(array);
						}
						if (methodName.startsWith("is")) {
							propertyName = methodName.substring(2);
							char[] array = propertyName.toCharArray();
				        	array[0] = Character.toLowerCase(array[0]);
				        	propertyName = new String(array);
						}
						
						if (propertyName != null) {
							Object result = methods[i].invoke(obj);
							// Each value is wrapped through TypedJsonConverter so the reader can
							// later pick the right strategy from that value's own type.
							containerObject.put(propertyName, TypedJsonConverter.convertObjectToJsonMap(result));
						}
					}
				}
			}
		}
		
		// The class name is the type tag that the JSON reader takes back out of _type.
		return TypedJsonConverter.createJsonMap(containerObject, obj.getClass().getName());
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(org.w3c.dom.Node)
	 */
	@Override
	public Object convertToObject(Node node) throws Exception {
		// The element name is taken as the class to instantiate, matching what convertToXml
		// writes.
		String className = node.getNodeName();
			
		// The class needs an accessible no-argument constructor; otherwise reflection throws.
		Object container = ConversionStrategies.loadBeanClass(className).getDeclaredConstructor().newInstance();
		NodeList nl = node.getChildNodes();
		
		// Every child is expected to be a property element with a name attribute, so whitespace
		// text between elements would leave no attributes to read.
		for (int i=0; i<nl.getLength(); i++) {
			String propertyName = nl.item(i).getAttributes().getNamedItem("name").getNodeValue();
			// Only the first child of each property is converted, which is the single value
			// element the writer put there.
			Object propertyValue = XmlConverter.convertNodeToObject(nl.item(i).getFirstChild());
			invokeSetterMethod(container, propertyName, propertyValue);			
		}
		
		return container;
	}
	
	/* (non-Javadoc)
	 * @see com.tellario.core.converter.IConversionStrategy#convertToObject(com.fasterxml.jackson.databind.JsonNode)
	 */
	@Override
	public Object convertToObject(JsonNode node) throws Exception {
		String className = node.get("_type").asText();
		Object container = ConversionStrategies.loadBeanClass(className).getDeclaredConstructor().newInstance();
	
		// Field names of the value object are the property names written by convertToJson.
		Iterator<String> fieldNames = node.get("value").fieldNames();
		while (fieldNames.hasNext()) {
			String propertyName = fieldNames.next();
			// Each property is itself a typed map, so it goes back through TypedJsonConverter to
			// choose its strategy.
			Object propertyValue = TypedJsonConverter.convertNodeToObject(node.get("value").get(propertyName));
			invokeSetterMethod(container, propertyName, propertyValue);
		}
		
		return container;
	}
	
	/**
	 * Looks for a public method with the exact parameter type first; if none matches it falls back
	 * to the first public method with the setter's name, whatever its parameters. Example: an
	 * Integer value finds no setCount(Integer), so setCount(int) is returned and invoke unboxes
	 * the value.
	 */
	private Method findSetterMethod(Object container, String setterName, Class<?> propertyClass) {
		try {
			return container.getClass().getMethod(setterName, propertyClass);
		} catch (NoSuchMethodException | SecurityException e) {
			Method[] allMethods = container.getClass().getMethods();
			for (Method method : allMethods) {
				if (method.getName().equals(setterName)) 
					return method;
			}
        }
		
		// null here means no public method has that name at all.
		return null;
	}
	
	private void invokeSetterMethod(Object container, String propertyName, Object propertyValue) throws Exception {
		
		// A null value is never set, so the property keeps whatever the constructor gave it.
		if (propertyValue != null) {
			// Rebuilds the setter name by upper-casing the first letter: firstName becomes
			// setFirstName.
			String setterName = CommonUtils.strcat(
					"set",
					propertyName.substring(0, 1).toUpperCase(),
					propertyName.substring(1)
			);
			
			// The runtime class of the value is used for the lookup, so a setter declared with a
			// supertype or interface parameter is reached only through the name fallback.
			Method setter = findSetterMethod(container, setterName, propertyValue.getClass());
			if( setter == null ) {
				throw new IkonInternalException( "Setter method matching failed." );
			}
			// If the fallback picked a method whose parameter cannot take the value, invoke throws
			// IllegalArgumentException.
			setter.invoke(container, propertyValue);
		}
	}
	
}
