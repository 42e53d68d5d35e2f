package unnamed;

// The part of the datatransport runtime (the conditions of a scheduled upload) that ProfileInstallManager reaches.
public enum SchedulerFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE
}
