/*
 * Decides once, when the class loads, whether and when this build stops working, based on the
 * version qualifier and a fixed build timestamp, and logs a banner with that moment if one is set.
 * Callers then use isExpired or throwIfExpired, which compare the current local time against the
 * stored moment. A null moment means the build never expires.
 */
package de.lanritro.x4.server.shared;

import com.google.common.annotations.VisibleForTesting;

import de.lanritro.x4.server.shared.project.beans.Version;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DemoExpiration
{
  private static final String DEMO_VERSION_ASCII_ART = "\n\n"
      + "  ____  U _____ u  __  __    U  ___ u    __     __ U _____ u   ____     ____                U  ___ u  _   _     \r\n"
      + " |  _\"\\ \\| ___\"|/U|' \\/ '|u   \\/\"_ \\/    \\ \\   /\"/u\\| ___\"|/U |  _\"\\ u / __\"| u      ___     \\/\"_ \\/ | \\ |\"|    \r\n"
      + "/| | | | |  _|\"  \\| |\\/| |/   | | | |     \\ \\ / //  |  _|\"   \\| |_) |/<\\___ \\/      |_\"_|    | | | |<|  \\| |>   \r\n"
      + "U| |_| |\\| |___   | |  | |.-,_| |_| |     /\\ V /_,-.| |___    |  _ <   u___) |       | | .-,_| |_| |U| |\\  |u   \r\n"
      + " |____/ u|_____|  |_|  |_| \\_)-\\___/     U  \\_/-(_/ |_____|   |_| \\_\\  |____/>>    U/| |\\u\\_)-\\___/  |_| \\_|    \r\n"
      + "  |||_   <<   >> <<,-,,-.       \\\\         //       <<   >>   //   \\\\_  )(  (__).-,_|___|_,-.  \\\\    ||   \\\\,-. \r\n"
      + " (__)_) (__) (__) (./  \\.)     (__)       (__)     (__) (__) (__)  (__)(__)      \\_)-' '-(_/  (__)   (_\")  (_/\n\n";
  
  private static final Logger LOGGER = LoggerFactory.getLogger(DemoExpiration.class);

  /**
   * Local wall-clock moment after which the build counts as expired, or null for no limit; only
   * the static initializer writes it.
   */
  private static LocalDateTime expirationDate;

  /**
   * The value "off" means no expiration for qualifiers that have no rule of their own; any other
   * value is parsed as a zoned timestamp.
   */
  private static final String expirationParameter = "off";

  @VisibleForTesting
  static final String buildTimestamp = "2020-09-01T09:28:03Z";

  static
  {
    // Pre-release qualifiers get a window counted from the build time: SNAPSHOT gets 14 days, and
    // BETA and ALPHA get 30 days. DEVDAY ends at 23:59:59 on the 30th of November of the build's
    // local year.
    if (Version.getCurrentVersion().getQualifier().equals("SNAPSHOT"))
    {
      expirationDate = calculateExpiration(buildTimestamp, e -> e.plusDays(14));
    }
    else if (Version.getCurrentVersion().getQualifier().equals("BETA") || Version.getCurrentVersion().getQualifier().equals("ALPHA"))
    {
      expirationDate = calculateExpiration(buildTimestamp, e -> e.plusDays(30));
    }
    else if (Version.getCurrentVersion().getQualifier().equals("DEVDAY"))
    {
      expirationDate = calculateExpiration(buildTimestamp, e -> e.withMonth(11).withDayOfMonth(30).withHour(23).withMinute(59).withSecond(59));
    }
    else
    {
      if ("off".equals(expirationParameter))
      {
        expirationDate = null;
      }
      else
      {
        expirationDate = calculateExpiration(expirationParameter, UnaryOperator.identity());
      }

    }

    // Release builds with expiration set to off log nothing here.
    if (expirationDate != null)
    {
      LOGGER.warn(DEMO_VERSION_ASCII_ART + ">>>>>>>>>>>>>>>>>>>>>>>> THIS DEMO VERSION WILL EXPIRE AT: " + DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(expirationDate) + " <<<<<<<<<<<<<<<<<<<<<<<<\n");
    }
  }

  public static class DemoExpirationException extends RuntimeException
  {
    private static final long serialVersionUID = 9182731589482562166L;

    public DemoExpirationException()
    {
      super("The demo period has expired.");
    }
  }

  private DemoExpiration()
  {
  }

  public static void throwIfExpired()
  {
    if (isExpired())
    {
      throw new DemoExpirationException();
    }
  }

  public static boolean isExpired()
  {
    // The check is strictly after, so at the exact expiry moment the build still counts as valid.
    return expirationDate != null && LocalDateTime.now().isAfter(expirationDate);
  }

  private static LocalDateTime calculateExpiration(String text, UnaryOperator<LocalDateTime> modifyFunction)
  {
    try
    {
      // The text must carry a zone or offset. It is moved to the same instant in the system
      // default zone before the modifier runs, so 09:00Z on a UTC+2 host becomes 11:00 local.
      return modifyFunction.apply(ZonedDateTime.parse(text).withZoneSameInstant(ZoneOffset.systemDefault()).toLocalDateTime());
    }
    catch (DateTimeParseException e)
    {
      // An unparseable timestamp yields the current time, so the build counts as expired right
      // after start.
      return LocalDateTime.now();
    }
  }
}
