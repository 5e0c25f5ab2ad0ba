/*
 * Checks that the current build is version 6.3.0 and that, for this release build, the demo
 * expiration check reports not expired and throwIfExpired does not throw.
 */
package de.lanritro.x4.server.shared;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.lanritro.x4.server.shared.project.beans.Version;

import org.junit.jupiter.api.Test;

class DemoExpirationTest
{
  @Test
  void releaseBuildIsNotExpired()
  {
    // Fixing the version makes the test fail whenever the current version changes, so it must be
    // updated with each new version.
    assertEquals(new Version("6.3.0"), Version.getCurrentVersion());
    assertFalse(DemoExpiration.isExpired());
    assertDoesNotThrow(DemoExpiration::throwIfExpired);
  }
}
