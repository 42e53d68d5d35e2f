/*
 * Turns Java values into org.json types. wrap is the single entry point for one value. It sends
 * collections and arrays to JSONArray and maps to JSONObject, recursing through wrap for every
 * element. Values with no mapping become null instead of raising an error.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonConverter {

    public static JSONArray toJsonArray(final Object array) throws JSONException {
        final Class<?> ofComponent = array.getClass();
        // Reflection handles primitive and object arrays alike, so new int[]{1, 2} becomes [1,2].
        // A non-array argument throws here.
        if (!ofComponent.isArray()) throw new JSONException("Not a primitive data: " + ofComponent);
        final int length = Array.getLength(array);
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; ++i) {
            jsonArray.put(wrap(Array.get(array, i)));
        }
        return jsonArray;
    }

    public static JSONObject toJsonObject(final Map<?, ?> map) {
        final JSONObject jObject = new JSONObject();
        // Keys are cast to String, so a map with non-String keys throws ClassCastException.
        for (final Map.Entry<?, ?> e : (Set<? extends Map.Entry<?, ?>>) map.entrySet()) {
            final String key = (String) e.getKey();
            // A single null key discards every entry built so far, and the whole result is null.
            if (key == null) {
                Checks.m("key == null");
                return null;
            }
            // A JSONException from put is swallowed, so the map's other entries are still added.
            try {
                jObject.put(key, wrap(e.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return jObject;
    }

    public static Object wrap(final Object any) {
        if (any == null) return null;
        // Values that are already JSON are returned as they are, without copying.
        if (any instanceof JSONArray) return any;
        if (any instanceof JSONObject) return any;
        try {
            if (any instanceof Collection) {
                final JSONArray jsonArray = new JSONArray();
                for (final Object item : (Collection<?>) any) {
                    jsonArray.put(wrap(item));
                }
                return jsonArray;
            }
            // Arrays are checked before Map and the scalar cases, and their conversion goes
            // through toJsonArray.
            if (any.getClass().isArray()) return toJsonArray(any);
            if (any instanceof Map<?, ?>) return toJsonObject((Map<?, ?>) any);
            // Boxed primitives and strings pass through unchanged, because JSONArray and
            // JSONObject store them directly.
            if (// Boxed primitives.
                any instanceof Boolean || any instanceof Byte || any instanceof Character || any instanceof Double || any instanceof Float || any instanceof Integer
                || any instanceof Long || any instanceof Short ||
                // String.
                any instanceof String) return any;
            // Java objects: use its `toString`.
            if (any.getClass().getPackage().getName().startsWith("java.")) return any.toString();
        } catch (Exception ignored) {
        }
        // A value lands here when it is outside the java.* packages or when a conversion threw.
        // For example, an instance of an application class yields null.
        return null;
    }
}
