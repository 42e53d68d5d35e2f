package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/** Writes the commands of a control connection (FTP) in the connection's charset. */
public final class LineWriter {

    public final OutputStream stream;
    public Writer out;

    public LineWriter(OutputStream stream, String charset) throws UnsupportedEncodingException {
        this.stream = stream;
        this.out = new OutputStreamWriter(stream, charset);
    }

    /** Reopens the writer in UTF-8 (after the server agreed to OPTS UTF8). */
    public synchronized void reopen() throws UnsupportedEncodingException {
        this.out = new OutputStreamWriter(this.stream, "UTF-8");
    }

    public void close() throws IOException {
        this.out.close();
    }
}
