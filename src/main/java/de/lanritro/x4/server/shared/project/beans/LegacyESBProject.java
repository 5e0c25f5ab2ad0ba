/*
 * Legacy ESB project kind; adds nothing to the base's path set.
 */
package de.lanritro.x4.server.shared.project.beans;

public class LegacyESBProject extends BaseProject {
}
