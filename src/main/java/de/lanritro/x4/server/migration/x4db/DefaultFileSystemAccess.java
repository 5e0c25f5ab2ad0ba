/*
 * Each method hands straight to java.nio.file.Files with no extra logic, giving the project
 * updates a real-disk implementation that another FileAccess can stand in for.
 */
package de.lanritro.x4.server.migration.x4db;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * {@link FileAccess} on the default file system.
 */
public class DefaultFileSystemAccess implements FileAccess {

	@Override
	public Stream<Path> walk(Path path) throws IOException {
		// The stream holds open directory handles, so close it, for example with
		// try-with-resources.
		return Files.walk(path);
	}

	@Override
	public Stream<Path> walk(Path path, int maxDepth) throws IOException {
		// A maxDepth of 0 yields only path itself, and 1 adds its direct entries.
		return Files.walk(path, maxDepth);
	}

	@Override
	public boolean isDirectory(Path path) {
		return Files.isDirectory(path);
	}

	@Override
	public boolean isRegularFile(Path path) {
		return Files.isRegularFile(path);
	}

	@Override
	public InputStream newInputStream(Path path) throws IOException {
		return Files.newInputStream(path);
	}

	@Override
	public OutputStream newOutputStream(Path path) throws IOException {
		// With no options the file is created, or truncated if it exists.
		return Files.newOutputStream(path);
	}

	@Override
	public Path createDirectories(Path path) throws IOException {
		// Succeeds without error when the directory already exists.
		return Files.createDirectories(path);
	}

	@Override
	public Path copy(Path source, Path target) throws IOException {
		return Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
	}

}
