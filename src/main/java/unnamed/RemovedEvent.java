/*
 * An event naming a removed job; toString wraps the job's own text as Removed[...].
 */
package unnamed;

public final class RemovedEvent {
    public final AbstractJob item;
    public RemovedEvent(AbstractJob item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
