package unnamed;

/** The IsActive values a lookup of live documents accepts, as an SQL list ("1"). */
public final class ActiveStatusFilter {
    private static final ActiveStatusFilter ACTIVE = new ActiveStatusFilter("1");

    public final String values;

    private ActiveStatusFilter(String values) {
        this.values = values;
    }

    public static ActiveStatusFilter current() {
        return ACTIVE;
    }
}
