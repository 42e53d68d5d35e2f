/*
 * Empty final class that implements Marker and declares no members.
 */
package unnamed;

public final class NoOpImplementation implements Marker {
  }
