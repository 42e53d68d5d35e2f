/*
 * Abstract callback that takes one LinkedNode through its handle method.
 */
package unnamed;

public abstract class ResultCallback6 {
    public abstract void handle(LinkedNode node);
}
