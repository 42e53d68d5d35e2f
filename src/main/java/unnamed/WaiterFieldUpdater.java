/*
 * Lock-based implementation of the AbstractTaskHandler field operations. attachThread and
 * transferOwnership are plain writes that link a Waiter to its thread or next waiter.
 * Compare-and-set on a Sync's owner or state runs inside synchronized(sync). The two read methods
 * take a Latch's current waiter or state and reset it to EMPTY or IDLE in one locked step.
 */
package unnamed;

public final class WaiterFieldUpdater extends AbstractTaskHandler {
    @Override
    public final void attachThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final void transferOwnership(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final boolean compareAndSetOwner(Sync sync, Waiter expected, Waiter update) {
        synchronized (sync) {
            // This compares by reference, so an equal but distinct object does not match.
            if (sync.owner != expected) {
                return false;
            }
            sync.owner = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetState(Sync sync, Object expected, Object update) {
        synchronized (sync) {
            if (sync.state != expected) {
                return false;
            }
            sync.state = update;
            return true;
        }
    }

    @Override
    public final Waiter readCurrent(Latch latch) {
        Waiter waiter;
        Waiter EMPTY = Waiter.EMPTY;
        synchronized (latch) {
            waiter = latch.current;
            // The old value is returned. When it is already EMPTY nothing is written, so a second
            // call after a take returns EMPTY.
            if (waiter != EMPTY) {
                latch.current = EMPTY;
            }
        }
        return waiter;
    }

    @Override
    public final State readState(Latch latch) {
        State state;
        synchronized (latch) {
            State state2 = latch.state;
            State IDLE = State.IDLE;
            state = state2;
            // Like readCurrent, this returns the old state and leaves IDLE in its place, so only
            // one caller sees each non-IDLE state.
            if (state2 != IDLE) {
                State IDLE2 = State.IDLE;
                latch.state = IDLE2;
                state = state2;
            }
        }
        return state;
    }
}
