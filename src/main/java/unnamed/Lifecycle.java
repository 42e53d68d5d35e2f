/*
 * Callbacks to bind and unbind BackEventData, and to start and stop.
 */
package unnamed;

public interface Lifecycle {
    void bind(BackEventData backEventData);

    void unbind(BackEventData backEventData);

    void start();

    void stop();
}
