/*
 * Immutable folder value: the part list is wrapped unmodifiable at construction, and resolve
 * returns a new Folder one level deeper, so Folder("a").resolve("b") has parts a, b.
 */
package de.lanritro.x4.server.shared.project.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A folder of a project layout, given by its segments below the project root.
 */
class Folder {
    private final List<String> folderParts;

    public Folder(String folderName) {
        this(Collections.singletonList(folderName));
    }

    private Folder(List<String> folderParts) {
        // The wrapper stops callers of getFolderParts from changing the list.
        this.folderParts = Collections.unmodifiableList(folderParts);
    }

    /**
     * @return the sub folder with the given name
     */
    public Folder resolve(String subFolderName) {
        List<String> subFolderParts = new ArrayList<>(folderParts);
        subFolderParts.add(subFolderName);
        return new Folder(subFolderParts);
    }

    public List<String> getFolderParts() {
        return folderParts;
    }
}
