/*
 * Transforms selected files of one project in place with an XSLT stylesheet. execute collects
 * every path under the project path that toBeTransformed accepts, then migrates each one. migrate
 * reads a file, runs the stylesheet with the project and file name as parameters, buffers the
 * result, and then overwrites the file. Subclasses supply the selection rule and stylesheet
 * location and may override migrate or getProjectName.
 */
package de.lanritro.x4.server.migration.x4db;

import com.google.common.io.ByteStreams;

import de.lanritro.x4.server.migration.shared.AbstractProjectUpdate;
import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.shared.project.beans.FileType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link XsltBasedProjectMigration} walks through the project directory and transforms all files selected by
 * {@link #toBeTransformed(Path)} with the provided XSLT.
 *
 */
public abstract class XsltBasedProjectMigration extends AbstractProjectUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(XsltBasedProjectMigration.class);

	public XsltBasedProjectMigration(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
		super(configuration, fileAccess);
	}

	@Override
	public void execute() {
		List<Path> toBeMigrated;
		// All paths are collected before any file is rewritten, so the walk never sees
		// half-written output.
		try (Stream<Path> paths = fileAccess.walk(configuration.getProjectPath())) {
			toBeMigrated = paths.filter(this::toBeTransformed).collect(Collectors.toList());
		} catch (IOException e) {
			throw new RuntimeException("Could not process project: " + configuration.getProjectPath(), e);
		}
		toBeMigrated.forEach(this::migrate);
	}

	protected void migrate(Path path) {
		try (InputStream xslt = X4ProjectMigration.class.getResourceAsStream(xsltLocation())) {
			try (InputStream data = fileAccess.newInputStream(path)) {
				// A missing stylesheet only logs an error and leaves the file as it is; no
				// exception is raised.
				if (xslt != null) {
					Source xmlInput = new StreamSource(data);
					Source xsl = new StreamSource(xslt);
					Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
					// Files whose FileType is not a process are pretty-printed with four-space
					// indentation; process files keep the stylesheet's own output layout.
					if (!FileType.valueOf(path).isProcess()) {
						transformer.setOutputProperty(OutputKeys.INDENT, "yes");
						transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
					}
					// Available to the stylesheet as the parameters "project" and "fileName", for
					// example "Orders" and "orders.adapter".
					transformer.setParameter("project", getProjectName(path));
					transformer.setParameter("fileName", getFileNameWithoutExtension(path));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					transformer.transform(xmlInput, new StreamResult(baos));
					// The output is opened only after the transform succeeded, so an error leaves
					// the file unchanged.
					try (OutputStream os = fileAccess.newOutputStream(path)) {
						ByteStreams.copy(new ByteArrayInputStream(baos.toByteArray()), os);
					}
				} else {
					LOGGER.error("cannot find stylesheet for transformation of {} location {}", getClass().getCanonicalName(), xsltLocation());
				}
			}
		} catch (TransformerException | IOException e) {
			throw new RuntimeException("Failed to migrate file: " + path, e);
		}
	}

	protected String getProjectName(Path path) {
		Path x4dbPath = configuration.getX4dbPath();
		// Takes the second element of the path relative to the X4DB root:
		// <x4db>/repo/Orders/a/b.xml becomes "Orders". The path must lie at least two levels below
		// the root.
		return x4dbPath.relativize(path).subpath(1, 2).toString();
	}

	private String getFileNameWithoutExtension(Path path) {
		// Only the last extension is stripped: "orders.adapter.xml" becomes "orders.adapter".
		return FilenameUtils.getBaseName(path.getFileName().toString());
	}

	protected abstract boolean toBeTransformed(Path path);

	protected abstract String xsltLocation();
}
