/*
 * A BufferedReader whose readLine ends a line only at a CR directly followed by LF, so a lone CR
 * or a lone LF stays inside the returned line.
 */
package unnamed;

import j$.io.BufferedReaderRetargetInterface;
import j$.io.DesugarBufferedReader;
import j$.util.stream.Stream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public final class CrLfBufferedReader extends BufferedReader implements BufferedReaderRetargetInterface {

    public CrLfBufferedReader(Reader reader) {
        super(reader);
    }

    @Override // java.io.BufferedReader
    public final String readLine() throws IOException {
        boolean z = false;
        StringBuilder sb = new StringBuilder();
        synchronized (this.lock) {
            while (true) {
                int read = read();
                if (read != -1) {
                    // The CR was already appended, so it is cut off here; for example "ab\r\n"
                    // yields "ab".
                    if (z && read == 10) {
                        return sb.substring(0, sb.length() - 1);
                    }
                    z = read == 13;
                    sb.append((char) read);
                } else {
                    // At end of input, pending text is returned as the last line; null is returned
                    // only when nothing was read.
                    String sb2 = sb.toString();
                    if (sb2.isEmpty()) {
                        return null;
                    }
                    return sb2;
                }
            }
        }
    }

    @Override // j$.io.BufferedReaderRetargetInterface
    public final Stream lines_2() {
        return DesugarBufferedReader.lines(this);
    }
}
