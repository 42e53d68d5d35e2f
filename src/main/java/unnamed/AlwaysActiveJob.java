/*
 * Job that is never cancelled, always reports active, and serves as its own dispatcher.
 */
package unnamed;

public final class AlwaysActiveJob extends AbstractJob implements ActiveSource
{
    @Override public final boolean isCancelled() { return false; }
    @Override public final boolean isActive() { return true; }
    @Override public final AlwaysActiveJob getDispatcher() { return this; }
}
