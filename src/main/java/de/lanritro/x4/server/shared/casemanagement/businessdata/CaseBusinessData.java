/*
 * Forms a tree: each category holds its sub-categories in a live list that is filled through
 * getChildren.
 */
package de.lanritro.x4.server.shared.casemanagement.businessdata;

import de.lanritro.x4.server.shared.casemanagement.CaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A business data category of a case, with its child categories.
 */
public class CaseBusinessData extends CaseData
{
  private final List<CaseBusinessData> children = new ArrayList<>();

  public List<CaseBusinessData> getChildren()
  {
    return children;
  }
}
