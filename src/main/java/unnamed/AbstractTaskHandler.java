/*
 * Declares the abstract operations a task handler must provide: attach a thread to a task owner,
 * move ownership between owners, read a node's current owner and state, and compare-and-set an
 * owner or a state held in an owner slot.
 */
package unnamed;

public abstract class AbstractTaskHandler {
    public abstract void attachThread(TaskOwner taskOwner, Thread thread);

    public abstract void transferOwnership(TaskOwner taskOwner, TaskOwner taskOwner2);

    public abstract boolean compareAndSetOwner(OwnerSlot ownerSlot, TaskOwner taskOwner, TaskOwner taskOwner2);

    public abstract TaskOwner readCurrent(TaskNode taskNode);

    public abstract TaskState readState(TaskNode taskNode);

    public abstract boolean compareAndSetState(OwnerSlot ownerSlot, Object obj, Object obj2);
}
