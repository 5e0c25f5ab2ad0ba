/*
 * Test project kind; no members beyond the base's path set.
 */
package de.lanritro.x4.server.shared.project.beans;

public class TestProject extends BaseProject {
}
