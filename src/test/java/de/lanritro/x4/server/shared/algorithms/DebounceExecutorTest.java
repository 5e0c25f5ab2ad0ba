/*
 * Tests that DebounceExecutor runs its action once after the calls pause for the debounce time,
 * and runs it no later than the maximum time while calls keep coming. Each test builds an executor
 * whose action stores a nanoTime stamp in runs. It drives the executor with burst, sleeps long
 * enough for any pending run, then checks how many stamps there are and when they were taken.
 */
package de.lanritro.x4.server.shared.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class DebounceExecutorTest
{
  /**
   * The action fires while the test thread sleeps, so it runs on another thread; a copy-on-write
   * list lets the test read the stamps that thread appends.
   */
  private final List<Long> runs = new CopyOnWriteArrayList<>();

  private DebounceExecutor executor(long debounceMillis, long maxMillis)
  {
    return new DebounceExecutor(() -> runs.add(System.nanoTime()), Duration.ofMillis(debounceMillis), Duration.ofMillis(maxMillis));
  }

  /** Calls every 20 ms for the given time; returns the moment just before the last call. */
  private static long burst(DebounceExecutor executor, long millis) throws InterruptedException
  {
    // The stamp is taken before the call and the 20 ms sleep comes after it, so the loop runs at
    // least once, even for 0 ms, and the value returned is the stamp of the final call.
    long end = System.nanoTime() + millis * 1_000_000;
    long lastCall;
    do
    {
      lastCall = System.nanoTime();
      executor.debouncedExecute();
      Thread.sleep(20);
    }
    while (System.nanoTime() < end);
    return lastCall;
  }

  private static long millisBetween(long from, long to)
  {
    return (to - from) / 1_000_000;
  }

  @Test
  void burstRunsOnceAfterThePauseAndALaterBurstRunsAgain() throws InterruptedException
  {
    DebounceExecutor executor = executor(300, 5000);

    long lastCall = burst(executor, 100);
    Thread.sleep(800);
    assertEquals(1, runs.size());
    // The single run must wait the full 300 ms after the final call of the burst, not 300 ms after
    // the first one.
    assertTrue(millisBetween(lastCall, runs.get(0)) >= 300);

    // A lone call after the first run must start a new wait, so a completed debounce does not
    // swallow later calls.
    executor.debouncedExecute();
    Thread.sleep(800);
    assertEquals(2, runs.size());
  }

  @Test
  void burstLongerThanTheMaximumRunsByTheMaximum() throws InterruptedException
  {
    DebounceExecutor executor = executor(400, 500);

    long firstCall = System.nanoTime();
    long lastCall = burst(executor, 900);
    Thread.sleep(600);
    // by the maximum, not by a pause: at 500 ms while the calls go on, then 500 ms after the next call
    assertEquals(2, runs.size());
    // The first run is held back for 500 ms even though the calls never pause for 400 ms.
    assertTrue(millisBetween(firstCall, runs.get(0)) >= 500);
    // The first run comes during the burst, not after it.
    assertTrue(runs.get(0) < lastCall);
    assertTrue(millisBetween(lastCall, runs.get(1)) < 400);
  }
}
