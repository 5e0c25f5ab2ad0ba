/*
 * JAXB adapter that stores a segment list as one string; null passes through as null both ways,
 * and reading accepts slashes and backslashes alike.
 */
package de.lanritro.x4.server.shared.project;

import de.lanritro.x4.server.shared.project.beans.PathSegments;

import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes path segments as one slash-separated string and splits it again on reading.
 */
public class FilePathAdapter extends XmlAdapter<String, List<String>> {

	@Override
	public List<String> unmarshal(String path) {
		return PathSegments.toPathSegments(path);
	}

	@Override
	public String marshal(List<String> pathSegments) {
		return PathSegments.pathSegmentsAsString(pathSegments);
	}
}
