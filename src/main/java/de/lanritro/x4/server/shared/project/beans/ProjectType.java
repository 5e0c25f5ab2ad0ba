/*
 * The project kinds as plain constants without extra data.
 */
package de.lanritro.x4.server.shared.project.beans;

public enum ProjectType {
	ESB, WEBAPP, BPM, ADAPTER, TEST, PORTAL, LEGACY_BPM, LEGACY_ESB
}
