/*
 * Reports whether a source is active and exposes its AlwaysActiveJob dispatcher.
 */
package unnamed;

public interface ActiveSource {

    boolean isActive();

    AlwaysActiveJob getDispatcher();
}
