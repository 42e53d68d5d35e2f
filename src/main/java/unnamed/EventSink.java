package unnamed;

/** Receives one event (UiTaskRunnable kind 6 hands it over on the thread that runs the task). */
public interface EventSink {
    void onEvent(EventData event);
}
