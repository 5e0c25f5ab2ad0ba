/*
 * Base for case elements that carry a UUID, which stays null until set.
 */
package de.lanritro.x4.server.shared.casemanagement;

import java.util.UUID;

/**
 * An element of a case that is identified by a UUID, such as a case state.
 */
public class CaseData
{
  private UUID uuid;

  public UUID getUuid()
  {
    return uuid;
  }

  public void setUuid(UUID uuid)
  {
    this.uuid = uuid;
  }
}
