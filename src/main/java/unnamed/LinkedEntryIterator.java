/*
 * Fail-fast iterator over a LinkedNodeMap's ring of nodes. It starts after the header and stops on
 * reaching the header again. Kind 1 yields node values; any other kind yields the nodes
 * themselves. It records the map's modCount and throws ConcurrentModificationException if the map
 * changes other than through this iterator's remove, which resyncs the count.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class LinkedEntryIterator implements Iterator {
    public final int kind;
    public final LinkedNodeMap map;
    public LinkedNode next;
    public LinkedNode lastReturned;
    public int expectedModCount;

    public LinkedEntryIterator(LinkedNodeMap accessQueue, int i) {
        this.kind = i;
        this.map = accessQueue;
        this.next = accessQueue.header.next;
        this.lastReturned = null;
        this.expectedModCount = accessQueue.modCount;
    }

    public final Object nextElement() {
        return nextNode();
    }

    public final LinkedNode nextNode() {
        LinkedNode node = this.next;
        LinkedNodeMap accessQueue = this.map;
        if (node != accessQueue.header) {
            if (accessQueue.modCount == this.expectedModCount) {
                this.next = node.next;
                this.lastReturned = node;
                return node;
            }
            throw new ConcurrentModificationException();
        }
        Assertions.fail();
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.next != this.map.header;
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 1:
                return nextNode().value;
            default:
                return nextElement();
        }
    }

    @Override
    public final void remove() {
        // Only the node returned by the latest next can be removed, and only once; a second call
        // without an intervening next reaches Failures.throwIllegalState.
        LinkedNode node = this.lastReturned;
        if (node != null) {
            LinkedNodeMap accessQueue = this.map;
            accessQueue.removeNode(node, true);
            this.lastReturned = null;
            this.expectedModCount = accessQueue.modCount;
            return;
        }
        Failures.throwIllegalState();
    }
}
