package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the lines of a text. Lines end at \r\n, \n or \r; the terminators are not part of the
 * lines, and a text ending with a terminator has an empty last line.
 */
public final class LineIterator implements Iterator {
    public final String text;
    public int position;
    public boolean done;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return !this.done;
    }

    @Override
    public Object next() {
        if (this.done) {
            throw new NoSuchElementException();
        }
        String text = this.text;
        int start = this.position;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r') {
                int next = (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') ? i + 2 : i + 1;
                this.position = next;
                return text.substring(start, i);
            }
        }
        this.done = true;
        return text.substring(start);
    }
}
