package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holder of up to four values whose meaning depends on kind:
 * <ul>
 * <li>kind 15: sizes of a map entry (FieldSizeCalculator): first is the key type, second the value
 * type, third the default entry value;</li>
 * <li>kind 0: one scheduled reopen of a camera after a device error (CameraTask): holder is the
 * scheduler (an ActionRunnable whose owner is the CameraDeviceState) and second the AtomicBoolean
 * that lets the reopen run only once.</li>
 * </ul>
 */
public final class VariableRegistry {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object holder;

    public VariableRegistry(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public VariableRegistry(ActionRunnable scheduler) {
        this.kind = 0;
        this.holder = scheduler;
        this.second = new AtomicBoolean(false);
    }
}
