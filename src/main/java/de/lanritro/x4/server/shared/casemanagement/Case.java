/*
 * Mutable case model whose three lists are created empty and never replaced; callers fill them
 * through the getters, which return the live lists.
 */
package de.lanritro.x4.server.shared.casemanagement;

import de.lanritro.x4.server.shared.casemanagement.businessdata.CaseBusinessData;
import de.lanritro.x4.server.shared.casemanagement.humantask.HumanTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A case model: its states, its business data categories and its human tasks.
 */
public class Case
{
  /**
   * Null until setUuid is called.
   */
  private UUID uuid;
  private final List<CaseData> caseStates = new ArrayList<>();
  /**
   * Top-level categories only; nested ones sit in each category's children.
   */
  private final List<CaseBusinessData> caseCategories = new ArrayList<>();
  private final List<HumanTask> humanTasks = new ArrayList<>();

  public UUID getUuid()
  {
    return uuid;
  }

  public void setUuid(UUID uuid)
  {
    this.uuid = uuid;
  }

  public List<CaseData> getCaseStates()
  {
    return caseStates;
  }

  public List<CaseBusinessData> getCaseCategories()
  {
    return caseCategories;
  }

  public List<HumanTask> getHumanTasks()
  {
    return humanTasks;
  }
}
