/*
 * Prepares and runs SQL on an SQLiteDatabase. toSqlite rewrites GETDATE(), bindNames turns :Name
 * parameters into positional ? marks while collecting the matching ColumnValues in order, and bind
 * puts those values into the compiled program by type code. query returns a cursor wrapped in a
 * QueryResult, with binding done inside a cursor factory, and execute covers writes and can report
 * an inserted id. Dates are written as text in DATE_FORMAT and read back by parseDate, and
 * executeScript sends a go-separated script statement by statement through the same rewrite.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app's SQL against SQLite. The SQL names its parameters as :Name; the values come as
 * ColumnValue lists (ColumnValueFactory) and are bound by type. The SQL was written for MS-SQL
 * too, so GETDATE() is rewritten to SQLite's local time.
 */
public class QueryRunner {
    /**
     * Used by bind for type 1 and as the longest form parseDate accepts; being fixed-width and
     * zero-padded, such timestamps sort correctly as text.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Case-insensitive and allows spaces inside the parentheses, e.g. getdate( ); the matcher does
     * not know about quotes, so it also rewrites GETDATE() inside string literals.
     */
    private static final Pattern GETDATE = Pattern.compile("GETDATE\\(\\s*\\)", Pattern.CASE_INSENSITIVE);

    /** Rewrites the MS-SQL functions of the given SQL to SQLite. */
    public static String toSqlite(String sql) {
        return GETDATE.matcher(sql).replaceAll("datetime('now','localtime')");
    }

