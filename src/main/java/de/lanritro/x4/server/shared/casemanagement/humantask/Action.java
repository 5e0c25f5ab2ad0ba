/*
 * Plain bean; refId is kept as a string, not parsed into a UUID.
 */
package de.lanritro.x4.server.shared.casemanagement.humantask;

/**
 * An action of a human task; refId holds the UUID of the case element it refers to.
 */
public class Action
{
  private String refId;

  public String getRefId()
  {
    return refId;
  }

  public void setRefId(String refId)
  {
    this.refId = refId;
  }
}
