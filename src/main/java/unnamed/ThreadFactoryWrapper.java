/*
 * A concrete ThreadFactoryHolder that passes its ThreadFactory to the superclass.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper extends ThreadFactoryHolder {
    public ThreadFactoryWrapper(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
