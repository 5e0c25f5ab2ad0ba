package de.lanritro.x4.server.migration.configfiles_620;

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
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class adapt the standalone.xml file to match wildfly 16 and prepare it
 * to work with wildfly 18.
 * 
 * Please note that we are creating a fresh copy of wildfly's 18 standalone.xml
 * file and replace only the data that we need to keep from the installation
 * standalone.xml file
 *
 */
@UpdateConfigFile
@UpdateMessage("Adapting standalone.xml to version 6.2.0 and 6.3.0 ...")
@UpdateVersion(majorVersion = 6, minorVersion = 2, patchVersion = 0)
public class AdaptStandalone extends AbstractUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(AdaptStandalone.class);

	private static final String JNDI_NAME = "jndi-name";

	private static final String NAMESPACE_UNDERTOW_SUBSYSTEM_WF16 = "urn:jboss:domain:undertow:8.0";

	private static final String NAMESPACE_LOGGING_SUBSYSTEM_WF16 = "urn:jboss:domain:logging:6.0";

	private static final String NAMESPACE_EJB_SUBSYSTEM_WF16 = "urn:jboss:domain:ejb3:5.0";

	private static final String NAMESPACE_MESSAGING_SUBSYSTEM_WF16 = "urn:jboss:domain:messaging-activemq:6.0";

	private static final String STANDALONE_FOLDER = "standalone";

	private static final String STANDALONE_TEMPLATE = "/standalone/standalone_WF18.xml";

	private static final String DATASOURCES_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns2:subsystem";
	
	private static final String PROFILE_XPATH_EXPRESSION = "//ns1:server/ns1:profile";

	private static final String MESSAGING_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns7:subsystem";

	private static final String IO_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns5:subsystem";

	private static final String UNDERTOW_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns6:subsystem";
	
	private static final String SECURITY_DOMAINS_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns3:subsystem";

	private static final String EJB_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns8:subsystem";

	private static final String TRANSACTIONS_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns9:subsystem";

	private static final String SOCKET_BINDING_GROUP_XPATH_EXPRESSION = "//ns1:server/ns1:socket-binding-group";

	private static final String ACTIVEMQ_EXTENSION_XPATH_EXPRESSION = "//ns1:server/ns1:extensions/ns1:extension[@module='org.wildfly.extension.messaging-activemq']";
	
	private static final String EXTENSIONS_XPATH_EXPRESSION = "//ns1:server/ns1:extensions";

	private static final String INTERFACES_XPATH_EXPRESSION = "//ns1:server/ns1:interfaces";

	private static final String MANAGEMENT_XPATH_EXPRESSION = "//ns1:server/ns1:management";

	private static final String LOGGING_SUBSYSTEM_XPATH_EXPRESSION = "//ns1:server/ns1:profile/ns4:subsystem";

	private static final String NAMESPACE_SECURITY_SUBSYSTEM = "urn:jboss:domain:security:2.0";

	private static final String NAMESPACE_DATASOURCES_SUBSYSTEM = "urn:jboss:domain:datasources:5.0";

	private static final String NAMESPACE_UNDERTOW_SUBSYSTEM = "urn:jboss:domain:undertow:10.0";

	private static final String NAMESPACE_LOGGING_SUBSYSTEM = "urn:jboss:domain:logging:8.0";

	private static final String NAMESPACE_IO_SUBSYSTEM = "urn:jboss:domain:io:3.0";

	private static final String NAMESPACE_SERVER = "urn:jboss:domain:10.0";

	private static final String NAMESPACE_MESSAGING_SUBSYSTEM = "urn:jboss:domain:messaging-activemq:8.0";

	private static final String NAMESPACE_EJB_SUBSYSTEM = "urn:jboss:domain:ejb3:6.0";

	private static final String NAMESPACE_TRANSACTIONS_SUBSYSTEM = "urn:jboss:domain:transactions:5.0";

	private static final String FILENAME = "standalone.xml";

	private static final Namespace[] namespaces = new Namespace[] { new Namespace("ns1", NAMESPACE_SERVER),
			new Namespace("ns2", NAMESPACE_DATASOURCES_SUBSYSTEM), new Namespace("ns3", NAMESPACE_SECURITY_SUBSYSTEM),
			new Namespace("ns4", NAMESPACE_LOGGING_SUBSYSTEM), new Namespace("ns5", NAMESPACE_IO_SUBSYSTEM),
			new Namespace("ns6", NAMESPACE_UNDERTOW_SUBSYSTEM), new Namespace("ns7", NAMESPACE_MESSAGING_SUBSYSTEM),
			new Namespace("ns8", NAMESPACE_EJB_SUBSYSTEM), new Namespace("ns9", NAMESPACE_TRANSACTIONS_SUBSYSTEM) };

	/**
	 * Constructor
	 *
	 * @param configuration
	 */
	public AdaptStandalone(UpdateConfiguration configuration) {
		super(configuration);
	}

	/**
	 * Execute method for adapting standalone.xml file
	 */
	@Override
	public void execute() {
		try {
			// This must run first: it rewrites the file on disk, and the next line parses that
			// rewritten file again, so the nsX lookups only match once the WildFly 16 namespace
			// URIs are gone.
			renameNamespacesToAdaptToWildfly18();
			// Both documents get the ns1..ns9 declarations on their root so the prefixes in the
			// XPath constants resolve when selecting from the root element.
			Document installationFile = getInstallationDocumentWithNamespaces();
			Document templateFile = getWildflyTemplateDocumentWithNamespaces();
			// ns1
			updateManagement(installationFile, templateFile);
			// ns4
			updateSubsystem(installationFile, templateFile, LOGGING_SUBSYSTEM_XPATH_EXPRESSION);
			// ns2
			updateDatasourcesSubsystem(installationFile, templateFile, DATASOURCES_SUBSYSTEM_XPATH_EXPRESSION);
			// ns5
			updateSubsystem(installationFile, templateFile, IO_SUBSYSTEM_XPATH_EXPRESSION);
			// ns6
			updateSubsystem(installationFile, templateFile, UNDERTOW_SUBSYSTEM_XPATH_EXPRESSION);
			// ns3
			updateSubsystem(installationFile, templateFile, SECURITY_DOMAINS_XPATH_EXPRESSION);
			// ns8
			updateSubsystem(installationFile, templateFile, EJB_SUBSYSTEM_XPATH_EXPRESSION);
			// ns9
			updateSubsystem(installationFile, templateFile, TRANSACTIONS_SUBSYSTEM_XPATH_EXPRESSION);
			// interfaces
			updateInterfaces(installationFile, templateFile);
			// socket binding group
			updateSocketBindingGroup(installationFile, templateFile);
			// activemq
			updateActiveMQExtensionAndSubsystem(installationFile, templateFile);
			// removing namespaces
			for (Namespace ns : namespaces) {
				// The helper declarations are removed again so the written file carries no extra
				// xmlns:nsX attributes.
				templateFile.getRootElement().remove(ns);
				installationFile.getRootElement().remove(ns);
			}
			// This overwrites the installation's standalone.xml with the template document, which
			// by now holds the installation's own sections.
			XMLWriter writer = getWriter(getWorkingDirectory().resolve(FILENAME).toFile().getAbsolutePath(),
					StandardCharsets.UTF_8.toString());
			writer.write(templateFile);
			writer.close();
		} catch (IOException e) {
			// Only IOException is caught; a section missing from either document makes a lookup
			// return null, and the resulting NullPointerException passes through.
			LOGGER.error("Problems during migration of {} file.", FILENAME, e);
		}
	}

	/**
	 * This method is responsible of changing the old namespaces in the file to the
	 * ones that are needed in order to locate nodes when parsed with dom4j
	 * 
	 * @throws IOException
	 */
	private void renameNamespacesToAdaptToWildfly18() throws IOException {
		Document installationFile = Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());
		String installationFileXml = installationFile.asXML();

		// This is a plain text replace on the whole serialized document, so every occurrence of
		// these URIs changes, not only the xmlns attributes. Security, datasources, io,
		// transactions and the server namespace are not rewritten, so the installation must
		// already use those URIs or their lookups find nothing.
		installationFileXml = installationFileXml.replace(NAMESPACE_UNDERTOW_SUBSYSTEM_WF16, NAMESPACE_UNDERTOW_SUBSYSTEM)
				.replace(NAMESPACE_LOGGING_SUBSYSTEM_WF16, NAMESPACE_LOGGING_SUBSYSTEM)
				.replace(NAMESPACE_EJB_SUBSYSTEM_WF16, NAMESPACE_EJB_SUBSYSTEM)
				.replace(NAMESPACE_MESSAGING_SUBSYSTEM_WF16, NAMESPACE_MESSAGING_SUBSYSTEM);

		// The file is rewritten in place as UTF-8, whatever encoding its declaration names.
		Files.write(getWorkingDirectory().resolve(FILENAME),
				installationFileXml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * This method returns the installation's standalone.xml file with the nsX
	 * namespaces added to the root element
	 */
	private Document getInstallationDocumentWithNamespaces() {
		Document installationFile = Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());

		for (Namespace ns : namespaces) {
			// With the prefixes declared on the root, XPath evaluated from the root can resolve
			// ns1..ns9.
			installationFile.getRootElement().add(ns);
		}
		return installationFile;
	}

	/**
	 * This method returns the wildfly template standalone.xml file with the nsX
	 * namespaces added to the root element
	 */
	private Document getWildflyTemplateDocumentWithNamespaces() {
		Document templateFile = Dom4jUtils
				.readXMLFileFromInputStream(getClass().getResourceAsStream(STANDALONE_TEMPLATE));

		for (Namespace ns : namespaces) {
			templateFile.getRootElement().add(ns);
		}
		return templateFile;
	}

	/**
	 * Replacing the socket-binding-group from template with the one from
	 * installation
	 * 
	 * @param installationFile
	 * @param templateFile
	 */
	private void updateSocketBindingGroup(Document installationFile, Document templateFile) {
		// The installation's node replaces the template's, so it ends up in the written file.
		Node installationSocketBindingGroupNode = installationFile.getRootElement()
				.selectSingleNode(SOCKET_BINDING_GROUP_XPATH_EXPRESSION);
		Node templateSocketBindingGroupNode = templateFile.getRootElement()
				.selectSingleNode(SOCKET_BINDING_GROUP_XPATH_EXPRESSION);
		// Template server element
		Element templateServerElement = templateSocketBindingGroupNode.getParent();

		// removing template node
		templateSocketBindingGroupNode.detach();
		// add installation node
		templateServerElement.add(installationSocketBindingGroupNode.detach());
	}

	/**
	 * Replacing the extension and subsystem for activemq messaging
	 * 
	 * @param installationFile
	 * @param templateFile
	 */
	private void updateActiveMQExtensionAndSubsystem(Document installationFile, Document templateFile) {
		Node installationActiveMQExtensionNode = installationFile.getRootElement()
				.selectSingleNode(ACTIVEMQ_EXTENSION_XPATH_EXPRESSION);
		Node templateActiveMQExtensionNode = templateFile.getRootElement()
				.selectSingleNode(ACTIVEMQ_EXTENSION_XPATH_EXPRESSION);

		// When the installation has no ActiveMQ extension, the template's extension and messaging
		// subsystem are kept as they are.
		if (installationActiveMQExtensionNode != null) {
			if (templateActiveMQExtensionNode == null) {
				// add messaging extension and subsystem
				Element templateExtensionsElement = (Element) templateFile.getRootElement()
						.selectSingleNode(EXTENSIONS_XPATH_EXPRESSION);
				// The installation's messaging subsystem must exist here too, or the detach below
				// throws.
				templateExtensionsElement.add(installationActiveMQExtensionNode.detach());
				Node installationMessagingSubsystemNode = installationFile.getRootElement()
						.selectSingleNode(MESSAGING_SUBSYSTEM_XPATH_EXPRESSION);
				Element templateProfileElement = (Element) templateFile.getRootElement()
						.selectSingleNode(PROFILE_XPATH_EXPRESSION);
				templateProfileElement.add(installationMessagingSubsystemNode.detach());
			} else {
				// Template extensions element
				Element templateExtensionsElement = templateActiveMQExtensionNode.getParent();
				// removing template node
				templateActiveMQExtensionNode.detach();
				// add installation node
				templateExtensionsElement.add(installationActiveMQExtensionNode.detach());

				// update the subsystem within the profile, which keeps its place before interfaces and
				// socket bindings
				Element templateProfileElement = (Element) templateFile.getRootElement()
						.selectSingleNode(PROFILE_XPATH_EXPRESSION);
				templateProfileElement.remove(templateFile.getRootElement().selectSingleNode(MESSAGING_SUBSYSTEM_XPATH_EXPRESSION));
				templateProfileElement.add(installationFile.getRootElement().selectSingleNode(MESSAGING_SUBSYSTEM_XPATH_EXPRESSION).detach());
			}
		}
	}

	/**
	 * Replacing interfaces from template with the one from installation
	 * 
	 * @param installationFile
	 * @param templateFile
	 */
	private void updateInterfaces(Document installationFile, Document templateFile) {
		Node installationInterfacesNode = installationFile.getRootElement().selectSingleNode(INTERFACES_XPATH_EXPRESSION);
		Node templateInterfacesNode = templateFile.getRootElement().selectSingleNode(INTERFACES_XPATH_EXPRESSION);
		// Template server element
		Element templateServerElement = templateInterfacesNode.getParent();
		// removing template node
		templateInterfacesNode.detach();
		// add installation node
		templateServerElement.add(installationInterfacesNode.detach());
	}

	/**
	 * Updating the management node in standalone.xml
	 * 
	 * @param installationFile
	 * @param templateFile
	 */
	private void updateManagement(Document installationFile, Document templateFile) {
		// The replacing node is appended as the last child of server rather than in the old node's
		// place, so the order of calls in execute decides the element order of the written file.
		Node installationManagementNode = installationFile.getRootElement().selectSingleNode(MANAGEMENT_XPATH_EXPRESSION);
		Node templateManagementNode = templateFile.getRootElement()
				.selectSingleNode(MANAGEMENT_XPATH_EXPRESSION);
		// Template server element
		Element templateServerElement = templateManagementNode.getParent();
		// removing template node
		templateManagementNode.detach();
		// add installation node
		templateServerElement.add(installationManagementNode.detach());
	}

	/**
	 * Updating the subsystem located by <code>subsystemXPath</code>
	 * 
	 * @param installationFile
	 * @param templateFile
	 * @param subsystemXPath
	 */
	private void updateSubsystem(Document installationFile, Document templateFile, String subsystemXPath) {
		// installationNode comes from the first argument and replaces the matching node in the second.
		// Both documents must contain the subsystem.
		Node installationNode = installationFile.getRootElement().selectSingleNode(subsystemXPath);
		Node templateNode = templateFile.getRootElement().selectSingleNode(subsystemXPath);
		Element templateProfileElement = templateNode.getParent();

		// removing template node
		templateNode.detach();
		// add installation node
		templateProfileElement.add(installationNode.detach());
		// Detaching and re-adding the profile moves it to the end of the server element, behind
		// any section appended there by an earlier call.
		templateProfileElement.getParent().add(templateProfileElement.detach());
	}

	/**
	 * Updating the datasources node in the standalone.xml file
	 * 
	 * @param installationFile
	 * @param templateFile
	 * @param datasourcesSubsystemXPathExpression
	 */
	private void updateDatasourcesSubsystem(Document installationFile, Document templateFile,
			String datasourcesSubsystemXPathExpression) {
		// variables
		List<Node> installationDatasourceList = installationFile.getRootElement()
				.selectNodes(datasourcesSubsystemXPathExpression + "/ns2:datasources/ns2:datasource");
		Element datasourceDriversInstallationElement = (Element) installationFile.getRootElement()
				.selectSingleNode(datasourcesSubsystemXPathExpression + "/ns2:datasources/ns2:drivers");
		Element installationDatasourcesElement = (Element) installationFile.getRootElement()
				.selectSingleNode(datasourcesSubsystemXPathExpression + "/ns2:datasources");
		// The template's datasource nodes are collected before anything is moved, so later
		// detaches do not change this list.
		List<Node> templateDatasourceList = templateFile.getRootElement()
				.selectNodes(datasourcesSubsystemXPathExpression + "/ns2:datasources/ns2:datasource");
		// deleting drivers from template
		templateFile.getRootElement()
				.selectSingleNode(datasourcesSubsystemXPathExpression + "/ns2:datasources/ns2:drivers").detach();

		// keeping h2 datasources with the same jndi-name. databases are the same name
		keepH2DatasourcesWithNoChanges(installationDatasourcesElement, installationDatasourceList, templateDatasourceList);
		// Re-appending the drivers keeps them last, after any datasource entries the loop above
		// appended.
		installationDatasourcesElement.add(datasourceDriversInstallationElement.detach());

		// The installation's whole datasources subsystem, with its h2 entries swapped for the
		// template's, then replaces the template's subsystem.
		updateSubsystem(installationFile, templateFile, datasourcesSubsystemXPathExpression);
	}

	/**
	 * Keeping the h2 datasources with the same jndi-name as they point to database
	 * in the same paths.
	 * 
	 * @param datasourceNode
	 * @param installationDatasourceList
	 * @param templateDatasourceList
	 */
	private void keepH2DatasourcesWithNoChanges(Element datasourceNode, List<Node> installationDatasourceList,
			List<Node> templateDatasourceList) {
		for (Node node : installationDatasourceList) {
			// Every installation datasource must have an ns2:driver child, or this line throws.
			String datasourceDriverType = node.selectSingleNode("ns2:driver").getText();
			if ("h2".equalsIgnoreCase(datasourceDriverType)) {
				// An h2 datasource without a jndi-name attribute passes null here, and the search
				// then throws on equals.
				String datasourceJndiNameValue = ((Element) node).attributeValue(JNDI_NAME);
				// search datasource
				Optional<Node> templateDatasourceNode = searchElementByAttributeNameAndValue(templateDatasourceList,
						JNDI_NAME, datasourceJndiNameValue);
				// if found then we are going to replace
				if (templateDatasourceNode.isPresent()) {
					// The template's definition replaces the installation's and is appended at the
					// end of the datasources element, not in the old position.
					node.detach();
					datasourceNode.add(templateDatasourceNode.get());
				}
			}
		}
	}

	/**
	 * Search an <code>Node</code> that contains an attribute <code>attributeName</code> with a specific value <code>attributeValue</code>
	 * and detach it
	 * 
	 * @param elementsList
	 * @param attributeName
	 * @param attributeValue
	 */
	private Optional<Node> searchElementByAttributeNameAndValue(List<Node> elementsList, String attributeName,
			String attributeValue) {
		for (Node node : elementsList) {
			Element element = (Element) node;
			String elementAttributeValue = element.attributeValue(attributeName);
			// Only the element side is checked for null; attributeValue must not be null.
			if (elementAttributeValue != null && attributeValue.equals(elementAttributeValue)) {
				// Detaching is needed because dom4j will not add a node that still has a parent.
				// It also means each template entry can be matched only once, so a repeated
				// jndi-name finds no second match.
				return Optional.of(element.detach());
			}
		}

		return Optional.empty();
	}

	/**
	 * Returns a configured <code>XMLWriter</code>
	 * 
	 * @param destination
	 * @param fileEncoding
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	private XMLWriter getWriter(String destination, String fileEncoding)
			throws UnsupportedEncodingException, FileNotFoundException {

		// Pretty printing with a three-space indent and no blank line after the XML declaration.
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setNewLineAfterDeclaration(false);
		format.setIndentSize(3);
		format.setEncoding(fileEncoding);

		// FileOutputStream truncates an existing file. The caller owns the writer and must close
		// it.
		return new XMLWriter(new FileOutputStream(destination), format);
	}

	/**
	 * @see de.lanritro.x4.server.migration.shared.AbstractUpdate#getWorkingDirectory()
	 */
	@Override
	protected Path getWorkingDirectory() {
		// For an install path /opt/x4 this gives /opt/x4/wildfly/standalone/configuration.
		return configuration.getInstallX4Path().resolve("wildfly").resolve(STANDALONE_FOLDER).resolve("configuration");
	}

	/**
	 * @see de.lanritro.x4.server.migration.shared.AbstractUpdate#getBackupDirectory()
	 */
	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	/**
	 * @see de.lanritro.x4.server.migration.shared.AbstractUpdate#getSourceWorkingDirectory()
	 */
	@Override
	protected Path getSourceWorkingDirectory() {
		if (configuration.getInstallX4PathFrom() != null) {
			return configuration.getInstallX4PathFrom().resolve("wildfly").resolve(STANDALONE_FOLDER)
					.resolve("configuration");
		}
		// Returns null when no source installation path is configured, so callers must handle a
		// missing source directory.
		return null;
	}

	/**
	 * Relative path of the wildfly 18 standalone.xml template
	 */
	protected Path getWildflyTemplateFile() {
		return Paths.get(STANDALONE_FOLDER).resolve("standalone_WF18.xml");
	}

}
