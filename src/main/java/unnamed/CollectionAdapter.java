/*
 * JSON adapter that reads any value into an ArrayList, a LinkedJsonMap or a scalar, and writes an
 * object by delegating to the adapter the context picks for its runtime class. Reading keeps open
 * containers on an ArrayDeque instead of recursing, so deep nesting does not grow the call stack.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CollectionAdapter extends JsonAdapterBase {
    public static final ObjectTypeAdapterFactory FACTORY = new ObjectTypeAdapterFactory(1);
    public final JsonContext constructorConstructor;
    /**
     * Passed unchanged to ProtoHelpers.readJsonNumber whenever a number token is read.
     */
    public final int nestingLimit;

    public CollectionAdapter(JsonContext context, int i) {
        this.constructorConstructor = context;
        this.nestingLimit = i;
    }

    // Reads nested arrays and objects iteratively, keeping the open containers on a stack.
    @Override
    public final Object read(JsonReader2 reader) throws aa1 {
        Object obj;
        int token = reader.peek();
        // Ordinal 0 opens an array and 2 an object. Any other token is a scalar and is returned
        // directly by readPrimitive.
        int y = StringUtil.ordinal(token);
        if (y == 0) {
            reader.beginArray();
            obj = new ArrayList();
        } else if (y != 2) {
            obj = null;
        } else {
            reader.beginObject();
            obj = new LinkedJsonMap(true);
        }
        if (obj == null) {
            return readPrimitive(token, reader);
        }
        ArrayDeque<Object> arrayDeque = new ArrayDeque<>();
        while (true) {
            if (reader.hasNext()) {
                // A name is read only inside a map, and it comes before the value is peeked.
                String name = obj instanceof Map ? reader.nextName() : null;
                int childToken = reader.peek();
                int y2 = StringUtil.ordinal(childToken);
                Object child;
                if (y2 == 0) {
                    reader.beginArray();
                    child = new ArrayList();
                } else if (y2 != 2) {
                    child = null;
                } else {
                    reader.beginObject();
                    child = new LinkedJsonMap(true);
                }
                boolean isContainer = child != null;
                if (child == null) {
                    child = readPrimitive(childToken, reader);
                }
                // The child is added to its parent before descending, so the parent already holds
                // the container that is about to be filled.
                if (obj instanceof List) {
                    ((List) obj).add(child);
                } else {
                    ((Map) obj).put(name, child);
                }
                // The parent is pushed and the new container becomes current. When that container
                // closes, the parent is popped and reading continues in it.
                if (isContainer) {
                    arrayDeque.addLast(obj);
                    obj = child;
                }
                continue;
            }
            if (obj instanceof List) {
                reader.endArray();
            } else {
                reader.endObject();
            }
            // An empty stack means the root container has just closed.
            if (arrayDeque.isEmpty()) {
                return obj;
            }
            obj = arrayDeque.removeLast();
        }
    }

    @Override
    public final void write(k41 writer, Object obj) throws IOException {
        if (obj == null) {
            writer.m();
            return;
        }
        Class type = obj.getClass();
        JsonContext context = this.constructorConstructor;
        JsonAdapterBase adapter = context.getAdapter(new ut2<>(type));
        // When the context resolves to this adapter type, the writer's f and i are called instead
        // of delegating, so the value is never handed back to this same adapter.
        if (adapter instanceof CollectionAdapter) {
            writer.f();
            writer.i();
            return;
        }
        adapter.write(writer, obj);
    }

    public final Serializable readPrimitive(int i, JsonReader2 reader) throws aa1 {
        int y = StringUtil.ordinal(i);
        // Ordinal 5 is read as a string, 6 as a number, 7 as a boolean and 8 as null. Anything
        // else goes to Checks.illegalState, and null is returned if that call returns.
        if (y == 5) {
            return reader.nextString();
        }
        if (y == 6) {
            return ProtoHelpers.readJsonNumber(this.nestingLimit, reader);
        }
        if (y == 7) {
            return reader.nextBoolean();
        }
        if (y != 8) {
            Checks.illegalState("Unexpected token: ".concat(UiHelpers.jsonTokenName(i)));
            return null;
        }
        reader.nextNull();
        return null;
    }
}
