/*
 * Kotlin Lazy that stores its value at most once across threads. The first getValue runs the
 * initializer while holding a lock on the instance itself, and later reads go straight to the
 * volatile field.
 */
package unnamed;

import kotlin.Lazy;

import java.io.Serializable;

public final class SynchronizedLazy implements Lazy<Object>, Serializable {
    // Marks a value not computed yet.
    public static final Object UNINITIALIZED = new Object();


    public Supplier2 initializer;
    /**
     * Being volatile lets threads that skip the lock see the finished value.
     */
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Supplier2 initializer) {
        this.initializer = initializer;
        this.value = UNINITIALIZED;
        this.lock = this;
    }

    @Override
    public String toString() {
        // Printing never triggers the computation.
        return this.value != UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    // Double-checked initialization; the initializer is dropped once the value is computed.
    public Object getValue() {
        Object current = this.value;
        if (current != UNINITIALIZED) {
            return current;
        } else {
            synchronized (this.lock) {
                current = this.value;
                if (current == UNINITIALIZED) {
                    Supplier2 supplier = this.initializer;
                    // If the initializer throws, value stays UNINITIALIZED and the initializer is
                    // kept, so the next call tries again.
                    current = supplier.get();
                    this.value = current;
                    this.initializer = null;
                }

                return current;
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNINITIALIZED;
    }
}
