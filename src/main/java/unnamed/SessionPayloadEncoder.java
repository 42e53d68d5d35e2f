package unnamed;

import java.io.IOException;

/**
 * Encodes a session log event: its module type, its event and its encoding settings, each as
 * text. Through a JsonObjectWriter they become named fields; through a ProtobufWriter they are
 * written as length-delimited string fields 1, 2 and 3.
 */
public final class SessionPayloadEncoder implements TypedObjectEncoder {
    public static final SessionPayloadEncoder INSTANCE = new SessionPayloadEncoder();

    @Override
    public void encode(Object value, Object writer) throws IOException {
        SessionRegistry session = ((SessionPayload) value).session;
        String[] fields = {
                session.owner == null ? null : String.valueOf(session.owner),
                session.state == null ? null : String.valueOf(session.state),
                session.settings == null ? null : String.valueOf(session.settings)};
        String[] names = {"moduleType", "event", "settings"};
        if (writer instanceof JsonObjectWriter) {
            JsonObjectWriter json = (JsonObjectWriter) writer;
            for (int i = 0; i < fields.length; i++) {
                json.add(names[i], fields[i]);
            }
            return;
        }
        ProtobufWriter proto = (ProtobufWriter) writer;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) {
                continue;
            }
            byte[] bytes = fields[i].getBytes("UTF-8");
            writeVarint(proto, ((i + 1) << 3) | 2);
            writeVarint(proto, bytes.length);
            proto.output.write(bytes);
        }
    }

    private static void writeVarint(ProtobufWriter proto, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            proto.output.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        proto.output.write(value);
    }
}
