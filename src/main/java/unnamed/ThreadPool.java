package unnamed;

/** The component that the ML Kit registrar hands out for its background work. */
public final class ThreadPool {
}
