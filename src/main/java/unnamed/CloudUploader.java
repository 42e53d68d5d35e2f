/*
 * Turns a prioritised event into an encoded event and queues it on a background executor for
 * delivery to a named backend. send copies the backend name and key into a per-event context that
 * carries the event's priority. It stamps wall-clock and monotonic times from the shared runtime,
 * converts the payload to bytes and submits one runnable.
 */
package unnamed;

import java.util.HashMap;

public final class CloudUploader {
    public final BackendInfo backendInfo;
    public final EncodingName encoder;
    public final BodyConverter bodyConverter;
    public final DeliveryRuntime components;

    public CloudUploader(BackendInfo backendInfo, EncodingName encoder, BodyConverter bodyConverter, DeliveryRuntime components) {
        this.backendInfo = backendInfo;
        this.encoder = encoder;
        this.bodyConverter = bodyConverter;
        this.components = components;
    }

    public final void send(PriorityEvent event) {
        ThreadPoolRunner executor = this.components.executor;
        EventPriority priority = event.priority;
        String backendName = this.backendInfo.name;
        // Everything below needs a backend name. With none, nothing is built or queued and only
        // the null-name error path runs.
        if (backendName != null) {
            byte[] extras = this.backendInfo.key;
            BackendInfo eventContext = new BackendInfo(backendName, extras, priority);
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.eventMillis = new HashMap();
            eventBuilder.wallTime = this.components.wallClock.now();
            eventBuilder.monotonicTime = this.components.monotonicClock.now();
            eventBuilder.sdkName = "FIREBASE_ML_SDK";
            Object payload = event.payload;

            // The converter's result is cast to byte[], so a converter that returns any other type
            // fails here with ClassCastException before anything is queued.
            eventBuilder.encodedPayload = new EncodedPayload(this.encoder, (byte[]) this.bodyConverter.apply(payload));

            eventBuilder.eventCode = null;

            executor.executorService.execute(new MultiTaskRunnable2(executor, eventContext, eventBuilder.build()));
            return;
        }
        ErrorUtils.nullPointer("Null backendName");
    }
}
