/*
 * Records one on-device barcode detection as a timestamp under its key in the tracker's
 * aggregated-event table. When the tracker says a report is due, it stamps the report time and
 * hands a report task to the main executor. The tracker's events and lastReported maps are shared
 * state that every run reads and writes. The constructor only stores its arguments.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class BarcodeEventRecorder implements Runnable{

    public final BarcodeKey key;
    public final long timestamp;
    public final RemoteConnectionHandler handler;
    public final EventTracker tracker;

    public BarcodeEventRecorder(EventTracker tracker, BarcodeKey key, long timestamp, RemoteConnectionHandler remoteConnectionHandler){
        EventKind initialKind = EventKind.UNKNOWN_EVENT;
        this.tracker =tracker;
        this.key=key;
        this.timestamp=timestamp;
        this.handler=remoteConnectionHandler;
    }

    @Override
    public final void run() {
        final EventKind event=EventKind.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        EventTracker tracker = this.tracker;
        HashMap events = tracker.events;
        // The collection for this event kind is created the first time it is needed, and later
        // runs append to that same collection.
        if (!events.containsKey(event)) {
            events.put(event, new EventInfoCollection());
        }
        EventInfoCollection eventInfoCollection = (EventInfoCollection) events.get(event);
        Long timestamp = this.timestamp;
        DimensionMap dimensions = eventInfoCollection.dimensions;
        BarcodeKey key = this.key;
        Collection values = (Collection) dimensions.get(key);
        // A key's first timestamp starts a list sized for three entries. A key seen before just
        // gains another timestamp, so repeated detections accumulate.
        if (values == null) {
            ArrayList list = new ArrayList<>(3);
            if (!list.add(timestamp)) {
                throw new AssertionError("New Collection violated the Collection spec");
            }
            dimensions.put(key, list);
        } else {
            values.add(timestamp);
        }
        // Elapsed realtime counts from boot and does not follow wall-clock changes, so the
        // reporting check is unaffected by clock adjustments.
        long now = SystemClock.elapsedRealtime();
        if (!tracker.shouldReport(event, now)) {
            return;
        }
        // The report time is written only when shouldReport agrees, and before the task is queued.
        tracker.lastReported.put(event, now);

        ReportTask task=new ReportTask(tracker,handler);

        MainExecutor.INSTANCE.execute(task);
    }
}
