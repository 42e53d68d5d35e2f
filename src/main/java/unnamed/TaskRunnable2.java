package unnamed;

import android.os.Trace;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.lang.reflect.Method;

/**
 * Runs one of several fixed tasks chosen by mode. Mode 0 reads a static field of
 * AlarmManagerSchedulerBroadcastReceiver. Mode 1 loads EmojiCompat inside a Trace section. Any
 * other mode does nothing when run.
 */
public final class TaskRunnable2 implements Runnable {
    public final int mode;

    public TaskRunnable2(int value) {
        mode = value;
    }

    /**
     * A shared instance with mode 0.
     */
    public static final TaskRunnable2 INSTANCE = new TaskRunnable2(0);

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // Reading the field makes sure the receiver class is initialized.
                    int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                }
                break;
            case 1:
                try {
                    Method traceMethod = ReflectionCache.traceMethod;
                    // The endSection in finally pairs with this beginSection even when load
                    // throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // load runs only when an instance already exists. Otherwise the section opens
                    // and closes with no work inside it.
                    if (EmojiCompat.sInstance != null) {
                        EmojiCompat.get().load();
                    }
                } finally {
                    Method traceMethod = ReflectionCache.traceMethod;
                    Trace.endSection();
                }
                break;
        }
    }

    private final void emptyTaskOne() {
    }

    private final void emptyTaskTwo() {
    }

    @Override
    public String toString() {
        // Only mode 2 has a fixed label; every other mode falls back to Object.toString.
        switch (mode) {
            case 0:
                return super.toString();
            case 1:
                return super.toString();
            case 2:
                return "EmptyRunnable";
        }
        return super.toString();
    }

}
