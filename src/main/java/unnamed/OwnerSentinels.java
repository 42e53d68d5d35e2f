/*
 * Holds one shared SentinelType labelled NO_OWNER, created once at class initialization.
 */
package unnamed;

public abstract class OwnerSentinels {
    public static final SentinelType noOwner = new SentinelType("NO_OWNER", 3);
}
