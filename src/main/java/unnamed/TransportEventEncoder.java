/*
 * Encodes events and hands them to a transport sender chosen by the configured format. Format 0
 * uses a JSON sender, which exists only if the registry lists the "json" encoding; any other
 * format uses the default sender. The constructor must initialize the transport runtime with the
 * context before it builds the factory that both senders use. Events with a nonzero count go out
 * at DEFAULT priority, and those with a count of zero go out at VERY_LOW.
 */
package unnamed;

import android.content.Context;

public final class TransportEventEncoder implements EventEncoder {
    public final TransportConfig config;
    public LazyProvider3 jsonSender;
    public final LazyProvider3 defaultSender;

    public TransportEventEncoder(Context context, TransportConfig config) {
        this.config = config;
        TransportRegistry registry = TransportRegistry.instance;
        // Initialization has to come before getInstance, which the next line depends on.
        TransportRuntime.initialize(context);
        final UdrPacketHandler runtime = TransportRuntime.getInstance().newFactory(registry);
        // Without a registered "json" encoding, jsonSender stays null, and send silently drops
        // every format-0 event.
        if (TransportRegistry.encodings.contains(new EncodingName("json"))) {
            this.jsonSender = new LazyProvider3(new FactoryProvider(2, runtime));
        }
        // The two senders differ only in the FactoryProvider kind (2 or 3) given to the same
        // runtime.
        this.defaultSender = new LazyProvider3(new FactoryProvider(3, runtime));
    }

    @Override
    public final void send(ObjectHolder event) {
        byte[] bytes;
        CloudUploader sender;
        // The format value selects the sender and is also passed to encodeToBytes as the
        // serialization choice.
        int serViaParser = this.config.format;
        EventPriority priority = EventPriority.VERY_LOW;
        EventPriority fallback = EventPriority.DEFAULT;

        if (serViaParser == 0) {
            if (this.jsonSender != null) {
                sender = (CloudUploader) this.jsonSender.get();
                bytes = event.encodeToBytes(serViaParser);
                // For example, an event with count 3 is sent at DEFAULT priority, while one with
                // count 0 is sent at VERY_LOW.
                if (event.count != 0) {
                    sender.send(new PriorityEvent(bytes, fallback));
                } else {
                    sender.send(new PriorityEvent(bytes, priority));
                }
            }
        } else {
            sender = (CloudUploader) this.defaultSender.get();
            bytes = event.encodeToBytes(serViaParser);
            if (event.count != 0) {
                sender.send(new PriorityEvent(bytes, fallback));
            } else {
                sender.send(new PriorityEvent(bytes, priority));
            }
        }
    }
}
