/*
 * Moves standalone.xml in place to the namespace versions marked WILDFLY_16 and adds the settings
 * those versions need. execute first runs renameNamespaceVersions, which replaces four namespace
 * URIs as plain text and writes the result straight to disk. It then re-reads the file with five
 * prefixes bound, so the XPath constants match only after the rename. The following steps add the
 * microprofile metrics extension and subsystem, a logger, a transactions coordinator-environment
 * and statistics-enabled expressions, and they drop record-request-start-time from the default
 * listener. Finally the prefixes are removed and the file is rewritten.
 */
package de.lanritro.x4.server.migration.configfiles_610;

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
import java.nio.file.Files;
import java.nio.file.Path;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@UpdateConfigFile
@UpdateVersion(majorVersion = 6, minorVersion = 1, patchVersion = 0)
@UpdateMessage("Adapting standalone.xml to version 6.1.0 ...")
public class AdaptStandalone extends AbstractUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(AdaptStandalone.class);

	private static final String FILENAME = "standalone.xml";
	/**
	 * renameNamespaceVersions replaces each *_14 value with its *_16 partner. The ns1 binding
	 * below uses the *_16 server value.
	 */
	private static final String NAMESPACE_SERVER_WILDFLY_16 = "urn:jboss:domain:10.0";
	private static final String NAMESPACE_SERVER_WILDFLY_14 = "urn:jboss:domain:8.0";
	private static final String ELYTRON_WILDFLY_16 = "urn:wildfly:elytron:6.0"; // NOSONAR
	private static final String ELYTRON_WILDFLY_14 = "urn:wildfly:elytron:4.0"; // NOSONAR
	private static final String INFINISPAN_WILDFLY_16 = "urn:jboss:domain:infinispan:8.0"; // NOSONAR
	private static final String INFINISPAN_WILDFLY_14 = "urn:jboss:domain:infinispan:7.0"; // NOSONAR
	private static final String NAMESPACE_UNDERTOW_WILDFLY_16 = "urn:jboss:domain:undertow:8.0";
	private static final String NAMESPACE_UNDERTOW_WILDFLY_14 = "urn:jboss:domain:undertow:7.0";
	private static final String NAMESPACE_LOGGING_SUBSYSTEM = "urn:jboss:domain:logging:6.0";
	private static final String NAMESPACE_TRANSACTION_SUBSYSTEM = "urn:jboss:domain:transactions:5.0";
	private static final String NAMESPACE_WEBSERVICES_SUBSYSTEM = "urn:jboss:domain:webservices:2.0";
	/**
	 * Same URI as NAMESPACE_UNDERTOW_WILDFLY_16, so ns5 matches the Undertow subsystem only after
	 * the rename.
	 */
	private static final String NAMESPACE_UNDERTOW_SUBSYSTEM = "urn:jboss:domain:undertow:8.0";
	private static final String XPATH_EXTENSIONS = "//ns1:server/ns1:extensions";
	private static final String XPATH_SUBSYSTEM_LOGGING = "//ns1:server/ns1:profile/ns2:subsystem";
	private static final String XPATH_PROFILE = "//ns1:server/ns1:profile";
	private static final String XPATH_SUBSYSTEM_TRANSACTION = "//ns1:server/ns1:profile/ns3:subsystem";
	private static final String XPATH_SUBSYSTEM_UNDERTOW = "//ns1:server/ns1:profile/ns5:subsystem";
	/**
	 * The predicate on name limits the change to the listener named default and leaves any other
	 * http-listener alone.
	 */
	private static final String XPATH_SUBSYSTEM_UNDERTOW_DEFAULT_HTTP_LISTENER = "//ns1:server/ns1:profile/ns5:subsystem/ns5:server/ns5:http-listener[@name='default']";
	private static final String XPATH_SUBSYSTEM_WEBSERVICES = "//ns1:server/ns1:profile/ns4:subsystem";
	/**
	 * The logging, transactions and webservices URIs are not renamed, so the file must already use
	 * exactly these versions for ns2 to ns4 to match.
	 */
	private static final Namespace[] namespaces = new Namespace[] {
			new Namespace("ns1", NAMESPACE_SERVER_WILDFLY_16),
			new Namespace("ns2", NAMESPACE_LOGGING_SUBSYSTEM),
			new Namespace("ns3", NAMESPACE_TRANSACTION_SUBSYSTEM),
			new Namespace("ns4", NAMESPACE_WEBSERVICES_SUBSYSTEM),
			new Namespace("ns5", NAMESPACE_UNDERTOW_SUBSYSTEM) };
	private static final String STATISTICS_ENABLED_ATTRIBUTE = "statistics-enabled";

	public AdaptStandalone(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	public void execute() {
		try {
			// Order matters. Parsed elements keep the namespace they were read with, so the rename
			// has to be on disk before getInstallationDocumentWithNamespaces reads the file.
			renameNamespaceVersions();
			Document installationFile = getInstallationDocumentWithNamespaces();
			// The add steps append without checking, so a second run creates duplicate extension,
			// logger, subsystem and coordinator-environment elements.
			addNewExtensionMicroprofileMetrics(installationFile, XPATH_EXTENSIONS);
			addNewLoggerCategory(installationFile, XPATH_SUBSYSTEM_LOGGING);
			addNewSubsystemMicroprofileMetrics(installationFile, XPATH_PROFILE);
			addNewNodeToTransactionSubsystem(installationFile, XPATH_SUBSYSTEM_TRANSACTION);
			updateUndertowStatisticsEnabledAttribute(installationFile, XPATH_SUBSYSTEM_UNDERTOW);
			updateUndertowHttpListenerDefaultNode(installationFile, XPATH_SUBSYSTEM_UNDERTOW_DEFAULT_HTTP_LISTENER);
			updateWebservicesNode(installationFile, XPATH_SUBSYSTEM_WEBSERVICES);

			for (Namespace ns : namespaces) {
				installationFile.getRootElement().remove(ns);
			}

			XMLWriter writer = getWriter(getWorkingDirectory().resolve(FILENAME).toFile().getAbsolutePath(),
					StandardCharsets.UTF_8.toString());
			writer.write(installationFile);
			writer.close();

		} catch (IOException e) {
			// If a later step throws, the file on disk already has the renamed namespaces but none
			// of the additions.
			LOGGER.error("Problems during migration of {} from backupfolder to installation folder", FILENAME, e);
		}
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
		// Returns null when no previous installation path is configured. Otherwise it uses the old
		// installation's wildfly folder, not wildfly-14.0.1.Final.
		if (configuration.getInstallX4PathFrom() != null) {
			return configuration.getInstallX4PathFrom().resolve("wildfly").resolve("standalone")
					.resolve("configuration");
		} else {
			return null;
		}
	}

	private Document getInstallationDocumentWithNamespaces() {
		Document installationFile = Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());
		for (Namespace ns : namespaces) {
			installationFile.getRootElement().add(ns);
		}
		return installationFile;
	}

	private void renameNamespaceVersions() throws IOException {
		Document installationFile = getInstallationDocument();
		// replace works on the whole serialized text, so it also hits matches in attribute values
		// and text. For example, xmlns="urn:jboss:domain:8.0" becomes
		// xmlns="urn:jboss:domain:10.0". The server URI is not a substring of the infinispan or
		// undertow URIs, so each URI changes only through its own replace.
		String installationFileXml = installationFile.asXML();
		installationFileXml = installationFileXml.replace(NAMESPACE_SERVER_WILDFLY_14, NAMESPACE_SERVER_WILDFLY_16)
				.replace(ELYTRON_WILDFLY_14, ELYTRON_WILDFLY_16)
				.replace(INFINISPAN_WILDFLY_14, INFINISPAN_WILDFLY_16)
				.replace(NAMESPACE_UNDERTOW_WILDFLY_14, NAMESPACE_UNDERTOW_WILDFLY_16);
		// Overwrites the file with the UTF-8 bytes of the rewritten text.
		Files.write(getWorkingDirectory().resolve(FILENAME), installationFileXml.getBytes(StandardCharsets.UTF_8));
	}

	private void addNewExtensionMicroprofileMetrics(Document installationFile, String xPathExp) {
		Node extensions = installationFile.selectSingleNode(xPathExp);
		// addElement on the parent takes the default namespace in scope, so the extension lands in
		// the server namespace.
		Element newElement = ((Element) extensions).addElement("extension");
		newElement.addAttribute("module", "org.wildfly.extension.microprofile.metrics-smallrye");
	}

	private void addNewLoggerCategory(Document installationFile, String xPathExp) {
		Node subsystemNode = installationFile.selectSingleNode(xPathExp);
		Element newLoggerElement = ((Element) subsystemNode).addElement("logger");
		newLoggerElement.addAttribute("category", "io.jaegertracing.Configuration");
		Element levelElement = newLoggerElement.addElement("level");
		levelElement.addAttribute("name", "WARN");
	}

	private void addNewSubsystemMicroprofileMetrics(Document installationFile, String xPathExp) {
		Node profileNode = installationFile.selectSingleNode(xPathExp);
		// The namespace is given on creation; an xmlns attribute would not be written.
		Element newSubsystemElement = ((Element) profileNode).addElement("subsystem", "urn:wildfly:microprofile-metrics-smallrye:2.0");
		newSubsystemElement.addAttribute("security-enabled", "false");
		newSubsystemElement.addAttribute("exposed-subsystems", "*");
		// WildFly expression: the value of wildfly.metrics.prefix, or wildfly if that property is
		// unset.
		newSubsystemElement.addAttribute("prefix", "${wildfly.metrics.prefix:wildfly}");
	}

	private void addNewNodeToTransactionSubsystem(Document installationFile, String xPathExp) {
		Node subsystemTransaction = installationFile.selectSingleNode(xPathExp);
		Element newElement = ((Element) subsystemTransaction).addElement("coordinator-environment");
		// Resolves to wildfly.transactions.statistics-enabled if set, otherwise
		// wildfly.statistics-enabled, otherwise false. Undertow and webservices follow the same
		// pattern.
		newElement.addAttribute(STATISTICS_ENABLED_ATTRIBUTE,
				"${wildfly.transactions.statistics-enabled:${wildfly.statistics-enabled:false}}");
	}

	private void updateUndertowStatisticsEnabledAttribute(Document installationFile, String xPathExp) {
		// The attribute goes on the Undertow subsystem element itself. addAttribute replaces any
		// existing value.
		Node subsystemUndertow = installationFile.selectSingleNode(xPathExp);
		((Element) subsystemUndertow).addAttribute(STATISTICS_ENABLED_ATTRIBUTE,
				"${wildfly.undertow.statistics-enabled:${wildfly.statistics-enabled:false}}");
	}

	private void updateUndertowHttpListenerDefaultNode(Document installationFile, String xPathExp) {
		// If no default listener exists, httpDefault is null and the next line throws
		// NullPointerException.
		Element httpDefault = (Element) installationFile.selectSingleNode(xPathExp);
		httpDefault.remove(httpDefault.attribute("record-request-start-time"));
	}

	private void updateWebservicesNode(Document installationFile, String xPathExp) {
		Node subsystemWebServices = installationFile.selectSingleNode(xPathExp);
		((Element) subsystemWebServices).addAttribute(STATISTICS_ENABLED_ATTRIBUTE,
				"${wildfly.webservices.statistics-enabled:${wildfly.statistics-enabled:false}}");
	}

	private XMLWriter getWriter(String destination, String fileEncoding)
			throws UnsupportedEncodingException, FileNotFoundException {
		// Same output settings as the other steps. Opening the stream truncates the file before
		// writing.
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setNewLineAfterDeclaration(false);
		format.setIndentSize(3);
		format.setEncoding(fileEncoding);
		return new XMLWriter(new FileOutputStream(destination), format);
	}

	/**
	 * Reads without prefix bindings. Only renameNamespaceVersions uses it, because the text
	 * replacement needs no XPath.
	 */
	private Document getInstallationDocument() {
		return Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());
	}

}
