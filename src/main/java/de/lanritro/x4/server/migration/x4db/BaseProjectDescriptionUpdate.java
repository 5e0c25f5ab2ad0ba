/*
 * Project update steps that read and write the project's .project file as XML through JAXB. The
 * constructor builds a JAXB context for ProjectDescription and a schema derived from it. Reading
 * unmarshals the file under the configured project folder with schema validation, and writing
 * marshals a description back to the same file through the shared FileAccess.
 */
package de.lanritro.x4.server.migration.x4db;

import de.lanritro.x4.server.migration.shared.AbstractProjectUpdate;
import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.shared.project.beans.ProjectDescription;
import de.lanritro.x4.server.shared.xml.schema.SchemaFromJaxb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;

import org.xml.sax.SAXException;

/**
 * Basisklasse für Update-Schritte, die auf die .project-Datei zugreifen müssen
 *
 */
public abstract class BaseProjectDescriptionUpdate extends AbstractProjectUpdate {

	protected final JAXBContext jaxbContext;
	protected final Schema schema;

	/**
	 * A failure creating the context or the schema becomes a RuntimeException, so a step cannot be
	 * constructed without both.
	 */
	public BaseProjectDescriptionUpdate(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
		super(configuration, fileAccess);
		try {
			jaxbContext = JAXBContext.newInstance(ProjectDescription.class);
			schema = new SchemaFromJaxb().generateSchema(jaxbContext);
		} catch (JAXBException | SAXException e) {
			throw new RuntimeException("Could not create JAXB context for " + ProjectDescription.class.getCanonicalName(),
					e);
		}
	}
	
	/**
	 * Empty both when the file is missing and when it cannot be parsed or validated, because
	 * readProjectDescription returns null in each case.
	 */
	protected Optional<ProjectDescription> getProjectDescription() {
		return Optional.ofNullable(readProjectDescription());
	}
	
	/**
	 * The file is named after the last path name: /data/x4db/repo/proj gives
	 * /data/x4db/repo/proj/proj.project.
	 */
	protected Path getProjectDescriptionPath(Path projectPath) {
		String projectName = projectPath.getFileName().toString();
		return projectPath.resolve(projectName + ".project");
	}
	
	private ProjectDescription readProjectDescription() {
		Path projectFilePath = getProjectDescriptionPath(configuration.getProjectPath());
		if (fileAccess.isRegularFile(projectFilePath)) {
			try (InputStream inputStream = fileAccess.newInputStream(projectFilePath)) {
				XMLInputFactory inputFactory = XMLInputFactory.newInstance();
				// DTD processing and external entities are turned off on the StAX factory before
				// the reader is created.
				inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				XMLStreamReader reader = inputFactory.createXMLStreamReader(inputStream);
				Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
				// With the schema set, a document that does not validate raises JAXBException and
				// is reported as absent, not as an error.
				unmarshaller.setSchema(schema);
				return unmarshaller.unmarshal(reader, ProjectDescription.class).getValue();
			} catch (JAXBException | XMLStreamException | IOException e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Unlike reading, failures here are rethrown as RuntimeException; the output is indented.
	 */
	protected void writeProjectDescription(ProjectDescription projectDescription) {
		try (OutputStream outputStream = fileAccess
				.newOutputStream(getProjectDescriptionPath(configuration.getProjectPath()))) {
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(projectDescription, outputStream);
		} catch (IOException | JAXBException e) {
			throw new RuntimeException(e);
		}
	}

}
