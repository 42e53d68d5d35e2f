package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holder used by the vision layer's telemetry, in two forms: one telemetry event to be sent (task,
 * built with the event's UdrPacketHandler), or the state of a detector's usage reporting (made
 * with a context and kind: client sends the reports, lastCheck is when the last one went out, -1
 * for never).
 */
public final class ResultHolder2 {
    public final int kind;
    public final Object task;
    public final Context context;
    public final AtomicLong lastCheck = new AtomicLong(-1L);
    public Object client;

    public ResultHolder2(UdrPacketHandler task) {
        this.kind = 0;
        this.task = task;
        this.context = null;
    }

    public ResultHolder2(Context context, int kind) {
        this.kind = kind;
        this.task = null;
        this.context = context;
    }
}
