package de.lanritro.x4.server.migration.shared;

/**
 * The result of one project update, shared by all of its steps.
 */
public class ProjectUpdateResult {

}
