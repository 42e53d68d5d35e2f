/*
 * Turns a character stream into JSON values for JsonObject and JsonList, keeping one character of
 * pushback and a position for error messages. next is the only reader of the stream; nextClean,
 * next(int), nextString and nextValue build on it, and back makes the next call to next return the
 * last character again instead of reading. nextValue hands nested objects and arrays to their
 * constructors, which call back into this tokenizer until their closing bracket.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads JSON text from a stream one character at a time, so a packet is consumed up to its
 * closing brace and the rest of the channel stays unread. The caller sets reader (with mark
 * support) and resets the position fields.
 */
public final class JsonTokenizer {
    public Reader reader;
    public boolean eof;
    public boolean usePrevious;
    public char previous;
    public long index;
    public long line;
    public long character;

    public void back() {
        // Only one character can be pushed back: a second back before next, or a back before
        // anything was read, throws.
        if (usePrevious || index <= 0) {
            throw new JsonFormatException("Stepping back two steps is not supported");
        }
        index--;
        character--;
        usePrevious = true;
        eof = false;
    }

    public char next() {
        int c;
        // A pushed-back character is replayed from previous rather than read from the stream
        // again.
        if (usePrevious) {
            usePrevious = false;
            c = previous;
        } else {
            try {
                c = reader.read();
            } catch (IOException e) {
                throw new JsonFormatException(e.getMessage(), e);
            }
            // A read of -1 at end of stream, or a NUL character, both set eof and come back as 0,
            // which callers test as the end.
            if (c <= 0) {
                eof = true;
                c = 0;
            }
        }
        index++;
        // A CR LF pair counts as one line break: the line is counted on the character after CR,
        // and an LF there starts at column 0.
        if (previous == '\r') {
            line++;
            character = c == '\n' ? 0 : 1;
        } else if (c == '\n') {
            line++;
            character = 0;
        } else {
            character++;
        }
        previous = (char) c;
        return previous;
    }

    public String next(int n) {
        char[] chars = new char[n];
        for (int pos = 0; pos < n; pos++) {
            chars[pos] = next();
            // Reaching end of input before n characters are read is an error, so a u escape cut
            // short fails here.
            if (eof && !usePrevious) {
                throw syntaxError("Substring bounds error");
            }
        }
        return new String(chars);
    }

    public char nextClean() {
        for (;;) {
            char c = next();
            // Skips spaces and control characters, but returns 0 so callers see end of input.
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    public String nextString(char quote) {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            char c = next();
            switch (c) {
                case 0:
                // A string may not span lines or run to end of input.
                case '\n':
                case '\r':
                    throw syntaxError("Unterminated string");
                case '\\':
                    c = next();
                    switch (c) {
                        case 'b':
                            sb.append('\b');
                            break;
                        case 't':
                            sb.append('\t');
                            break;
                        case 'n':
                            sb.append('\n');
                            break;
                        case 'f':
                            sb.append('\f');
                            break;
                        case 'r':
                            sb.append('\r');
                            break;
                        case 'u':
                            try {
                                // The four characters after u are read as hex, e.g. 0041 gives
                                // 'A'; non-hex digits throw Illegal escape.
                                sb.append((char) Integer.parseInt(next(4), 16));
                            } catch (NumberFormatException e) {
                                throw syntaxError("Illegal escape.");
                            }
                            break;
                        case '"':
                        case '\'':
                        case '\\':
                        case '/':
                            sb.append(c);
                            break;
                        default:
                            throw syntaxError("Illegal escape.");
                    }
                    break;
                default:
                    if (c == quote) {
                        return sb.toString();
                    }
                    sb.append(c);
            }
        }
    }

    public Object nextValue() {
        char c = nextClean();
        switch (c) {
            case '"':
            case '\'':
                return nextString(c);
            case '{':
                // The opening bracket is pushed back because the JsonObject and JsonList
                // constructors read it themselves.
                back();
                return new JsonObject(this);
            case '[':
                back();
                return new JsonList(this);
            default:
                break;
        }
        StringBuilder sb = new StringBuilder();
        // A bare token runs until a control character or one of the listed delimiters; the
        // delimiter is pushed back so the caller reads it as the separator.
        while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            sb.append(c);
            c = next();
        }
        if (!eof) {
            back();
        }
        String string = sb.toString().trim();
        if ("".equals(string)) {
            throw syntaxError("Missing value");
        }
        return JsonObject.stringToValue(string);
    }

    public JsonFormatException syntaxError(String message) {
        return new JsonFormatException(message + " at " + index + " [character " + character + " line " + line + "]");
    }
}
