/*
 * Checks that CaseModelCloner.cloneWithNewUUIDs gives a case and everything inside it fresh UUIDs,
 * and that it rewrites the references to them. The test builds a case with two states, a category
 * with a child category, and two human tasks. Their actions, shown business data and deadlines
 * refer to those UUIDs, some as strings and some as UUID values. After cloning, the test finds
 * each copy by its list position, compares the references with the new UUIDs, and checks that the
 * original still holds the old ones.
 */
package de.lanritro.x4.server.shared.casemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.lanritro.x4.server.shared.casemanagement.businessdata.CaseBusinessData;
import de.lanritro.x4.server.shared.casemanagement.humantask.Action;
import de.lanritro.x4.server.shared.casemanagement.humantask.Deadline;
import de.lanritro.x4.server.shared.casemanagement.humantask.DurationDeadline;
import de.lanritro.x4.server.shared.casemanagement.humantask.HumanTask;
import de.lanritro.x4.server.shared.casemanagement.humantask.TaskBusinessData;
import de.lanritro.x4.server.shared.casemanagement.humantask.UntilDeadline;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CaseModelClonerTest
{
  @Test
  void cloneGetsNewIdsAndPointsItsReferencesAtThem()
  {
    Case original = new Case();
    original.setUuid(UUID.randomUUID());
    CaseData open = new CaseData();
    CaseData closed = new CaseData();
    CaseBusinessData customer = new CaseBusinessData();
    CaseBusinessData address = new CaseBusinessData();
    for (CaseData data : List.of(open, closed, customer, address))
    {
      data.setUuid(UUID.randomUUID());
    }
    // Nesting the address under the customer means the cloner must also renew the UUIDs of child
    // categories.
    customer.getChildren().add(address);
    original.getCaseStates().addAll(List.of(open, closed));
    original.getCaseCategories().add(customer);

    // This reference matches no UUID in the case, so the clone must keep it unchanged rather than
    // drop it or replace it.
    String unknown = UUID.randomUUID().toString();
    HumanTask task = new HumanTask();
    task.setUuid(UUID.randomUUID());
    task.getActions().add(action(open.getUuid().toString()));
    task.getActions().add(action(unknown));
    TaskBusinessData shownCustomer = new TaskBusinessData();
    shownCustomer.setRefId(customer.getUuid().toString());
    TaskBusinessData shownAddress = new TaskBusinessData();
    shownAddress.setRefId(address.getUuid().toString());
    // The shown business data repeats the customer/address nesting, so references inside child
    // entries must be rewritten too.
    shownCustomer.getChildren().add(shownAddress);
    task.getBusinessData().getCategories().add(shownCustomer);
    // One deadline of each Deadline subtype, so the rewrite of continueWithCaseState is checked
    // for both kinds.
    task.setDeadline(deadline(new DurationDeadline(), closed));
    HumanTask reminder = new HumanTask();
    reminder.setUuid(UUID.randomUUID());
    reminder.setDeadline(deadline(new UntilDeadline(), open));
    original.getHumanTasks().addAll(List.of(task, reminder));

    Case clone = new CaseModelCloner().cloneWithNewUUIDs(original);

    assertNotEquals(original.getUuid(), clone.getUuid());
    // Copies are matched by index, so the test expects the cloner to keep the order of every list.
    CaseData openCopy = clone.getCaseStates().get(0);
    CaseData closedCopy = clone.getCaseStates().get(1);
    CaseBusinessData customerCopy = clone.getCaseCategories().get(0);
    CaseBusinessData addressCopy = customerCopy.getChildren().get(0);
    HumanTask taskCopy = clone.getHumanTasks().get(0);
    HumanTask reminderCopy = clone.getHumanTasks().get(1);
    assertNotEquals(open.getUuid(), openCopy.getUuid());
    assertNotEquals(closed.getUuid(), closedCopy.getUuid());
    assertNotEquals(customer.getUuid(), customerCopy.getUuid());
    assertNotEquals(address.getUuid(), addressCopy.getUuid());
    assertNotEquals(task.getUuid(), taskCopy.getUuid());
    assertNotEquals(reminder.getUuid(), reminderCopy.getUuid());

    // The action that pointed at the open state now holds the copy's UUID, written as a string in
    // the same form as before.
    assertEquals(openCopy.getUuid().toString(), taskCopy.getActions().get(0).getRefId());
    assertEquals(unknown, taskCopy.getActions().get(1).getRefId());
    TaskBusinessData shownCustomerCopy = taskCopy.getBusinessData().getCategories().get(0);
    assertEquals(customerCopy.getUuid().toString(), shownCustomerCopy.getRefId());
    assertEquals(addressCopy.getUuid().toString(), shownCustomerCopy.getChildren().get(0).getRefId());
    // Deadlines keep a UUID rather than a string, so the comparison is between UUID values.
    assertEquals(closedCopy.getUuid(), taskCopy.getDeadline().getContinueWithCaseState());
    assertEquals(openCopy.getUuid(), reminderCopy.getDeadline().getContinueWithCaseState());

    // These checks fail if the cloner rewrote objects it shares with the original instead of
    // rewriting copies.
    assertEquals(open.getUuid().toString(), task.getActions().get(0).getRefId());
    assertEquals(customer.getUuid().toString(), shownCustomer.getRefId());
    assertEquals(address.getUuid().toString(), shownAddress.getRefId());
    assertEquals(closed.getUuid(), task.getDeadline().getContinueWithCaseState());
    assertEquals(open.getUuid(), reminder.getDeadline().getContinueWithCaseState());
  }

  private static Action action(String refId)
  {
    Action action = new Action();
    action.setRefId(refId);
    return action;
  }

  /**
   * Fills in either Deadline subtype and returns the same instance, so it can be used inline in
   * setDeadline.
   */
  private static Deadline deadline(Deadline deadline, CaseData continueWith)
  {
    deadline.setContinueWithCaseState(continueWith.getUuid());
    return deadline;
  }
}
