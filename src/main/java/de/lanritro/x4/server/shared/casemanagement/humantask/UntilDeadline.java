package de.lanritro.x4.server.shared.casemanagement.humantask;

/**
 * A deadline given as a point in time.
 */
public class UntilDeadline extends Deadline
{
}
