package unnamed;

// The part of the datatransport runtime (stored priority number to EventPriority) that ProfileInstallManager reaches.
public final class PriorityMapping {
    private PriorityMapping() {
    }

    /** The priority stored as value: its ordinal in EventPriority (0 DEFAULT, 1 VERY_LOW, 2 HIGHEST). */
    public static EventPriority toPriority(int value) {
        EventPriority[] priorities = EventPriority.values();
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }
}
