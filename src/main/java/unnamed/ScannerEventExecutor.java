/*
 * Receives messages from the scanner service, parses each message's action as JSON and turns its
 * "method" into an event object. Barcode events reach the listener, and trigger events reach it as
 * a TriggerListener, each only when eventType is exactly the matching interface. Menu-command
 * events call a static helper without the event, and device info is passed to ScannerSupport. An
 * unknown method yields no event, and parse errors go to Failures.throwRuntimeWrapped with a fixed
 * message.
 */
package unnamed;

import com.honeywell.IExecutor;
import com.honeywell.Message;

import java.util.EventObject;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScannerEventExecutor extends IExecutor.Stub {
    public final ScannerOwner owner;
    public final Class<?> eventType;
    public final ScannerListener listener;

    public ScannerEventExecutor(ScannerOwner owner, Class<?> cls, ScannerListener scannerListener) {
        this.owner = owner;
        this.eventType = cls;
        this.listener = scannerListener;
    }

    @Override
    public final Message execute(Message message) {
        EventObject event;
        try {
            JSONObject jSONObject = new JSONObject(message.action);
            String string = jSONObject.getString("method");
            boolean equals = string.equals("scanner.barcodeEvent");
            ScannerOwner owner = this.owner;
            if (equals) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("params").getJSONObject("barcode");
                // bounds is optional and becomes null when absent, while data must be present.
                String string2 = jSONObject2.has("bounds") ? jSONObject2.getString("bounds") : null;
                String data = jSONObject2.getString("data");
                // Each of these keys is required: getString throws JSONException when one is
                // missing, so such a barcode reaches the catch instead of the listener.
                jSONObject2.getString("charset");
                jSONObject2.getString("honeywellId");
                jSONObject2.getString("aimId");
                jSONObject2.getString("timestamp");
                event = new BarcodeEvent(owner, data, string2);
            } else if (string.equals("scanner.failureEvent")) {
                jSONObject.getJSONObject("params").getString("timestamp");
                event = new FailureEvent(owner);
            } else if (string.equals("scanner.triggerEvent")) {
                jSONObject.getJSONObject("params").getBoolean("state");
                // The trigger event is built from the method name, not the owner; state must still
                // be present as a boolean.
                event = new TriggerEvent(string);
            } else if (string.equals("internal.scannerDeviceEvent")) {
                JSONObject jSONObject3 = jSONObject.getJSONObject("params").getJSONObject("info");
                ScannerSupport.logDeviceInfo(jSONObject3);
                // optInt returns 0 for a missing or non-numeric value and never throws.
                jSONObject3.optInt("IMG_CONNECTION_STATUS", 0);
                event = new DeviceEvent(string);
            } else if (string.equals("scanner.menuCommandResponse")) {
                jSONObject.getString("params");
                event = new MenuCommandEvent(string);
            } else {
                // With event null, none of the instanceof tests below match, and nothing is
                // dispatched.
                event = null;
            }
            // Barcode and trigger events reach listener. Failure events are consumed, and every
            // path returns null to the service.
            if ((event instanceof BarcodeEvent) && ScannerListener.class.equals(this.eventType)) {
                this.listener.onBarcodeEvent((BarcodeEvent) event);
                return null;
            }
            if ((event instanceof FailureEvent) && ScannerListener.class.equals(this.eventType)) {
                return null;
            }
            if ((event instanceof TriggerEvent) && TriggerListener.class.equals(this.eventType)) {
                // Throws ClassCastException if the listener object does not also implement
                // TriggerListener.
                TriggerListener triggerListener = (TriggerListener) this.listener;
                triggerListener.onTriggerEvent((TriggerEvent) event);
                return null;
            }
            if ((event instanceof MenuCommandEvent) && MenuCommandListener.class.equals(this.eventType)) {
                EventHelper.onMenuCommand();
            }
            return null;
        } catch (JSONException e) {
            Failures.throwRuntimeWrapped("An error occurred while communicating with the scanner service.", e);
            return null;
        }
    }
}
