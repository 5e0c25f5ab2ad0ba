/*
 * Rewrites configuration files with an XSLT stylesheet. The working directory may be a single
 * file, which is transformed if selected, or a directory whose direct entries are filtered by
 * toBeTransformed. Each selected file is read fully, transformed with the stylesheet from
 * xsltLocation, and overwritten in place. Subclasses supply only the selection rule and the
 * stylesheet location.
 */
package de.lanritro.x4.server.migration.x4db;

import com.google.common.io.ByteStreams;

import de.lanritro.x4.server.migration.shared.AbstractUpdate;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This type of migration transforms adapters or other configuration files of projects or the workbench.
 *
 */
public abstract class XsltBasedConfigurationMigration extends AbstractUpdate {

	public XsltBasedConfigurationMigration(UpdateConfiguration configuration) {
		super(configuration);
	}

	@Override
	public void execute() {
		if (Files.isRegularFile(getWorkingDirectory())) {
			if (toBeTransformed(getWorkingDirectory())) {
				migrate(getWorkingDirectory());
			}
		} else if (Files.isDirectory(getWorkingDirectory())) {
			List<Path> toBeMigrated;
			// Depth 1 only, so nested directories are not searched; the directory itself is also
			// passed to toBeTransformed.
			try (Stream<Path> paths = Files.walk(getWorkingDirectory(), 1)) {
				// Collected first so that the directory stream is closed before any file is
				// rewritten.
				toBeMigrated = paths.filter(this::toBeTransformed).collect(Collectors.toList());
			} catch (IOException e) {
				throw new RuntimeException("Could not process migration", e);
			}
			toBeMigrated.forEach(this::migrate);
		}
	}

	private void migrate(Path path) {
		// Loaded through X4ProjectMigration's class, so a location without a leading '/' is
		// resolved relative to that class's package.
		try (InputStream xslt = X4ProjectMigration.class.getResourceAsStream(xsltLocation())) {
			// The whole file is read into memory first, so opening the same path for output below
			// cannot truncate the input.
			Source xmlInput = new StreamSource(new ByteArrayInputStream(Files.readAllBytes(path)));
			Source xsl = new StreamSource(xslt);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			TransformerFactory.newInstance().
	             newTransformer(xsl).
	             transform(xmlInput, new StreamResult(baos));
			// Written only after the transform has finished, so a failing transform leaves the
			// original file unchanged.
			try (OutputStream os = Files.newOutputStream(path)) {
				ByteStreams.copy(new ByteArrayInputStream(baos.toByteArray()), os); 
			}
		} catch (TransformerException | IOException e) {
			// Any failure stops the whole migration, and files after this one are not processed.
			throw new RuntimeException("Failed to migrate adapter file: " + path, e);
		}
	}

	protected abstract boolean toBeTransformed(Path path);
	protected abstract String xsltLocation();

}
