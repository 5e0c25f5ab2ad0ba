/*
 * Catches every schema document that a JAXBContext writes, holds them as in-memory DOM results,
 * and compiles all of them together into one validation Schema. Nothing is written to disk.
 */
package de.lanritro.x4.server.shared.xml.schema;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Builds the validation schema of a JAXB context from the schema the context generates.
 */
public class SchemaFromJaxb {

	/**
	 * The context writes one schema document per namespace, kept in memory; all of them together
	 * make the schema.
	 */
	public Schema generateSchema(JAXBContext jaxbContext) throws SAXException {
		List<DOMResult> results = new ArrayList<>();
		try {
			jaxbContext.generateSchema(new SchemaOutputResolver() {
				@Override
				public Result createOutput(String namespaceUri, String suggestedFileName) {
					DOMResult result = new DOMResult();
					// The suggested file name becomes the system id, so references from one
					// generated document to another can resolve against these names.
					result.setSystemId(suggestedFileName);
					// Results are collected in the order in which the context asks for outputs.
					results.add(result);
					return result;
				}
			});
		} catch (IOException e) {
			// cannot happen, the documents are written to memory
			throw new UncheckedIOException(e);
		}
		// getNode is read only after generateSchema has returned, when every document has been
		// filled in.
		Source[] sources = results.stream().map(result -> new DOMSource(result.getNode(), result.getSystemId()))
				.toArray(Source[]::new);
		// Compiling all sources in one call lets references across namespaces resolve. Invalid
		// generated output throws SAXException to the caller.
		return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(sources);
	}

}
