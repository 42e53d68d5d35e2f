/*
 * Holds one shared SentinelType instance named "NULL".
 */
package unnamed;

public abstract class NullSentinels {
    public static final SentinelType nullValue = new SentinelType("NULL", 3);
}
