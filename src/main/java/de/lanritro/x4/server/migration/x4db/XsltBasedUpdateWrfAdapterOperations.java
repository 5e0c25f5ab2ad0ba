/*
 * Base for migrations that rewrite one adapter operation inside workflow process files. On
 * construction it collects every wrf file under the project and builds a JAXB context for adapter
 * definitions. toBeTransformed then selects fa files whose parsed definition matches the
 * subclass's adapter class name by name, code or iXname. Given an adapter path, migrate runs the
 * classpath stylesheet over all collected wrf files, passing the old and new operation names and
 * the adapter path without its repository segment. It then writes each result back over its source
 * file.
 */
package de.lanritro.x4.server.migration.x4db;

import com.google.common.io.ByteStreams;

import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.shared.adapters.rest.beans.AdapterDefinition;
import de.lanritro.x4.server.shared.project.beans.FileType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class XsltBasedUpdateWrfAdapterOperations extends XsltBasedProjectMigration {
    private static final Logger LOGGER = LoggerFactory.getLogger(XsltBasedUpdateWrfAdapterOperations.class);

    /**
     * Built once in the constructor for AdapterDefinition and reused by readDefinition, which
     * creates a fresh unmarshaller for each file.
     */
    JAXBContext jaxbContext;
    /**
     * The wrf files found under the project path at construction time; files added later are not
     * seen, and migrate rewrites all of these for each adapter path it is given.
     */
    List<Path> processFiles;

    public XsltBasedUpdateWrfAdapterOperations(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
        super(configuration, fileAccess);
        // The wrf list is gathered before the JAXB context exists; a JAXB failure becomes an
        // unchecked exception that aborts construction.
        initializeProcessList(configuration, fileAccess);
        try {
            jaxbContext = JAXBContext.newInstance(AdapterDefinition.class);
        } catch (JAXBException e) {
            throw new RuntimeException("Could not initialize JAXB context!", e);
        }
    }
    
    private void initializeProcessList(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
        try (Stream<Path> paths = fileAccess.walk(configuration.getProjectPath())) {
            processFiles = paths.filter(this::isWRFFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new RuntimeException("Could not process project: " + configuration.getProjectPath(), e);
        }  
    }

    @Override
    protected boolean toBeTransformed(Path path) {
        FileType fileType = FileType.valueOf(path);
        String adapterClassName = getAdapterClassName();
        // Only fa files can match; every other type, and any fa file whose definition cannot be
        // read, gives false.
        if (fileType == FileType.fa) {
            Optional<AdapterDefinition> adapterDefinition = readDefinition(path);
            if (adapterDefinition.isPresent()) {
                AdapterDefinition adapterDefinitionContent = adapterDefinition.get();
                // A match on any one of the three identifiers is enough, e.g. an adapter class
                // name equal to the definition's code selects the file even when its name differs.
                return adapterClassName.equals(adapterDefinitionContent.getName()) ||
                       adapterClassName.equals(adapterDefinitionContent.getCode()) ||
                       adapterClassName.equals(adapterDefinitionContent.getiXname());
            }
        }
        return false;
    }

    @Override
    protected void migrate(Path adapterPath) {
        // The same adapter path goes into every transform, so each wrf file gets the parameters
        // for this one adapter.
        processFiles.forEach(processPath -> transformXmlFromXsl(processPath, adapterPath));
    }
    
    private Optional<AdapterDefinition> readDefinition(Path path) {
        try (InputStream inputStream = Files.newInputStream(path)) {
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return Optional.of((AdapterDefinition) unmarshaller.unmarshal(inputStream));
        } catch (JAXBException | IOException e) {
            // Read and parse failures are dropped here, so toBeTransformed treats an unreadable fa
            // file as not matching.
            return Optional.empty();
        }
    }
    @Override
    protected String xsltLocation() {
        return "/de/lanritro/x4/server/migration/x4db/updateWrfAdapterOperations.xsl";
    }

    private void transformXmlFromXsl(Path wrfProcessPath, Path adapterPath) {
        // The leading slash makes the stylesheet resolve from the classpath root rather than from
        // the package of the class used for the lookup.
        try (InputStream xslt = X4ProjectMigration.class
                .getResourceAsStream(xsltLocation())) {
            try (InputStream data = fileAccess.newInputStream(wrfProcessPath)) {
                // A missing stylesheet is logged and the wrf file is left untouched instead of
                // failing the migration.
                if (xslt == null) {
                    LOGGER.error("cannot find stylesheet for transformation of {} location {}", getClass()
                            .getCanonicalName(), xsltLocation());
                    return;
                }
                Source xmlInput = new StreamSource(data);
                Source xsl = new StreamSource(xslt);
                // A new transformer is compiled from the stylesheet for each wrf file.
                Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
                transformer.setParameter("oldOperation", getOldOperation());
                transformer.setParameter("newOperation", getNewOperation());
                // The adapter path is passed without its repository segment, see
                // getRelativizedAdapterPathString.
                transformer.setParameter("adapterPath", getRelativizedAdapterPathString(adapterPath));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole output is buffered in memory, and the target is opened for writing
                // only after the transform has fully read its input, because input and output are
                // the same file.
                transformer.transform(xmlInput, new StreamResult(baos));
                try (OutputStream os = fileAccess.newOutputStream(wrfProcessPath)) {
                    ByteStreams.copy(new ByteArrayInputStream(baos.toByteArray()), os);
                }
            }
        } catch (TransformerException | IOException e) {
            throw new RuntimeException("Failed to migrate file: " + wrfProcessPath, e);
        }
    }

    private String getRelativizedAdapterPathString(Path adapterPath) {
        Path x4dbPath = configuration.getX4dbPath();
        // Needs at least two segments below x4db, else subpath throws. Example:
        // /db/repo/proj/Adapters/a.fa relativizes to repo/proj/Adapters/a.fa, and without the
        // repository the result is proj/Adapters/a.fa.
        Path pathWithUser = x4dbPath.relativize(adapterPath);
        String relativizedAdapterPath = pathWithUser.subpath(1, pathWithUser.getNameCount()).toString();
        // Backslashes become forward slashes, so the stylesheet gets the same form on Windows and
        // Unix.
        return relativizedAdapterPath.replace("\\", "/");
    }

    
    private boolean isWRFFile(Path path) {
        FileType fileType = FileType.valueOf(path);
        return fileType == FileType.wrf;
    }
    
    /**
     * Compared with the definition's name, code and iXname in toBeTransformed.
     */
    protected abstract String getAdapterClassName();
    
    /**
     * Passed to the stylesheet as oldOperation; getNewOperation below is passed as newOperation.
     */
    protected abstract String getOldOperation();
    
    protected abstract String getNewOperation();
}