    /**
     * Replaces each :Name outside string literals by "?" and returns the values in the order of
     * the placeholders; a name used twice is bound twice.
     */
    public static String bindNames(String sql, List params, ArrayList<ColumnValue> out) {
        StringBuilder sb = new StringBuilder(sql.length());
        int n = sql.length();
        boolean inString = false;
        // A single pass: a quote toggles the in-literal state, so a doubled quote '' toggles twice
        // and leaves it unchanged; a colon starts a name only when a letter or underscore follows,
        // so :1 passes through. Example: WHERE Id = :Id AND N = ':x' becomes WHERE Id = ? AND N =
        // ':x' with one value collected.
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                inString = !inString;
                sb.append(c);
            } else if (!inString && c == ':' && i + 1 < n && isNameStart(sql.charAt(i + 1))) {
                int j = i + 1;
                while (j < n && isNamePart(sql.charAt(j))) {
                    j++;
                }
                String name = sql.substring(i + 1, j);
                ColumnValue value = find(params, name);
                // A parameter with no value fails before any SQL is compiled, and the message
                // names the parameter.
                if (value == null) {
                    throw new IllegalArgumentException("Brak wartości parametru :" + name);
                }
                out.add(value);
                sb.append('?');
                // j points just past the name, and the loop's i++ resumes scanning there.
                i = j - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isNamePart(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * With null params, every placeholder fails in bindNames, but SQL without placeholders still
     * runs.
     */
    private static ColumnValue find(List params, String name) {
        if (params == null) {
            return null;
        }
        // The whole list is searched for an exact-case match first and only then
        // case-insensitively, so with both Id and ID present, :ID binds ID.
        for (Object o : params) {
            ColumnValue v = (ColumnValue) o;
            if (name.equals(v.name)) {
                return v;
            }
        }
        for (Object o : params) {
            ColumnValue v = (ColumnValue) o;
            if (name.equalsIgnoreCase(v.name)) {
                return v;
            }
        }
        return null;
    }

    /** Binds the values at positions 1..n; the type codes are those of ColumnValueFactory. */
    public static void bind(SQLiteProgram program, ArrayList<ColumnValue> values) {
        for (int i = 0; i < values.size(); i++) {
            ColumnValue v = values.get(i);
            // SQLite bind positions are 1-based, so the value at list index i goes to position i +
            // 1.
            int index = i + 1;
            Object value = v.value;
            // A null value binds SQL NULL, whatever its type code.
            if (v.isNull || value == null) {
                program.bindNull(index);
                continue;
            }
            switch (v.type) {
                case 1:
                    // Dates are stored as text in DATE_FORMAT; a value that is not a Date under
                    // type 1 throws ClassCastException.
                    program.bindString(index, formatDate((Date) value));
                    break;
                case 2:
                    if (value instanceof Decimal) {
                        // toPlainString avoids exponent notation, so 1E+3 is bound as 1000.
                        program.bindString(index, ((Decimal) value).toBigDecimal().toPlainString());
                    } else {
                        program.bindString(index, value.toString());
                    }
                    break;
                case 3:
                    // Numbers are bound as long, which truncates fractions (2.7 gives 2); booleans
                    // are bound as 1 or 0, and anything else as text.
                    if (value instanceof Number) {
                        program.bindLong(index, ((Number) value).longValue());
                    } else if (value instanceof Boolean) {
                        program.bindLong(index, ((Boolean) value) ? 1 : 0);
                    } else {
                        program.bindString(index, value.toString());
                    }
                    break;
                default:
                    program.bindString(index, value.toString());
                    break;
            }
        }
    }

    public static String formatDate(Date date) {
        // A new formatter on each call, so concurrent callers never share a SimpleDateFormat;
        // Locale.US keeps the digits ASCII, and the device's default time zone applies.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Reads a date as SQLite stores it: "yyyy-MM-dd HH:mm:ss[.SSS]" (GETDATE() and bound
     * timestamps) or a plain "yyyy-MM-dd".
     */
    public static CalendarDate parseDate(String text) throws ParseException {
        String t = text.trim().replace('T', ' ');
        String format;
        // The format is chosen by length after trimming and replacing an ISO T with a space: a
        // 23-character value with milliseconds takes DATE_FORMAT, a 19-character one the seconds
        // form, and a 10-character one the date form. Non-lenient parsing rejects values such as
        // month 13 with ParseException.
        if (t.length() > 19) {
            format = DATE_FORMAT;
        } else if (t.length() > 10) {
            format = "yyyy-MM-dd HH:mm:ss";
        } else {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
        parser.setLenient(false);
        Date date = parser.parse(t);
        CalendarDate result = new CalendarDate();
        result.calendar.setTime(date);
        return result;
    }

    /** Runs a SELECT; the caller closes the result. */
    public static QueryResult query(SQLiteDatabase db, String sql, List params, Map typeMap) {
        final ArrayList<ColumnValue> values = new ArrayList<>();
        String prepared = bindNames(toSqlite(sql), params, values);
        // Values are bound inside the factory, the point where the compiled query is available
        // before the cursor runs it; selectionArgs is null, so nothing else binds over them.
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query, values);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, prepared, null, null);
        // A null type map becomes an empty one, a HashMap is used as is, and any other map is
        // copied into a new HashMap.
        return new QueryResult(cursor, typeMap == null ? new HashMap() : typeMap instanceof HashMap ? (HashMap) typeMap : new HashMap(typeMap));
    }

    public static QueryResult select(SQLiteDatabase db, String sql, List params, Map typeMap) {
        return query(db, sql, params, typeMap);
    }

    /**
     * This Map overload reads and the String overload below writes; a literal null fourth argument
     * is ambiguous between them at compile time and must be cast.
     */
    public static QueryResult run(SQLiteDatabase db, String sql, List params, Map typeMap) {
        return query(db, sql, params, typeMap);
    }

    public static int run(SQLiteDatabase db, String sql, List params, String lastIdSql) {
        return execute(db, sql, params, lastIdSql);
    }

    /**
     * Runs an INSERT/UPDATE/DELETE or DDL statement. lastIdSql null: returns the number of
     * changed rows; "": the rowid of the inserted row; otherwise the column LastId of the first
     * row of that query (0 when it has none).
     */
    public static int execute(SQLiteDatabase db, String sql, List params, String lastIdSql) {
        ArrayList<ColumnValue> values = new ArrayList<>();
        String prepared = bindNames(toSqlite(sql), params, values);
        SQLiteStatement statement = db.compileStatement(prepared);
        try {
            bind(statement, values);
            // An empty lastIdSql runs executeInsert, whose rowid is narrowed to int, so rowids
            // above Integer.MAX_VALUE wrap.
            if (lastIdSql != null && lastIdSql.length() == 0) {
                return (int) statement.executeInsert();
            }
            int changed = statement.executeUpdateDelete();
            if (lastIdSql == null) {
                return changed;
            }
        } finally {
            // The statement is closed on every path, including the early returns, before the
            // LastId query runs.
            statement.close();
        }
        // lastIdSql runs without parameters after the write, on the same database; if it has no
        // LastId column, column 0 is read instead.
        Cursor cursor = db.rawQuery(toSqlite(lastIdSql), null);
        try {
            if (cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("LastId");
                return cursor.getInt(column < 0 ? 0 : column);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /** Runs SQL without parameters. */
    public static void execSql(SQLiteDatabase db, String sql) {
        // No parameters are involved here, so :Name markers in the text are sent to SQLite
        // unchanged.
        db.execSQL(toSqlite(sql));
    }

    public static void executeRaw(SQLiteDatabase db, String sql) {
        execSql(db, sql);
    }

    public static void executeStatement(SQLiteDatabase db, String sql) {
        execSql(db, sql);
    }

    /**
     * Runs a script whose statements end with a line holding only "go" (the same form as
     * SqlScriptRunner), reporting the label and the statement count every step statements.
     */
    public static void executeScript(InputStream in, SQLiteDatabase db, ProgressListener listener, String label, int step) throws SqlExecutionException {
        // InputStreamReader without a charset uses the platform default (UTF-8 on Android).
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder statement = new StringBuilder();
        // count numbers the go lines, starting at 1, including those that close an empty
        // statement; with step 50, progress is reported at the 50th, 100th and later go lines.
        int count = 1;
        boolean inComment = false;
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                if ((line = line.trim()).length() == 0) {
                    continue;
                }
                if (line.startsWith("/*")) {
                    inComment = true;
                }
                if (line.endsWith("*/")) {
                    int start = line.lastIndexOf("/*");
                    if (!inComment && start > 0) {
                        line = line.substring(0, start).trim();
                    } else {
                        inComment = false;
                        continue;
                    }
                }
                // A line starting with -- is dropped whole; a -- after code on the same line stays
                // in the statement.
                if (inComment || line.startsWith("--")) {
                    continue;
                }
                if (line.equalsIgnoreCase("go")) {
                    // Progress is reported before the statement runs, so the reported count
                    // includes the statement about to execute.
                    if (listener != null && step > 0 && count % step == 0) {
                        if (label != null && label.length() != 0) {
                            listener.onMessage(String.format(Locale.getDefault(), "%s [%d]", label, count));
                        }
                        listener.onProgress(count);
                    }
                    count++;
                    // A blank statement, e.g. from two go lines in a row, is not run but is still
                    // counted.
                    if (statement.toString().trim().length() != 0) {
                        execSql(db, statement.toString());
                    }
                    statement.setLength(0);
                    continue;
                }
                // Lines are joined with single spaces, so a statement spread over several lines
                // becomes one SQL text.
                statement.append(line).append(' ');
            }
            // Text after the last go line is never run; onProgress(0) marks the end of the script.
            if (listener != null) {
                listener.onProgress(0);
            }
        } catch (Exception e) {
            // Any failure, whether I/O or SQL, is rethrown with the pending statement text
            // appended; statements already run stay applied unless the caller wraps the call in a
            // transaction.
            throw new SqlExecutionException(e.getMessage() + " \n" + statement, e);
        }
    }
}
