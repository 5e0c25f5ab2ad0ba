package de.lanritro.x4.server.shared.casemanagement.humantask;

/**
 * A human task without a deadline.
 */
public class NoDeadline extends Deadline
{
}
