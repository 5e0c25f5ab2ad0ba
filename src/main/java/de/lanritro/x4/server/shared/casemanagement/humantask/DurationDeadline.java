package de.lanritro.x4.server.shared.casemanagement.humantask;

/**
 * A deadline given as a duration.
 */
public class DurationDeadline extends Deadline
{
}
