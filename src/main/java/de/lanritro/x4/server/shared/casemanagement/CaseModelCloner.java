/*
 * Deep-copies a case model and gives the copy fresh UUIDs, applying every change to the copy. Case
 * states and business data categories, with their nested children, get new UUIDs first, and each
 * old-to-new pair is collected into one map. Human tasks then get new UUIDs of their own. Their
 * actions, task business data and deadlines have their references to states or categories
 * rewritten through that map, so this order must hold.
 */
package de.lanritro.x4.server.shared.casemanagement;

import com.rits.cloning.Cloner;

import de.lanritro.x4.server.shared.casemanagement.businessdata.CaseBusinessData;
import de.lanritro.x4.server.shared.casemanagement.humantask.Action;
import de.lanritro.x4.server.shared.casemanagement.humantask.Deadline;
import de.lanritro.x4.server.shared.casemanagement.humantask.DurationDeadline;
import de.lanritro.x4.server.shared.casemanagement.humantask.HumanTask;
import de.lanritro.x4.server.shared.casemanagement.humantask.NoDeadline;
import de.lanritro.x4.server.shared.casemanagement.humantask.TaskBusinessData;
import de.lanritro.x4.server.shared.casemanagement.humantask.UntilDeadline;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CaseModelCloner
{
  private static final Cloner CLONER = Cloner.standard();

  public Case cloneWithNewUUIDs(Case caseObject)
  {
    // All renumbering below works on this copy, so the case passed in keeps its identifiers.
    Case clone = CLONER.deepClone(caseObject);

    clone.setUuid(UUID.randomUUID());

    generateNewUUIDs(clone);

    return clone;
  }

  private Map<UUID, UUID> generateNewUUID(CaseData caseData)
  {
    Map<UUID, UUID> uuidMapping = new HashMap<>();
    UUID newUuid = UUID.randomUUID();
    uuidMapping.put(caseData.getUuid(), newUuid);
    caseData.setUuid(newUuid);
    return uuidMapping;
  }

  /**
   * Recurses through the children depth-first and merges each subtree's pairs into the parent's
   * map.
   */
  private Map<UUID, UUID> generateNewUUIDs(CaseBusinessData caseBusinessData)
  {
    Map<UUID, UUID> uuidMapping = generateNewUUID(caseBusinessData);
    caseBusinessData.getChildren().stream().map(this::generateNewUUIDs).forEach(uuidMapping::putAll);
    return uuidMapping;
  }

  private void generateNewUUIDs(Case clone)
  {
    Map<UUID, UUID> uuidMapping = new HashMap<>();
    clone.getCaseStates().stream().map(this::generateNewUUID).forEach(uuidMapping::putAll);
    clone.getCaseCategories().stream().map(this::generateNewUUIDs).forEach(uuidMapping::putAll);
    // Runs last because task references can only be rewritten once the map holds every state and
    // category.
    clone.getHumanTasks().forEach(e -> mapNewUUIDs(e, uuidMapping));
  }

  private void mapNewUUIDs(HumanTask humanTask, Map<UUID, UUID> uuidMapping)
  {
    humanTask.setUuid(UUID.randomUUID());
    humanTask.getActions().forEach(e -> mapNewUUID(e, uuidMapping));
    humanTask.getBusinessData().getCategories().forEach(e -> mapNewUUIDs(e, uuidMapping));
    mapNewUUID(humanTask.getDeadline(), uuidMapping);
  }

  private void mapNewUUID(Deadline deadline, Map<UUID, UUID> uuidMapping)
  {
    if (deadline != null)
    {
      // Duration and until deadlines take the new UUID of their follow-up state, and the reference
      // becomes null if the old UUID is not in the map. Any deadline type other than these and
      // NoDeadline is rejected.
      UUID caseStateUuid = deadline.getContinueWithCaseState();
      if (deadline instanceof NoDeadline)
      {
        //nothing to do
      }
      else if (deadline instanceof DurationDeadline)
      {
        deadline.setContinueWithCaseState(uuidMapping.get(caseStateUuid));
      }
      else if (deadline instanceof UntilDeadline)
      {
        deadline.setContinueWithCaseState(uuidMapping.get(caseStateUuid));
      }
      else
      {
        throw new IllegalArgumentException("Deadline type " + deadline.getClass().getCanonicalName() + " is not supported.");
      }
    }
  }

  private void mapNewUUID(Action action, Map<UUID, UUID> uuidMapping)
  {
    // The reference must be in UUID text form or fromString throws; references not found in the
    // map stay as they are. For example, if a state was renumbered from A to B, refId A becomes B.
    UUID newUuid = uuidMapping.get(UUID.fromString(action.getRefId()));
    if (newUuid != null)
    {
      action.setRefId(newUuid.toString());
    }
  }

  private void mapNewUUIDs(TaskBusinessData taskBusinessData, Map<UUID, UUID> uuidMapping)
  {
    UUID newUuid = uuidMapping.get(UUID.fromString(taskBusinessData.getRefId()));
    if (newUuid != null)
    {
      taskBusinessData.setRefId(newUuid.toString());
    }

    // Children are remapped even when the parent's own reference was left unchanged.
    taskBusinessData.getChildren().forEach(e -> mapNewUUIDs(e, uuidMapping));
  }
}
