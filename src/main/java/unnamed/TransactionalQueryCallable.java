/*
 * Callable that runs the scanner's detector on one image input inside a trace section and returns
 * the detected list. The section is either DisabledTraceSection.INSTANCE or an entry created once
 * and then reused from the shared TraceSection.SECTIONS map, depending on a parsed flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class TransactionalQueryCallable implements Callable {
    public final BarcodeScanner scanner;
    public final ImageInput input;

    public TransactionalQueryCallable(BarcodeScanner barcodeScanner, ImageInput imageInput) {
        this.scanner = barcodeScanner;
        this.input = imageInput;
    }

    @Override
    public final Object call() throws FrameFormatException {
        DetectionTask task = this.scanner;
        ImageInput input = this.input;
        HashMap sections = TraceSection.SECTIONS;
        TraceConfig.load();
        int level = TraceFlags.level;
        TraceConfig.load();
        TraceSection section;
        if (!Boolean.parseBoolean("")) {
            section = DisabledTraceSection.INSTANCE;
        } else {
            HashMap map = TraceSection.SECTIONS;
            // The first use creates and stores the section. Later calls get the same object back
            // from the map.
            if (map.get("") == null) {
                map.put("", new TraceSection(""));
            }
            section = (TraceSection) map.get("");
        }
        // Runs the detection inside the trace section and closes it even when detection fails
        section.start();
        List list;
        try {
            list = task.detector.process(input);
        } catch (Throwable e) {
            try {
                section.close();
            } catch (Throwable closeError) {
                try {
                    // If addSuppressed cannot be invoked, the close error is dropped and only the
                    // detection error propagates.
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(e, closeError);
                } catch (Exception ignored) {}
            }
            throw e;
        }
        // On success the section closes right after process returns, so it spans only the
        // detection.
        section.close();
        return list;
    }
}
