/*
 * Mutable task bean: the action list and the business data holder are created once and filled in
 * place, while the UUID and the deadline are plain settable fields.
 */
package de.lanritro.x4.server.shared.casemanagement.humantask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A human task of a case: its actions, the business data it shows and its deadline.
 */
public class HumanTask
{
  private UUID uuid;
  private final List<Action> actions = new ArrayList<>();
  /**
   * Wraps the category list so the task's business data is one nested object.
   */
  private final BusinessData businessData = new BusinessData();
  /**
   * Null until setDeadline is called.
   */
  private Deadline deadline;

  /**
   * The business data categories a human task shows.
   */
  public static class BusinessData
  {
    /**
     * Top of a tree; nested entries sit in each entry's children.
     */
    private final List<TaskBusinessData> categories = new ArrayList<>();

    public List<TaskBusinessData> getCategories()
    {
      return categories;
    }
  }

  public UUID getUuid()
  {
    return uuid;
  }

  public void setUuid(UUID uuid)
  {
    this.uuid = uuid;
  }

  public List<Action> getActions()
  {
    return actions;
  }

  public BusinessData getBusinessData()
  {
    return businessData;
  }

  public Deadline getDeadline()
  {
    return deadline;
  }

  public void setDeadline(Deadline deadline)
  {
    this.deadline = deadline;
  }
}
