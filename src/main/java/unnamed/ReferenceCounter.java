package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * One class for two roles of the camera layer.
 * <ul>
 * <li>Counted resource: count is the number of holders, callback (a ResultCallback) is told of
 * each image passed on; after a close request the resource closes when the count reaches 0.
 * decrement drops one holder, dispatch tells callback that a new item is ready.</li>
 * <li>Builder of one capture request (or of the repeating request of a session): template
 * (templateType), whether it repeats, its options, target surfaces and capture callbacks; build
 * and buildConfig give the finished CaptureRequestSpec.</li>
 * </ul>
 */
public class ReferenceCounter {
    public final Object lock = new Object();
    public int count;
    public boolean closeRequested;
    public boolean closed;
    public Object callback;

    public int template = -1;
    public int templateType = -1;
    public boolean useRepeating;
    public Object options = OptionMap.create();
    public final HashSet surfaces = new HashSet();
    public final ArrayList captureCallbacks = new ArrayList();

    public ReferenceCounter() {
    }

    public void close() {
        synchronized (this.lock) {
            this.closeRequested = true;
            if (this.count == 0) {
                this.closed = true;
            }
        }
    }

    public void decrement() {
        synchronized (this.lock) {
            if (this.count > 0) {
                this.count--;
            }
            if (this.closeRequested && this.count == 0) {
                this.closed = true;
            }
        }
    }

    /** Tells the callback, when it is a Runnable, that an item is ready. */
    public void dispatch() {
        Object listener;
        synchronized (this.lock) {
            listener = this.callback;
        }
        if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }

    /** Copies every option of the given source (an OptionSource) over the current ones. */
    public void addOptions(Object source) {
        if (!(source instanceof OptionSource)) {
            return;
        }
        OptionSource from = (OptionSource) source;
        OptionMap into = (OptionMap) this.options;
        for (Object key : from.listOptions()) {
            for (Object policy : from.getPolicies((OptionKey) key)) {
                into.put((OptionKey) key, (OptionPolicy) policy, from.getValue((OptionKey) key, (OptionPolicy) policy));
            }
        }
    }

    public void addCallback(Object captureCallback) {
        if (!this.captureCallbacks.contains(captureCallback)) {
            this.captureCallbacks.add(captureCallback);
        }
    }

    public void addAllCallbacks(Collection captureCallbacks) {
        for (Object captureCallback : captureCallbacks) {
            addCallback(captureCallback);
        }
    }

    public CaptureRequestSpec build() {
        return new CaptureRequestSpec(new ArrayList(this.surfaces), OptionMap.copyOf((OptionSource) this.options), this.template != -1 ? this.template : this.templateType, this.useRepeating, new ArrayList(this.captureCallbacks));
    }

    public CaptureRequestSpec buildConfig() {
        return build();
    }

    /** A finished capture request: surfaces, options, template, repeating flag and callbacks. */
    public static final class CaptureRequestSpec {
        public final List surfaces;
        public final OptionMap options;
        public final int templateType;
        public final boolean useRepeating;
        public final List captureCallbacks;

        public CaptureRequestSpec(List surfaces, OptionMap options, int templateType, boolean useRepeating, List captureCallbacks) {
            this.surfaces = surfaces;
            this.options = options;
            this.templateType = templateType;
            this.useRepeating = useRepeating;
            this.captureCallbacks = captureCallbacks;
        }
    }
}
