/*
 * Collapses a burst of calls into a single run of a task. Each call restarts a short timer, while
 * a second timer, set on the first call of the burst, caps the total wait. Whichever timer fires
 * first runs the task once, clears both timers and shuts down the single-thread scheduler, and the
 * next call creates a fresh scheduler. For example, with a 100 ms debounce and a 1 s maximum,
 * calls every 50 ms still run the task about once a second.
 */
package de.lanritro.x4.server.shared.algorithms;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class DebounceExecutor
{
  /**
   * Scheduler for the current burst; it is created lazily and replaced once it has been shut down.
   */
  private final AtomicReference<ScheduledExecutorService> servicePool = new AtomicReference<>();
  private final AtomicReference<ScheduledFuture<?>> lastScheduled = new AtomicReference<>();
  /**
   * Cap timer for the current burst; it is set on the burst's first call and left alone by later
   * calls.
   */
  private final AtomicReference<ScheduledFuture<?>> maxScheduled = new AtomicReference<>();
  private final Runnable runnable;
  private final Duration debounce;
  private final Duration maxDebounce;

  public DebounceExecutor(Runnable runnable, Duration debounce, Duration maxDebounce)
  {
    this.runnable = runnable;
    this.debounce = debounce;
    this.maxDebounce = maxDebounce;
  }

  /**
   * Synchronized with the block in execute, so a call never sees one timer cleared while the other
   * is still set. The pool must be started first, because both timers schedule on it.
   */
  public synchronized void debouncedExecute()
  {
    servicePool.getAndUpdate(this::startedServicePool);
    lastScheduled.getAndUpdate(this::debounce);
    maxScheduled.getAndUpdate(schedule -> schedule != null ? schedule : servicePool.get().schedule(this::execute, maxDebounce.toMillis(), TimeUnit.MILLISECONDS));
  }

  private void execute()
  {
    // Whichever timer fires first clears both, so the next call starts a new burst. cancel(false)
    // does not interrupt a run in progress. No call comes in between, so none schedules on the
    // scheduler being shut down.
    synchronized (this)
    {
      maxScheduled.getAndSet(null).cancel(false);
      lastScheduled.getAndSet(null).cancel(false);

      ScheduledExecutorService service = servicePool.get();
      if (!service.isShutdown())
      {
        service.shutdown();
      }
    }

    // Runs outside the lock on the scheduler thread, so calls that arrive meanwhile can start the
    // next burst without waiting.
    runnable.run();
  }

  private ScheduledFuture<?> debounce(ScheduledFuture<?> schedule)
  {
    if (schedule != null)
    {
      schedule.cancel(false);
    }
    return servicePool.get().schedule(this::execute, debounce.toMillis(), TimeUnit.MILLISECONDS);
  }

  private ScheduledExecutorService startedServicePool(ScheduledExecutorService service)
  {
    return service == null || service.isShutdown() ? Executors.newSingleThreadScheduledExecutor() : service;
  }
}
