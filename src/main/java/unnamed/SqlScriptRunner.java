/*
 * Runs SQL scripts against a PosRepository. runScript reads the stream line by line, drops blank
 * lines and block comments, and gathers text into a statement until a line reading "go". It then
 * hands the statement to executeStatement, which collapses runs of spaces outside quoted literals
 * and executes it through QueryRunner. Progress goes to an optional listener, and any failure
 * surfaces as a SqlExecutionException carrying the statement being built.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class SqlScriptRunner {

    public static void executeStatement(PosRepository repository, String statement) {
        // Runs of spaces outside quoted literals are collapsed before the statement is executed
        StringBuilder statementBuilder = new StringBuilder(statement);
        while (true) {
            // One space is removed per pass and the scan starts over, so three spaces take two
            // passes. Example: "a   'x  y'" becomes "a 'x  y'", and the spaces inside the literal
            // are kept.
            int indexOf = indexOfDoubleSpaceOutsideLiteral(statementBuilder.toString());
            if (indexOf != -1) {
                statementBuilder.deleteCharAt(indexOf);
            } else {
                try {
                    QueryRunner.run(repository.database, statementBuilder.toString(), new ArrayList(), "SELECT changes() AS LastId");
                    return;
                } catch (Exception e) {
                    // Any failure is wrapped in a DataException2 that keeps the original as its
                    // cause, then handed to MultiFunctionAdapter.rethrowRuntime.
                    DataException2 databaseException = new DataException2(e.getMessage(), e);
                    MultiFunctionAdapter.rethrowRuntime(databaseException);
                    return;
                }
            }
        }
    }

    /**
     * Returns the index of the first of two spaces outside a literal, or -1 when there is none.
     * Each apostrophe flips the in-literal state, so a doubled '' inside a literal flips twice and
     * leaves the state unchanged.
     */
    private static int indexOfDoubleSpaceOutsideLiteral(String s) {
        boolean inLiteral = false;
        for (int i = 0; i + 1 < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'')
                inLiteral = !inLiteral;
            else if (!inLiteral && c == ' ' && s.charAt(i + 1) == ' ')
                return i;
        }
        return -1;
    }

    /**
     * Statements are separated by lines that read "go" in any letter case, and text after the last
     * such line is never executed. The stream is read here but not closed.
     */
    public static void runScript(InputStream in, PosRepository repository, ProgressListener listener, String moduleName) throws SqlExecutionException {
        InputStreamReader input = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(input);
        StringBuffer statementBuffer = new StringBuffer();
        int currentLine = 1;

        boolean inComment = false;
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are trimmed first, so comment markers and "go" are matched regardless of
                // surrounding whitespace.
                if ((line = line.trim()).length() == 0)
                    continue;

                if (line.startsWith("/*"))
                    inComment = true;

                if (line.endsWith("*/")) {
                    int start = line.lastIndexOf("/*");
                    if (!inComment && start > 0) {
                        line = line.substring(0, start).trim();
                    } else {
                        inComment = false;
                        continue;
                    }
                }

                if (inComment)
                    continue;

                // Each "go" flushes the buffer. With a listener, the module name and batch number
                // are reported before execution, and the number counts up from 1.
                if (line.equalsIgnoreCase("go")) {
                    if (listener != null) {
                        if (currentLine % 1 == 0) {
                            if (moduleName.length() != 0)
                                listener.onMessage(String.format("%s [%d]", moduleName, currentLine));
                            listener.onProgress(currentLine);
                        }
                        ++currentLine;
                    }
                    executeStatement(repository, statementBuffer.toString());
                    statementBuffer.setLength(0);
                    continue;
                }

                // The trailing space keeps the last word of one line from merging with the first
                // word of the next.
                statementBuffer.append(line + " ");
            }

            // A final progress of 0 is reported once the whole stream has been read.
            if (listener != null)
                listener.onProgress(0);
        } catch (Exception e) {
            // Every exception, including a rethrown database error, becomes a
            // SqlExecutionException. Its message is the localized restore text followed by the
            // statement still in the buffer, which is the one that failed.
            Application app = InventApp.app;
            Context context = app.getApplicationContext();
            throw new SqlExecutionException(context.getString(R.string.dlg_restoreseries) + " \n" + statementBuffer.toString(), e);
        }
    }
}
