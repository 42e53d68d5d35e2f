/*
 * Hands the thread factory to its base class and keeps a lastUsedTime value that starts at 0.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class TimedThreadPoolExecutor extends ThreadFactoryBase {
    public long lastUsedTime = 0;

    public TimedThreadPoolExecutor(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
