package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads and writes URL values as their external string form; null is written through
 * writeString(null).
 */
public class UrlTypeAdapter extends JsonValueAdapter {
    @Override
    public final Object read(JsonValueReader reader) throws MalformedURLException {
        // A token of 9 is consumed with consumeNull and read as null.
        if (reader.peekToken() == 9) {
            reader.consumeNull();
            return null;
        } else {
            String str = reader.readString();
            // The literal string "null" also reads as null, so it never reaches the URL
            // constructor.
            if (str.equals("null")) {
                return null;
            }
            // A malformed string throws MalformedURLException instead of returning null.
            return new URL(str);
        }
    }

    @Override
    public final void write(JsonValueWriter writer, Object value) throws IOException {
        URL url = (URL) value;
        writer.writeString(url == null ? null : url.toExternalForm());
    }
}
