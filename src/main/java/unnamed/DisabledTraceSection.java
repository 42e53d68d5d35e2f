package unnamed;

/**
 * The section used while tracing is off: start and close do nothing.
 */
public final class DisabledTraceSection extends TraceSection {
    public static final DisabledTraceSection INSTANCE = new DisabledTraceSection();

    private DisabledTraceSection() {
        super("");
    }

    @Override
    public void start() {
    }

    @Override
    public void close() {
    }
}
