/*
 * Gives every fa and tra adapter file of a project a version attribute on its root element.
 * execute first reads all adapter definition files under folder 0 of the x4db directory into a map
 * from adapter code to version. Only then does it walk the project and rewrite each adapter file,
 * taking the version for its code from the map, or 1.0.0 when the code is unknown. Parse failures
 * in definition files and any failure on an adapter file are printed to standard error and
 * skipped, so the remaining files are still processed.
 */
package de.lanritro.x4.server.migration.x4db._600;

import de.lanritro.x4.server.migration.shared.AbstractProjectUpdate;
import de.lanritro.x4.server.migration.shared.ProjectUpdateConfiguration;
import de.lanritro.x4.server.migration.shared.UpdateMessage;
import de.lanritro.x4.server.migration.shared.UpdateVersion;
import de.lanritro.x4.server.migration.x4db.FileAccess;
import de.lanritro.x4.server.shared.exception.xml.XmlParseException;
import de.lanritro.x4.server.shared.project.beans.FileType;
import de.lanritro.x4.server.shared.xml.XmlTools;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@UpdateVersion(majorVersion = 6, updateOrder = 300)
@UpdateMessage("Adding version to adapters ...")
public class AddVersionToAdapters extends AbstractProjectUpdate {

    /**
     * These element and attribute names are used both when reading definitions and when updating
     * adapter roots.
     */
    private static final String ELEMENT_ADAPTER = "adapter";
    private static final String ATTRIBUTE_CODE = "code";
    private static final String ATTRIBUTE_VERSION = "version";

    private final XmlTools xmlTools = new XmlTools();

    public AddVersionToAdapters(ProjectUpdateConfiguration configuration, FileAccess fileAccess) {
        super(configuration, fileAccess);
    }

    @Override
    public void execute() {
        Path zeroFolder = configuration.getX4dbPath()
                                       .resolve("0");
        // Without folder 0 there are no definitions, and the project is left unchanged.
        if (!zeroFolder.toFile()
                       .exists()) {
            return;
        }
        // Filled from all definition files before any adapter is touched; a code listed more than
        // once keeps the version read last.
        Map<String, String> codeVersionMap = new HashMap<>();

        // Both walks are opened together but consumed in order, definitions first, because
        // migrateAdapter reads the finished map.
        try (Stream<Path> definitionPaths = fileAccess.walk(zeroFolder);
                Stream<Path> projectPaths = fileAccess.walk(configuration.getProjectPath())) {
            definitionPaths.filter(this::isAdapterDefinition)
                           .forEach(e -> fillCodeVersionMap(e, codeVersionMap));
            projectPaths.filter(this::isAdapter)
                      .forEach(path -> migrateAdapter(path, codeVersionMap));
        } catch (IOException e) {
            throw new RuntimeException("Could not process project: " + configuration.getProjectPath(), e);
        }
    }

    private boolean isAdapterDefinition(Path path) {
        String fileName = path.getFileName()
                              .toString();
        // Any .xml file whose name contains fa_definitions counts, at any depth below folder 0.
        return fileName.endsWith(".xml") && fileName.contains("fa_definitions");
    }

    private boolean isAdapter(Path path) {
        FileType fileType = FileType.valueOf(path);
        // Only regular files of type fa or tra are migrated.
        return fileAccess.isRegularFile(path) //
                && (fileType == FileType.fa || fileType == FileType.tra);
    }

    private void fillCodeVersionMap(Path adapterDefinitionPath, Map<String, String> codeVersionMap) {
        try {
            Document document = xmlTools.readFrom(adapterDefinitionPath);
            document.getDocumentElement()
                    .normalize();
            NodeList adapters = document.getElementsByTagName(ELEMENT_ADAPTER);
            for (int i = 0; i < adapters.getLength(); i++) {
                NamedNodeMap adapter = adapters.item(i)
                                               .getAttributes();
                // Adapters without a version attribute are not entered, so their code falls back
                // to 1.0.0 later; e.g. <adapter code="X" version="2.1.0"/> maps X to 2.1.0.
                Node version = adapter.getNamedItem(ATTRIBUTE_VERSION);
                if (version != null) {
                    codeVersionMap.put(adapter.getNamedItem(ATTRIBUTE_CODE)
                                              .getNodeValue(),
                                       version.getNodeValue());
                }
            }
        } catch (XmlParseException e) {
            // A definition that fails to parse is reported and skipped, and its versions are
            // absent from the map.
            System.err.println("Could not read adapter definition: " + adapterDefinitionPath);
            e.printStackTrace();
        }
    }

    private void migrateAdapter(Path path, Map<String, String> codeVersionMap) {
        try {
            Document document = xmlTools.readFrom(path);
            document.getDocumentElement()
                    .normalize();
            Element root = document.getDocumentElement();

            // getAttribute gives an empty string for a missing code, which matches only a
            // definition whose code is empty; an existing version attribute is overwritten either
            // way.
            if (codeVersionMap.containsKey(root.getAttribute(ATTRIBUTE_CODE))) {
                root.setAttribute(ATTRIBUTE_VERSION, codeVersionMap.get(root.getAttribute(ATTRIBUTE_CODE)));
            } else {
                root.setAttribute(ATTRIBUTE_VERSION, "1.0.0");
            }

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A transformer created without a stylesheet copies the DOM unchanged, here writing it
            // back over the source file.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult = new StreamResult(path.toFile());
            transformer.transform(domSource, streamResult);
        } catch (Exception e) {
            // A failure on one adapter is reported, and the walk continues with the next file.
            System.err.println("Could not add version to adapter: " + path);
            e.printStackTrace();
        }
    }
}
