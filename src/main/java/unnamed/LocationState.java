package unnamed;

/**
 * Cached twilight state of the night-mode helper (UdrPacketHandler kind 11, over the location
 * manager): whether it is night, the sunrise and sunset times around now and when to compute
 * again (milliseconds).
 */
public final class LocationState {
    public boolean isNight;
    public long yesterdaySunset;
    public long todaySunrise;
    public long todaySunset;
    public long tomorrowSunrise;
    public long nextUpdate;
}
