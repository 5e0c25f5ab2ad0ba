/*
 * Gives every folder and file template in the shared Templates.xml a random UUID id where it has
 * none. execute does nothing when the file is missing. Otherwise it unmarshals the file and
 * assigns ids to templates whose id is null or empty. It marshals the whole set back over the same
 * file only when at least one id was added.
 */
package de.lanritro.x4.server.migration.x4db._600;

import com.google.common.base.Strings;

import de.lanritro.x4.server.migration.shared.AbstractUpdate;
import de.lanritro.x4.server.migration.shared.UpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.migration.shared.UpdateVersion;
import de.lanritro.x4.server.shared.template.create.Template;
import de.lanritro.x4.server.shared.template.create.Templates;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

@UpdateVersion(majorVersion = 6, updateOrder = 200)
@UpdateMessage("Creating UUIDs for folder and file templates ...")
public class AddUUIDToFileTemplates extends AbstractUpdate {

    public AddUUIDToFileTemplates(UpdateConfiguration configuration) {
        super(configuration);
    }

    @Override
    public void execute() {
        if (!getWorkingDirectory().toFile()
                                  .exists()) {
            return;
        }
        Templates templates = loadTemplates();
        // Templates with a non-empty id keep it, so a second run finds nothing to change.
        List<Template> templatesWithoutId = templates.getTemplates()
                                                     .stream()
                                                     .filter(e -> Strings.isNullOrEmpty(e.getId()))
                                                     .collect(Collectors.toList());
        // With no missing ids the file is not written at all and stays exactly as it was.
        if (!templatesWithoutId.isEmpty()) {
            templatesWithoutId.forEach(e -> e.setId(UUID.randomUUID()
                                                        .toString()));
            writeTemplates(templates);
        }
    }

    @Override
    protected Path getWorkingDirectory() {
        // The returned path is the Templates.xml file itself, under folder 0 of the x4db
        // directory; execute checks it for existence, and load and write both use it.
        return configuration.getX4dbPath()
                            .resolve("0")
                            .resolve("Templates")
                            .resolve("Templates.xml");
    }

    private Templates loadTemplates() {
        try {
            // A new JAXB context is created for each load and each write; a parse error aborts the
            // update with an unchecked exception.
            JAXBContext jaxb = JAXBContext.newInstance(Templates.class);
            return (Templates) jaxb.createUnmarshaller()
                                   .unmarshal(getWorkingDirectory().toFile());
        } catch (JAXBException e) {
            throw new RuntimeException("Template xml could not be parsed", e);
        }
    }

    private void writeTemplates(Templates templates) {
        try {
            JAXBContext jaxb = JAXBContext.newInstance(Templates.class);
            Marshaller marshaller = jaxb.createMarshaller();
            // Formatted output keeps the rewritten file indented.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(templates, getWorkingDirectory().toFile());
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }
}
