/*
 * Renders a generated message object as indented protobuf-style text by reflection. appendMessage
 * finds the message's getters, has-methods and setters, decides which fields to print, and hands
 * each name and value to appendField. appendField writes one line per value, turns names into
 * snake case, escapes strings and bytes, and recurses into nested messages and map entries two
 * spaces deeper. Extension entries and unknown fields follow the declared fields. All calls append
 * to the one builder passed down.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class TextFormatPrinter {
    /**
     * The source of indent spaces; appendIndent copies at most 80 at a time from it.
     */
    public static final char[] spaces = new char[80];

    static {
        Arrays.fill(spaces, ' ');
    }

    /**
     * Only methods declared on the message's own class are scanned, not inherited ones. Getters go
     * into a TreeMap, so fields print in getter-name order.
     */
    public static void appendMessage(GeneratedMessageBase message, StringBuilder write, int indent) {
        HashSet<String> setters = new HashSet<>();
        HashMap<String, Method> hassers = new HashMap<>();
        TreeMap<String, Method> getters = new TreeMap<>();
        for (Method method : message.getClass().getDeclaredMethods()) {
            // Setters are collected at any visibility and arity; has- and get-methods must be
            // public and take no arguments.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    setters.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hassers.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry<String, Method> getter : getters.entrySet()) {
            String name = getter.getKey().substring(3);
            // Example: getTagsList returning List prints each element under tags. OrBuilderList
            // views and a bare getList are excluded here.
            if (name.endsWith("List") && !name.endsWith("OrBuilderList") && !name.equals("List")) {
                Method method = getter.getValue();
                if (method != null && method.getReturnType().equals(List.class)) {
                    appendField(write, indent, name.substring(0, name.length() - 4), GeneratedMessageBase.invokeGetter(method, message));
                    continue;
                }
            }
            // Example: getAttrsMap prints each entry as a key and value block under attrs, but
            // only for a public, non-deprecated getter returning Map.
            if (name.endsWith("Map") && !name.equals("Map")) {
                Method method = getter.getValue();
                if (method != null && method.getReturnType().equals(Map.class)
                        && !method.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method.getModifiers())) {
                    appendField(write, indent, name.substring(0, name.length() - 3), GeneratedMessageBase.invokeGetter(method, message));
                    continue;
                }
            }
            // A getter counts as a field only when a matching setter exists. A name ending in
            // Bytes is skipped when the plain getter also exists, such as getNameBytes beside
            // getName, so a string field is not printed twice.
            if (setters.contains("set".concat(name))
                    && (!name.endsWith("Bytes") || !getters.containsKey("get".concat(name.substring(0, name.length() - 5))))) {
                Method method = getter.getValue();
                Method hasMethod = hassers.get("has".concat(name));
                if (method != null) {
                    Object invokeGetter = GeneratedMessageBase.invokeGetter(method, message);
                    if (hasMethod == null) {
                        // Without a has-method, fields holding their default value are skipped
                        if (invokeGetter instanceof Boolean) {
                            if (!(Boolean) invokeGetter) {
                                continue;
                            }
                        } else if (invokeGetter instanceof Integer) {
                            if (((Integer) invokeGetter).intValue() == 0) {
                                continue;
                            }
                        } else if (invokeGetter instanceof Float) {
                            // Comparing raw bits means only +0.0 is skipped; -0.0 has its sign bit
                            // set and is printed.
                            if (Float.floatToRawIntBits(((Float) invokeGetter).floatValue()) == 0) {
                                continue;
                            }
                        } else if (invokeGetter instanceof Double) {
                            if (Double.doubleToRawLongBits(((Double) invokeGetter).doubleValue()) == 0L) {
                                continue;
                            }
                        } else if (invokeGetter instanceof String) {
                            if (invokeGetter.equals("")) {
                                continue;
                            }
                        } else if (invokeGetter instanceof ByteData) {
                            if (invokeGetter.equals(ByteData.EMPTY)) {
                                continue;
                            }
                        } else if (invokeGetter instanceof ProtoMessage) {
                            // Skipped only when the value is the very object that newInstance(6,
                            // null) returns, compared by identity.
                            if (invokeGetter == (GeneratedMessageBase) ((GeneratedMessageBase) invokeGetter).newInstance(6, null)) {
                                continue;
                            }
                        } else if (invokeGetter instanceof Enum && ((Enum) invokeGetter).ordinal() == 0) {
                            continue;
                        }
                    } else if (!(Boolean) GeneratedMessageBase.invokeGetter(hasMethod, message)) {
                        continue;
                    }
                    appendField(write, indent, name, invokeGetter);
                }
            }
        }
        if (message instanceof AbstractDataHolder) {
            // Each entry's value is printed under the name StringUtil.surround("[", 0, "]")
            // returns, which is the same for every entry.
            Iterator it = ((AbstractDataHolder) message).delegate.entryIterator();
            while (it.hasNext()) {
                Map.Entry node = (Map.Entry) it.next();
                appendField(write, indent, StringUtil.surround("[", 0, "]"), node.getValue());
            }
        }
        UnknownFieldData unknownFields = message.unknownFields;
        if (unknownFields != null) {
            // The tag keeps the field number above its three low wire-type bits, so tag 26 prints
            // under the name 3.
            for (int i = 0; i < unknownFields.count; i++) {
                appendField(write, indent, String.valueOf(unknownFields.tags[i] >>> 3), unknownFields.values[i]);
            }
        }
    }

    /**
     * Example: field UserId with value 5 at indent 2 appends a newline, two spaces and user_id: 5.
     */
    public static void appendField(StringBuilder write, int indent, String field, Object value) {
        // Lists and maps print one line or block per element or entry under the same field name,
        // with no enclosing block.
        if (value instanceof List) {
            for (Object element : (List) value) {
                appendField(write, indent, field, element);
            }
            return;
        }
        if (value instanceof Map) {
            for (Object entry : ((Map) value).entrySet()) {
                appendField(write, indent, field, entry);
            }
            return;
        }
        write.append('\n');
        appendIndent(indent, write);
        String lowerName;
        if (!field.isEmpty()) {
            // Convert the camel case field name to snake case
            StringBuilder lowerName2 = new StringBuilder();
            // Each capital after the first letter gets an underscore before it, so URL becomes
            // u_r_l.
            lowerName2.append(Character.toLowerCase(field.charAt(0)));
            for (int i = 1; i < field.length(); i++) {
                char ch = field.charAt(i);
                if (Character.isUpperCase(ch)) {
                    lowerName2.append("_");
                }
                lowerName2.append(Character.toLowerCase(ch));
            }
            lowerName = lowerName2.toString();
        } else {
            lowerName = field;
        }
        write.append(lowerName);
        if (value instanceof String) {
            write.append(": \"");
            // Strings are turned into bytes with EncodingUtil.DEFAULT_CHARSET and escaped the same
            // way as byte fields.
            write.append(ByteEscaper.escape(new LiteralByteData(((String) value).getBytes(EncodingUtil.DEFAULT_CHARSET))));
            write.append('"');
            return;
        }
        if (value instanceof ByteData) {
            write.append(": \"");
            write.append(ByteEscaper.escape((ByteData) value));
            write.append('"');
            return;
        }
        // A nested message opens a brace block, prints its fields two spaces deeper and closes at
        // the current indent.
        if (value instanceof GeneratedMessageBase) {
            write.append(" {");
            appendMessage((GeneratedMessageBase) value, write, indent + 2);
            write.append("\n");
            appendIndent(indent, write);
            write.append("}");
        } else if (value instanceof Map.Entry) {
            write.append(" {");
            Map.Entry entry = (Map.Entry) value;
            appendField(write, indent + 2, "key", entry.getKey());
            appendField(write, indent + 2, "value", entry.getValue());
            write.append("\n");
            appendIndent(indent, write);
            write.append("}");
        } else {
            write.append(": ");
            // Other values, such as numbers, booleans and enums, are written as their toString
            // text.
            write.append(value);
        }
    }

    /**
     * An indent of 170 is written as 80, 80 and 10 spaces; a zero or negative indent writes
     * nothing.
     */
    public static void appendIndent(int indent, StringBuilder write) {
        while (indent > 0) {
            int count = Math.min(80, indent);
            write.append(spaces, 0, count);
            indent -= count;
        }
    }
}
