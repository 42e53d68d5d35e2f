package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/** Reads the CR LF terminated reply lines of a control connection (FTP). */
public final class LineReader {

    public final InputStream stream;
    public Reader reader;

    public LineReader(InputStream stream, String charset) throws UnsupportedEncodingException {
        this.stream = stream;
        this.reader = new InputStreamReader(stream, charset);
    }

    /** One line without its line end, or null at the end of the stream. */
    public synchronized String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = this.reader.read()) != -1) {
            if (c == '\n') {
                return line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.length() > 0 ? line.toString() : null;
    }

    public void close() throws IOException {
        this.reader.close();
    }
}
