/*
 * Single-method callback that hands a Message2 to its implementer.
 */
package unnamed;

public interface ResultCallback2 {
    void deliver(Message2 message);
}
