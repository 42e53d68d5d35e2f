package unnamed;

import java.util.Map;

/** Text form of a server response record for the log. */
public final class RecordFormatter {
    private RecordFormatter() {
    }

    public static String describe(ValueMap record, String indent) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, FieldEntry> entry : record.fields.entrySet()) {
            sb.append(indent).append(entry.getKey()).append(" = ").append(entry.getValue().value).append('\n');
        }
        return sb.toString();
    }
}
