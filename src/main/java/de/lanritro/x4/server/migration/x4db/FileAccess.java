/*
 * Abstraction over the file operations the updates need, so code written against it runs on the
 * default file system or on any other implementation.
 */
package de.lanritro.x4.server.migration.x4db;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The file system operations of the project updates.
 */
public interface FileAccess {

	Stream<Path> walk(Path path) throws IOException;

	/**
	 * Limits descent to maxDepth levels below path.
	 */
	Stream<Path> walk(Path path, int maxDepth) throws IOException;

	boolean isDirectory(Path path);

	boolean isRegularFile(Path path);

	InputStream newInputStream(Path path) throws IOException;

	OutputStream newOutputStream(Path path) throws IOException;

	Path createDirectories(Path path) throws IOException;

	/**
	 * Replaces an existing target.
	 */
	Path copy(Path source, Path target) throws IOException;

}
