/*
 * Abstract base of the deadline kinds; the subclasses add no members, and the follow-up case state
 * is a UUID left null until set.
 */
package de.lanritro.x4.server.shared.casemanagement.humantask;

import java.util.UUID;

/**
 * The deadline of a human task and the case state the case continues with when it is reached.
 */
public abstract class Deadline
{
  private UUID continueWithCaseState;

  public UUID getContinueWithCaseState()
  {
    return continueWithCaseState;
  }

  public void setContinueWithCaseState(UUID continueWithCaseState)
  {
    this.continueWithCaseState = continueWithCaseState;
  }
}
