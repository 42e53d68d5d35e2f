package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A frame analyser: configuration holds its configuration, open is set while it is open, thread is
 * the thread it must be used on and format the image format it currently works in. configure
 * applies a configuration again, for the current format.
 */
public final class FrameAnalyzer {
    public Object configuration;
    public Object open = new AtomicBoolean(true);
    public Object thread = Thread.currentThread();
    public Object format = AnalysisFormat.DEFAULT;
    /** How often the analyser was configured; each format change configures it once more. */
    public int configurations;

    public void configure(Object configuration) {
        this.configuration = configuration;
        this.configurations++;
    }
}
