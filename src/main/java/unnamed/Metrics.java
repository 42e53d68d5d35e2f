package unnamed;

/**
 * Metadata of one camera image: its tag bundle (getSource), timestamp (getTimeoutMillis) and
 * rotation in degrees (getCount).
 */
public interface Metrics {
    TagBundle getSource();

    long getTimeoutMillis();

    int getCount();
}
