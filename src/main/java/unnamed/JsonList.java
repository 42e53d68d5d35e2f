/*
 * Holds a JSON array as a list of parsed values, read from a JsonTokenizer and written back as
 * compact JSON text through JsonObject.valueToString.
 */
package unnamed;

import java.util.ArrayList;

/**
 * JSON array of a packet.
 */
public final class JsonList {
    public final ArrayList<Object> values = new ArrayList<>();

    public JsonList() {
    }

    /**
     * Reads one array and stops right after its closing bracket; an empty [] leaves values empty.
     */
    public JsonList(JsonTokenizer x) {
        if (x.nextClean() != '[') {
            throw x.syntaxError("A JSONArray text must start with '['");
        }
        if (x.nextClean() != ']') {
            x.back();
            for (;;) {
                // A comma where a value should be stands for a missing element, stored as
                // JsonObject.NULL, so [,1] reads as null then 1.
                if (x.nextClean() == ',') {
                    x.back();
                    values.add(JsonObject.NULL);
                } else {
                    x.back();
                    values.add(x.nextValue());
                }
                switch (x.nextClean()) {
                    case ',':
                        // A comma followed by ']' ends the array, so [1,] reads as one element.
                        if (x.nextClean() == ']') {
                            return;
                        }
                        x.back();
                        break;
                    case ']':
                        return;
                    default:
                        throw x.syntaxError("Expected a ',' or ']'");
                }
            }
        }
    }

    /**
     * Throws JsonFormatException rather than IndexOutOfBoundsException for an index outside 0 to
     * size-1.
     */
    public Object get(int index) {
        if (index < 0 || index >= values.size()) {
            throw new JsonFormatException("JSONArray[" + index + "] not found.");
        }
        return values.get(index);
    }

    /**
     * The first element as text; used for the key list of a one-key object.
     */
    public String firstKey() {
        return (String) get(0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(JsonObject.valueToString(values.get(i)));
        }
        return sb.append(']').toString();
    }
}
