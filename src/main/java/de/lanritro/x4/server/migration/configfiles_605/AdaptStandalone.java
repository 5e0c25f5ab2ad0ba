/*
 * Edits standalone.xml in place in the installation's WildFly configuration directory. It adds a
 * logger that sets the org.kie.dmn.core.compiler.DMNFEELHelper category to OFF, and it sets
 * max-post-size on the Undertow http and https listeners. execute reads the file with three
 * prefixes bound on the root, runs both edits, removes the prefixes and writes the result. Nothing
 * is written until both edits have finished.
 */
package de.lanritro.x4.server.migration.configfiles_605;

import de.lanritro.x4.server.migration.shared.AbstractUpdate;
import de.lanritro.x4.server.migration.shared.UpdateConfigFile;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.migration.shared.UpdateVersion;
import de.lanritro.x4.server.migration.util.Dom4jUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class adapts the standalone.xml
 *
 */
@UpdateConfigFile
@UpdateMessage("Adapting standalone.xml from version 6.0.1 to 6.0.5 ...")
@UpdateVersion(majorVersion = 6, minorVersion = 0, patchVersion = 5)
public class AdaptStandalone extends AbstractUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(AdaptStandalone.class);

	/**
	 * Both expressions follow the same path and differ only in prefix: the prefix's namespace
	 * decides which subsystem matches, and only the first match is used.
	 */
	private static final String LOGGING_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns2:subsystem";
	private static final String UNDERTOW_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns3:subsystem";
	private static final String NAMESPACE_UNDERTOW_SUBSYSTEM = "urn:jboss:domain:undertow:7.0";
	private static final String NAMESPACE_LOGGING_SUBSYSTEM = "urn:jboss:domain:logging:6.0";
	private static final String NAMESPACE_SERVER = "urn:jboss:domain:8.0";
	/**
	 * 52428800 is 50 × 1024 × 1024.
	 */
	private static final String MAX_POST_SIZE_VALUE = "52428800";
	private static final String MAX_POST_SIZE_ATTRIBUTE = "max-post-size";
	private static final String FILENAME = "standalone.xml";

	/**
	 * ns1 must equal the file's server namespace, or no expression finds anything. The same
	 * instances are added before querying and removed before writing.
	 */
	private static final Namespace[] namespaces = new Namespace[] {
			new Namespace("ns1", NAMESPACE_SERVER),
			new Namespace("ns2", NAMESPACE_LOGGING_SUBSYSTEM),
			new Namespace("ns3", NAMESPACE_UNDERTOW_SUBSYSTEM)
	};

	public AdaptStandalone(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	public void execute() {
		try {
			Document installationFile = getInstallationDocumentWithNamespaces();
			updateLoggingSubsystem(installationFile, LOGGING_SUBSYSTEM_XPATH_EXPRESSION);
			updateUndertowSubsystem(installationFile, UNDERTOW_SUBSYSTEM_XPATH_EXPRESSION);

			// Removes the helper declarations, so xmlns:ns1 to xmlns:ns3 are not written.
			for (Namespace ns : namespaces) {
				installationFile.getRootElement().remove(ns);
			}

			// Opening the stream truncates standalone.xml. An exception before this point leaves
			// the file unchanged, because everything earlier only reads it.
			XMLWriter writer = getWriter(getWorkingDirectory().resolve(FILENAME).toFile().getAbsolutePath(),
					StandardCharsets.UTF_8.toString());
			writer.write(installationFile);
			writer.close();

		} catch (IOException e) {
			LOGGER.error("Problems during migration of {} file.", FILENAME, e);
		}
	}

	private Document getInstallationDocumentWithNamespaces() {
		Document installationFile = Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());
		for (Namespace ns : namespaces) {
			installationFile.getRootElement().add(ns);
		}
		return installationFile;
	}

	private void updateLoggingSubsystem(Document installationFile, String xPathExpression) {
		// A missing logging subsystem makes this null, and addElement then throws
		// NullPointerException, which execute does not catch.
		Element loggingSubsystemElement = (Element) installationFile.getRootElement().selectSingleNode(xPathExpression);

		// Created through the subsystem element, so the logger is in the subsystem's namespace.
		Element loggerElement = loggingSubsystemElement.addElement("logger");
		loggerElement.addAttribute("category", "org.kie.dmn.core.compiler.DMNFEELHelper");
		Element loggerLevelElement = loggerElement.addElement("level");
		loggerLevelElement.addAttribute("name", "OFF");
	}

	private void updateUndertowSubsystem(Document installationFile, String xPathExpression) {
		// Finds the first server element inside the Undertow subsystem. The listeners are looked
		// up relative to it.
		Node undertowSubsystemNode = installationFile.getRootElement()
				.selectSingleNode(xPathExpression + "/ns3:server");

		Element defaultHttpListenerElement = (Element) undertowSubsystemNode.selectSingleNode("ns3:http-listener");
		// addAttribute replaces any existing max-post-size, so a rerun leaves one attribute with
		// the same value. Only the first http-listener and the first https-listener are changed.
		defaultHttpListenerElement.addAttribute(MAX_POST_SIZE_ATTRIBUTE, MAX_POST_SIZE_VALUE);

		Element httpsListenerElement = (Element) undertowSubsystemNode.selectSingleNode("ns3:https-listener");
		httpsListenerElement.addAttribute(MAX_POST_SIZE_ATTRIBUTE, MAX_POST_SIZE_VALUE);
	}

	private XMLWriter getWriter(String destination, String fileEncoding)
			throws UnsupportedEncodingException, FileNotFoundException {
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setNewLineAfterDeclaration(false);
		format.setIndentSize(3);
		format.setEncoding(fileEncoding);
		return new XMLWriter(new FileOutputStream(destination), format);
	}

	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path().resolve("wildfly").resolve("standalone").resolve("configuration");
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		if (configuration.getInstallX4PathFrom() != null) {
			// Always uses the old wildfly-14.0.1.Final folder without checking that it exists, and
			// returns null when no previous installation path is configured.
			return configuration.getInstallX4PathFrom().resolve("wildfly-14.0.1.Final").resolve("standalone")
					.resolve("configuration");
		} else {
			return null;
		}
	}
}
