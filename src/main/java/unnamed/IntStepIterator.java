/*
 * Yields an int progression one value at a time, from first by step until it reaches last.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Walks an IntStepRange; hasNextValue tells whether nextInt has a value left. */
public final class IntStepIterator {
    public final int step;
    public final int finalElement;
    public boolean hasNextValue;
    public int next;

    public IntStepIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        // When first lies past last in the step's direction, next starts at last with no value
        // left, so nextInt throws at once.
        this.hasNextValue = step > 0 ? first <= last : first >= last;
        this.next = this.hasNextValue ? first : last;
    }

    public int nextInt() {
        int value = this.next;
        // The walk ends only when last is hit exactly, e.g. 1, 3, 5 by 2.
        if (value == this.finalElement) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}
