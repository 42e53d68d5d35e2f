package unnamed;

import com.honeywell.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC requests to the EDA scanner service (the same format as the events that
 * ScannerEventExecutor receives).
 */
public final class ScannerCommands {
    private static int nextId = 1;

    private ScannerCommands() {
    }

    public static Message create(String method) {
        return create(method, null);
    }

    public static synchronized Message create(String method, Map<String, Object> params) {
        try {
            JSONObject request = new JSONObject();
            request.put("jsonrpc", "2.0");
            request.put("method", method);
            if (params != null) {
                request.put("params", new JSONObject(params));
            }
            request.put("id", nextId++);
            return new Message(request.toString());
        } catch (JSONException e) {
            Failures.throwRuntimeWrapped("An error occurred while communicating with the scanner service.", e);
            return null;
        }
    }

    /** The error message of a response, null when it has none (or no response came). */
    public static String errorOf(Message response) {
        if (response == null || response.action == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.action);
            if (!json.has("error") || json.isNull("error")) {
                return null;
            }
            JSONObject error = json.optJSONObject("error");
            return error != null ? error.optString("message", error.toString()) : json.getString("error");
        } catch (JSONException e) {
            return e.getMessage();
        }
    }

    /** Throws when the service answered with an error. */
    public static void check(Message response) {
        String error = errorOf(response);
        if (error != null) {
            throw new RuntimeException(error);
        }
    }
}
