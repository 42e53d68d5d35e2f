/*
 * Prints a generated message as indented text using reflection. appendMessage sorts the message
 * class's declared methods into setters, has-methods and getters, walks the getters in name order,
 * and hands each printable field to appendField. appendField writes a name and value line or a
 * braced block, recursing into lists, maps, entries and sub-messages with two more spaces of
 * indent. Unknown fields come last, named by field number.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Internal helper class used to format message fields.
 */
public abstract class TextFormatPrinter2 {

    /**
     * Shared row of 80 spaces that appendIndent copies from, so indentation is written in chunks.
     */
    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, ' ');
    }

    public static void appendIndent(int pad, StringBuilder msg) {
        while (pad > 0) {
            // At most 80 spaces are written per pass. For pad 170 this appends 80, 80, then 10,
            // and a zero or negative pad writes nothing.
            int n = SPACES.length < pad ? SPACES.length : pad;
            msg.append(SPACES, 0, n);
            pad -= n;
        }
    }

    @SuppressWarnings(value = "unchecked")
    public static void appendField(StringBuilder msg, int pad, String name, Object value) {
        // Each list element, or each map entry, gets its own line under the same name, so an empty
        // list or map prints nothing.
        if (value instanceof List) {
            for (final Object val : (List<Object>) value) {
                appendField(msg, pad, name, val);
            }
            return;
        }

        if (value instanceof Map) {
            for (final Map.Entry<Object, Object> val : ((Map<Object, Object>) value).entrySet()) {
                appendField(msg, pad, name, val);
            }
            return;
        }

        msg.append('\n');
        appendIndent(pad, msg);

        // Converts camelCase to snake_case: "unitPrice" becomes "unit_price" and "ItemID" becomes
        // "item_i_d". An empty name is left unchanged.
        if (!name.isEmpty()) {
            StringBuilder b = new StringBuilder();
            b.append(Character.toLowerCase(name.charAt(0)));
            for (int i = 1; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (Character.isUpperCase(ch)) {
                    b.append("_");
                }
                b.append(Character.toLowerCase(ch));
            }
            name = b.toString();
        }

        msg.append(name);

        // Strings are turned into UTF-8 bytes and escaped the same way as byte lists, so both
        // print inside quotes.
        if (value instanceof String) {
            msg.append(": \"");
            msg.append(ByteEscaper.escape(new IndexedList(((String) value).getBytes(Charsets.UTF_8))));
            msg.append('"');
            return;
        }

        if (value instanceof IndexedList) {
            msg.append(": \"");
            msg.append(ByteEscaper.escape((IndexedList) value));
            msg.append('"');
            return;
        }

        // Sub-messages and map entries open a brace block. Its contents are indented to pad + 2,
        // and the closing brace returns to pad.
        if (value instanceof GeneratedMessage) {
            msg.append(" {");
            appendMessage((GeneratedMessage) value, msg, pad + 2);
            msg.append("\n");
            appendIndent(pad, msg);
            msg.append("}");
            return;
        }

        if (value instanceof Map.Entry) {
            msg.append(" {");
            Map.Entry<Object, Object> val = (Map.Entry<Object, Object>) value;
            appendField(msg, pad + 2, "key", val.getKey());
            appendField(msg, pad + 2, "value", val.getValue());
            msg.append("\n");
            appendIndent(pad, msg);
            msg.append("}");
            return;
        }

        // Any other value, such as a number, boolean or enum, prints through its toString.
        msg.append(": ");
        msg.append(value);
    }

    public static void appendMessage(GeneratedMessage message, StringBuilder msg, int pad) {
        HashSet<String> setters = new HashSet<String>();
        HashMap<String, Method> hassers = new HashMap<String, Method>();
        TreeMap<String, Method> fieldGetters = new TreeMap<String, Method>();

        // Only methods declared on the message's own class are seen, not inherited ones. Static
        // methods and names shorter than 3 characters are skipped.
        Method[] allMethods = message.getClass().getDeclaredMethods();
        for (Method method : allMethods) {
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            if (method.getName().length() < 3) {
                continue;
            }

            // Setters of any visibility are recorded, because they only confirm that a field
            // exists. Has- and get-methods must be public and take no arguments.
            if (method.getName().startsWith("set")) {
                setters.add(method.getName());
            } else if (Modifier.isPublic(method.getModifiers())) {
                if (method.getParameterTypes().length != 0) {
                    continue;
                }
                if (method.getName().startsWith("has")) {
                    hassers.put(method.getName(), method);
                } else if (method.getName().startsWith("get")) {
                    fieldGetters.put(method.getName(), method);
                }
            }
        }

        // The TreeMap orders fields alphabetically by getter name, not by field number.
        for (Map.Entry<String, Method> entry : fieldGetters.entrySet()) {
            String field = entry.getKey().substring(3);

            // A getter such as getItemsList that returns List prints as repeated field "items".
            // OrBuilderList getters and a bare getList fall through to the ordinary path.
            if (field.endsWith("List") && !field.endsWith("OrBuilderList") && !field.equals("List")) {
                Method method = entry.getValue();
                if (method != null && method.getReturnType().equals(List.class)) {
                    appendField(msg, pad, field.substring(0, field.length() - 4), GeneratedMessage.invoke(method, message));
                    continue;
                }
            }

            // Likewise, a public, non-deprecated getPricesMap returning Map prints as map field
            // "prices".
            if (field.endsWith("Map") && !field.equals("Map")) {
                Method method = entry.getValue();
                if (method != null && method.getReturnType().equals(Map.class) && !method.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method.getModifiers())) {
                    appendField(msg, pad, field.substring(0, field.length() - 3), GeneratedMessage.invoke(method, message));
                    continue;
                }
            }

            // Other getters print only when a matching setter exists, which filters out getters
            // that do not back a field.
            if (!setters.contains("set" + field)) {
                continue;
            }

            // getNameBytes is skipped when getName exists, so a string field is not printed twice,
            // once as text and once as bytes.
            if (field.endsWith("Bytes") && fieldGetters.containsKey("get" + field.substring(0, field.length() - 5))) {
                continue;
            }

            Method getter = entry.getValue();
            Method has = hassers.get("has" + field);
            if (getter != null) {
                Object value = GeneratedMessage.invoke(getter, message);

                boolean include;
                if (has == null) {
                    // Without a has-method, only values other than the default are printed.
                    include = true;
                    // Floats and doubles are tested on their raw bits, so -0.0 prints and +0.0
                    // does not. Types not listed below, such as lists, keep include true.
                    if (value instanceof Boolean) {
                        include = (Boolean) value;
                    } else if (value instanceof Integer) {
                        include = (Integer) value != 0;
                    } else if (value instanceof Float) {
                        include = Float.floatToRawIntBits((Float) value) != 0;
                    } else if (value instanceof Double) {
                        include = Double.doubleToRawLongBits((Double) value) != 0;
                    } else if (value instanceof String) {
                        include = !value.equals("");
                    } else if (value instanceof IndexedList) {
                        include = !value.equals(IndexedList.EMPTY);
                    } else if (value instanceof MessageLite) {
                        // A sub-message prints unless it is the very object that its
                        // dynamicMethod(6) returns.
                        include = value != (GeneratedMessage) ((GeneratedMessage) value).dynamicMethod(6);
                    } else if (value instanceof Enum) {
                        // Enums print unless their ordinal is 0.
                        include = ((Enum<?>) value).ordinal() != 0;
                    }
                } else {
                    // When a has-method exists, its answer alone decides, so a field explicitly
                    // set to its default still prints.
                    include = (Boolean) GeneratedMessage.invoke(has, message);
                }

                if (include) {
                    appendField(msg, pad, field, value);
                }
            }
        }
        UnknownFieldSet unknownFields = message.unknownFields;
        if (unknownFields != null) {
            for (int i = 0; i < unknownFields.count; i++) {
                // Each unknown field is named by its tag shifted right by 3, which drops the low
                // wire-type bits; for example, tag 42 prints as field 5.
                appendField(msg, pad, String.valueOf(unknownFields.tags[i] >>> 3), unknownFields.values[i]);
            }
        }
    }

}
