/*
 * Unchecked, so parse failures need not be declared; the only constructor takes a cause alongside
 * the message.
 */
package de.lanritro.x4.server.shared.exception.xml;

/**
 * An XML document could not be read or parsed.
 */
public class XmlParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}

}
