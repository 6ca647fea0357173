/*
 * Reads and writes XML in which each element's name selects the IConversionStrategy that builds or
 * writes it. Parsing uses a per-thread DocumentBuilder, so two threads never share one builder,
 * and passes the document's first child to the strategy that its name selects. Writing looks up
 * the strategy by the object's class.
 */
package com.tellario.core.converter;

import com.tellario.core.exception.IkonInternalException;
import com.tellario.core.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlConverter {

	private static ThreadLocal<DocumentBuilder> localDocumentBuilder = new ThreadLocal<DocumentBuilder>() {

		@Override
		protected DocumentBuilder initialValue() {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			
			try {
				// If any feature cannot be set, builder creation stops, and
				// localDocumentBuilder.get() throws IkonInternalException.
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				// Do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				throw new IkonInternalException(e.getLocalizedMessage());
			}
			try {
				return factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new IkonInternalException(e.getLocalizedMessage());
			}
		}
	};
	
	public static Object convertXmlToObject(InputStream inputStream) throws Exception {
		InputSource inputSource = new InputSource(inputStream);
		inputSource.setEncoding("UTF-8");
		return convertXmlToObject(inputSource);
	}
	
	public static Object convertXmlToObject(String xml) throws Exception {
		InputSource inputSource = new InputSource(new StringReader(xml));
		inputSource.setEncoding("UTF-8");
		return convertXmlToObject(inputSource);
	}
	
	public static String convertObjectToXml(Object object) throws Exception {

		try {
			if (object == null) {
				// Written as an empty null element, so reading it back selects the "null"
				// strategy.
				return "<null/>";
			}
			return ConversionStrategies.getConversionStrategy(object.getClass()).convertToXml(object);
		} catch (Throwable e) {
			// Every failure, checked or not, is rethrown as a RuntimeException whose message holds
			// the error and the object's class.
			throw new RuntimeException(CommonUtils.strcat(e, " while converting following object to XML : ", object.getClass()));
		}
	}
	
	private static Object convertXmlToObject(InputSource inputSource) throws Exception {
		Document root = localDocumentBuilder.get().parse(inputSource);
		// The document's first child must be the root element; a leading comment, processing
		// instruction or doctype would be looked up by its node name instead and fail.
		return convertNodeToObject(root.getFirstChild());
	}
	
	public static Object convertNodeToObject(Node node) throws Exception {
		return ConversionStrategies.getConversionStrategy(node.getNodeName()).convertToObject(node);
	}
	
	public static void main(String args[]) throws Exception {
		XmlConverter.convertXmlToObject(new FileInputStream("C:\\Users\\SampleUser\\Downloads\\Upload Excel Data.xml"));
	}
}
