/*
 * Holds a JSON object as a map from key to parsed value, read from a JsonTokenizer and written
 * back as compact JSON text. The reading constructor and JsonTokenizer.nextValue call each other
 * for nested objects and arrays, and bare tokens pass through stringToValue. Writing goes through
 * toString, valueToString and quote, which JsonList also uses for its elements. JSON null is kept
 * as the NULL marker, so a key holding null differs from an absent key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON object of a packet. put takes the value first and the key second.
 */
public final class JsonObject {

    /** JSON null, distinct from a missing key. */
    public static final Object NULL = new Object() {
        // Equal to itself and to a Java null, so NULL.equals(null) is true.
        @Override
        public boolean equals(Object o) {
            return o == null || o == this;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    /**
     * Key order in toString follows the HashMap, not the order in which keys were read or put.
     */
    public final HashMap<String, Object> map = new HashMap<>();

    public JsonObject() {
    }

    /**
     * Reads one object; the tokenizer stops right after its closing brace.
     */
    public JsonObject(JsonTokenizer x) {
        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSONObject text must begin with '{'");
        }
        for (;;) {
            char c = x.nextClean();
            switch (c) {
                // Char 0 is what the tokenizer returns at end of input, so a stream that ends
                // before '}' fails here.
                case 0:
                    throw x.syntaxError("A JSONObject text must end with '}'");
                case '}':
                    return;
                default:
                    x.back();
                    // Keys may be quoted or bare; a bare key such as 12 goes through stringToValue
                    // and is turned back into text by toString.
                    String key = x.nextValue().toString();
                    c = x.nextClean();
                    if (c != ':') {
                        throw x.syntaxError("Expected a ':' after a key");
                    }
                    Object value = x.nextValue();
                    // A key seen twice in one object is an error, not an overwrite.
                    if (map.containsKey(key)) {
                        throw x.syntaxError("Duplicate key \"" + key + "\"");
                    }
                    if (value != null) {
                        map.put(key, value);
                    }
            }
            switch (x.nextClean()) {
                // Both ';' and ',' separate members, and a separator just before '}' is allowed,
                // so {"a":1,} reads as one member.
                case ';':
                case ',':
                    if (x.nextClean() == '}') {
                        return;
                    }
                    x.back();
                    break;
                case '}':
                    return;
                default:
                    throw x.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    /**
     * Only a missing key throws; a key read as JSON null returns the NULL marker.
     */
    public Object get(String key) {
        Object value = map.get(key);
        if (value == null) {
            throw new JsonFormatException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    public String getString(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw new JsonFormatException("JSONObject[" + quote(key) + "] not a string.");
    }

    /**
     * A null value removes the key instead of storing it; a non-finite Double or Float is rejected
     * by checkValid before anything is stored.
     */
    public JsonObject put(Object value, String key) {
        if (key == null) {
            throw new NullPointerException("Null key.");
        }
        if (value != null) {
            checkValid(value);
            map.put(key, value);
        } else {
            map.remove(key);
        }
        return this;
    }

    public static void checkValid(Object o) {
        if (o instanceof Double) {
            if (((Double) o).isInfinite() || ((Double) o).isNaN()) {
                throw new JsonFormatException("JSON does not allow non-finite numbers.");
            }
        } else if (o instanceof Float) {
            if (((Float) o).isInfinite() || ((Float) o).isNaN()) {
                throw new JsonFormatException("JSON does not allow non-finite numbers.");
            }
        }
    }

    /**
     * Unquoted text: true, false, null, or a number where it parses as one, else the text.
     */
    public static Object stringToValue(String string) {
        // Empty text stays text, since charAt(0) below needs at least one character.
        if (string.equals("")) {
            return string;
        }
        // The literals are matched ignoring case, so TRUE and Null are accepted.
        if (string.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (string.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (string.equalsIgnoreCase("null")) {
            return NULL;
        }
        char b = string.charAt(0);
        if ((b >= '0' && b <= '9') || b == '-') {
            try {
                // A '.', 'e' or 'E' selects Double: "1.5" gives 1.5, while "1e999" overflows to
                // infinity and falls through to stay text.
                if (string.indexOf('.') > -1 || string.indexOf('e') > -1 || string.indexOf('E') > -1) {
                    Double d = Double.valueOf(string);
                    if (!d.isInfinite() && !d.isNaN()) {
                        return d;
                    }
                } else {
                    // Whole numbers become Integer when they fit and Long otherwise: "42" gives
                    // Integer 42, "3000000000" gives Long.
                    Long myLong = Long.valueOf(string);
                    if (myLong == myLong.intValue()) {
                        return myLong.intValue();
                    }
                    return myLong;
                }
            } catch (NumberFormatException ignore) {
            }
        }
        // Text that starts like a number but fails to parse, such as "-" or "12ab", is kept as a
        // string.
        return string;
    }

    public static String quote(String string) {
        if (string == null || string.length() == 0) {
            return "\"\"";
        }
        // c trails one character behind through b so that a '/' right after '<' can be escaped,
        // writing </ as <\/.
        char c = 0;
        int len = string.length();
        StringBuilder sb = new StringBuilder(len + 4);
        sb.append('"');
        for (int i = 0; i < len; i++) {
            char b = c;
            c = string.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                    sb.append('\\').append(c);
                    break;
                case '/':
                    if (b == '<') {
                        sb.append('\\');
                    }
                    sb.append(c);
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    // Control characters, U+0080 to U+009F and U+2000 to U+20FF are written as u
                    // escapes; the hex is padded with leading zeros and cut to its last four
                    // digits, so 0x1F gives 0001f and then 001f.
                    if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100')) {
                        String hex = "000" + Integer.toHexString(c);
                        sb.append("\\u").append(hex.substring(hex.length() - 4));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Numbers, booleans and nested objects or arrays are written bare through their own toString;
     * anything else is quoted as text, and both Java null and NULL become null.
     */
    static String valueToString(Object value) {
        if (value == null || value == NULL) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JsonObject
                || value instanceof JsonList) {
            return value.toString();
        }
        return quote(value.toString());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(quote(e.getKey())).append(':').append(valueToString(e.getValue()));
        }
        return sb.append('}').toString();
    }
}
