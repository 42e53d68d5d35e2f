/*
 * A BaseEntry that adds one mutable long field, stamp.
 */
package unnamed;

public final class TimestampHolder extends BaseEntry {
  public long stamp;
}
