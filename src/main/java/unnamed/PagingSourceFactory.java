/*
 * Creates a ResultResolver from the given transformer RingBuffer.
 */
package unnamed;

public interface PagingSourceFactory {
    ResultResolver create(RingBuffer transformerBuffer);
}
