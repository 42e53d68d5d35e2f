/*
 * Throws NoSuchElementException for an iterator asked past its last element.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Errors of iterators.
 */
public final class IteratorErrors {
    private IteratorErrors() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
