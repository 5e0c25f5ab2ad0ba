/*
 * Both readers build a fresh SAXReader on each call, so no parser state carries over between
 * calls, and they differ only in reading a file or a stream.
 */
package de.lanritro.x4.server.migration.util;

import java.io.File;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Reads XML files with dom4j; a file that cannot be read or parsed ends in an
 * IllegalStateException.
 */
public final class Dom4jUtils {

	/**
	 * Holds only static helpers, so no instances are made.
	 */
	private Dom4jUtils() {

	}

	public static Document readXMLFile(File file) {
		try {
			return new SAXReader().read(file);
		} catch (DocumentException e) {
			// The dom4j error is kept as the cause.
			throw new IllegalStateException("Could not read XML file: " + file, e);
		}
	}

	public static Document readXMLFileFromInputStream(InputStream inputStream) {
		try {
			return new SAXReader().read(inputStream);
		} catch (DocumentException e) {
			throw new IllegalStateException("Could not read XML stream.", e);
		}
	}

}
