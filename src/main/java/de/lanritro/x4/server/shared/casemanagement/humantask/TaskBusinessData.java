/*
 * Mirrors the category tree of a case on the task side: each entry points to a category by its
 * string refId and holds its own children.
 */
package de.lanritro.x4.server.shared.casemanagement.humantask;

import java.util.ArrayList;
import java.util.List;

/**
 * Business data shown in a human task; refId holds the UUID of a case category.
 */
public class TaskBusinessData
{
  private String refId;
  private final List<TaskBusinessData> children = new ArrayList<>();

  public String getRefId()
  {
    return refId;
  }

  public void setRefId(String refId)
  {
    this.refId = refId;
  }

  public List<TaskBusinessData> getChildren()
  {
    return children;
  }
}
