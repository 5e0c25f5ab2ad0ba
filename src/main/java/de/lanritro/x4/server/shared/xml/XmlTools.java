/*
 * Wraps JAXP for two separate steps: readFrom parses a file into a DOM Document, and
 * selectOneElement runs an XPath expression on such a document. Each call creates a new factory,
 * so the class keeps no state between calls and the two methods share nothing.
 */
package de.lanritro.x4.server.shared.xml;

import de.lanritro.x4.server.shared.exception.xml.XmlParseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads XML files into DOM documents and selects elements from them.
 */
public class XmlTools {

	/**
	 * Any failure to read or parse the file ends in an {@link XmlParseException}.
	 */
	public Document readFrom(Path path) {
		// try-with-resources closes the stream whether parsing succeeds or throws.
		try (InputStream inputStream = Files.newInputStream(path)) {
			// Uses the factory defaults, under which the parser is not namespace-aware.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
		} catch (IOException | SAXException | ParserConfigurationException e) {
			// Wraps the cause and puts the path in the message.
			throw new XmlParseException("Could not read XML file: " + path, e);
		}
	}

	/**
	 * The first element the XPath expression selects, empty when it selects none.
	 */
	public Optional<Element> selectOneElement(String xpath, Document document) {
		try {
			// NODE gives the first matching node in document order, or null, which becomes an
			// empty Optional. The cast throws ClassCastException when that first node is an
			// attribute or text rather than an element.
			return Optional.ofNullable((Element) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODE));
		} catch (XPathExpressionException e) {
			// Compile and evaluation errors both arrive as XPathExpressionException and are
			// rethrown unchecked, with the expression in the message.
			throw new IllegalArgumentException("Invalid XPath expression: " + xpath, e);
		}
	}

}
