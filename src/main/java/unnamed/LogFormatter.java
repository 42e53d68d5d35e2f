package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Line format of the event log files (inventapp_N.log, see AppLogger): time, level and message on
 * one line, followed by the stack trace when the record carries a throwable.
 */
public final class LogFormatter extends Formatter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        synchronized (dateFormat) {
            sb.append(dateFormat.format(new Date(record.getMillis())));
        }
        sb.append(' ').append(record.getLevel().getName()).append(' ');
        String message = formatMessage(record);
        sb.append(message == null ? "" : message).append('\n');
        Throwable thrown = record.getThrown();
        if (thrown != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            thrown.printStackTrace(pw);
            pw.flush();
            sb.append(sw);
        }
        return sb.toString();
    }
}
