/*
 * Appends three exported module dependencies (com.microsoft.sqlserver, org.postgresql and
 * org.sqlite) to module.xml in the installation's WildFly extensions module directory, and writes
 * the file back to the same path. execute calls addNewModulesAndWriteFile. That method binds an
 * ns1 prefix on the root so the XPath can reach the module namespace, edits the document, removes
 * the prefix again and passes the result to writeFile.
 */
package de.lanritro.x4.server.migration.configfiles_601;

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
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This program adds additional modules as drivers.
 *
 */
@UpdateConfigFile
@UpdateVersion(majorVersion = 6, minorVersion = 0, patchVersion = 1)
@UpdateMessage("Migrate module.xml from backup folder ...")
public class AdaptModule extends AbstractUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(AdaptModule.class);

	private static final String NAME_ATTRIBUTE = "name";
	private static final String EXPORT_ATTRIBUTE = "export";
	private static final String MODULE_NODE_NAME = "module";
	private static final String FILENAME = "module.xml";

	public AdaptModule(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	public void execute() {
		// Only IOException from opening or writing the file is caught and logged. Runtime
		// failures, such as a missing dependencies element, reach the caller.
		try {
			addNewModulesAndWriteFile();
		} catch (IOException e) {
			LOGGER.error("Problems during migration of {} from backupfolder to installation folder", FILENAME, e);
		}
	}

	@Override
	protected Path getWorkingDirectory() {
		return configuration.getInstallX4Path().resolve("wildfly").resolve("modules")
				.resolve("system").resolve("layers").resolve("base").resolve("de")
				.resolve("lanritro").resolve("x4").resolve("extensions").resolve("main");
	}

	@Override
	protected Path getBackupDirectory() {
		return configuration.getBackupPath();
	}

	@Override
	protected Path getSourceWorkingDirectory() {
		// Returns null when no previous installation path is configured. Otherwise it uses the old
		// installation's wildfly-14.0.1.Final folder if it exists, or its wildfly folder if not,
		// and appends the same module path.
		if (configuration.getInstallX4PathFrom() != null) {
			String wildflyFolderName = "wildfly";
			if (Files.exists(configuration.getInstallX4PathFrom().resolve("wildfly-14.0.1.Final")))
				wildflyFolderName = "wildfly-14.0.1.Final";

			return configuration.getInstallX4PathFrom().resolve(wildflyFolderName).resolve("modules").resolve("system")
					.resolve("layers").resolve("base").resolve("de").resolve("lanritro").resolve("x4")
					.resolve("extensions").resolve("main");
		} else {
			return null;
		}
	}

	private void addNewModulesAndWriteFile() throws IOException {
		// The prefix exists only so the XPath below can name elements in this namespace.
		Namespace moduleNamespace = new Namespace("ns1", "urn:jboss:module:1.1");

		Document installationFile = getModuleDocumentWithNamespace(moduleNamespace);

		// Takes the first match. If there is none, the cast yields null and the next call throws
		// NullPointerException.
		Element dependenciesElement = (Element) installationFile.selectSingleNode("//ns1:module/ns1:dependencies");
		// Created through the dependencies element, each new module element takes the default
		// namespace in scope there. The entries are appended without checking, so a second run
		// adds them again.
		dependenciesElement.addElement(MODULE_NODE_NAME).addAttribute(NAME_ATTRIBUTE, "com.microsoft.sqlserver")
				.addAttribute(EXPORT_ATTRIBUTE, "true");
		dependenciesElement.addElement(MODULE_NODE_NAME).addAttribute(NAME_ATTRIBUTE, "org.postgresql")
				.addAttribute(EXPORT_ATTRIBUTE, "true");
		dependenciesElement.addElement(MODULE_NODE_NAME).addAttribute(NAME_ATTRIBUTE, "org.sqlite")
				.addAttribute(EXPORT_ATTRIBUTE, "true");

		// Removes the declaration added in getModuleDocumentWithNamespace, so xmlns:ns1 does not
		// appear in the written file.
		installationFile.getRootElement().remove(moduleNamespace);

		writeFile(installationFile);
	}

	private void writeFile(Document installationFile) throws IOException {
		XMLWriter writer = getWriter(getWorkingDirectory().resolve(FILENAME).toFile().getAbsolutePath(),
				StandardCharsets.UTF_8.toString());
		writer.write(installationFile);
		writer.close();
	}

	private XMLWriter getWriter(String destination, String fileEncoding)
			throws UnsupportedEncodingException, FileNotFoundException {
		// Pretty printing uses a three-space indent, no newline after the XML declaration, and the
		// encoding passed in. Opening the FileOutputStream truncates the existing file.
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setNewLineAfterDeclaration(false);
		format.setIndentSize(3);
		format.setEncoding(fileEncoding);
		return new XMLWriter(new FileOutputStream(destination), format);
	}

	private Document getModuleDocumentWithNamespace(Namespace ns) {
		Document migratedFile = Dom4jUtils.readXMLFile(getWorkingDirectory().resolve(FILENAME).toFile());
		migratedFile.getRootElement().add(ns);
		return migratedFile;
	}

}
