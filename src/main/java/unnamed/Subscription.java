/*
 * Restates the Reactive Streams cancel and request(n) methods under this interface type.
 */
package unnamed;

public interface Subscription extends org.reactivestreams.Subscription {
    void cancel();

    void request(long n);
}
